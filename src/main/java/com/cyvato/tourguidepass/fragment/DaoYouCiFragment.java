/*
 * Searches guide commentaries by a keyword and lists the matches, or shows a message when there
 * are none. initView binds the list and two text views. initData reads the keyword, blocks the
 * screen with a spinning dialog and requests "getDaoyouciList" with a "keywords" parameter through
 * NewHRUtil. The success callback parses the JSON reply with ParseDataUtil and stores the items in
 * dyclist. The click handler in initListen reads that same list, so a tap relies on the list the
 * callback set.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Address_LvItemActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetDaoyouciListBean;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 说明： 搜索---导游词
 */
@SuppressLint("ValidFragment")
public class DaoYouCiFragment extends BaseFragment {

	private ListView daoyouci_lv;// 导游词list
	private String name;// 搜索条件
	private TextView daoyouci_title;// 搜索的景点
	private TextView daoyouci_info;// 提示信息
	private List<GetDaoyouciListBean.ListBean> dyclist;

	public DaoYouCiFragment() {
	}

	/**
	 * The keyword is also put into the arguments bundle, because the system recreates a fragment
	 * through the no-arg constructor and keeps only the bundle.
	 */
	public DaoYouCiFragment(String name) {
		this.name = name;
		Bundle args = new Bundle();
		args.putString("name", name);
		setArguments(args);
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_daoyouci, null);
		daoyouci_lv = (ListView) view.findViewById(R.id.daoyouci_lv);
		daoyouci_title = (TextView) view.findViewById(R.id.daoyouci_title);
		daoyouci_info = (TextView) view.findViewById(R.id.daoyouci_info);
		return view;

	}

	@Override
	public void initData() {
		// The keyword comes from the arguments, not the field, so it is still there after the
		// fragment is recreated.
		name = getArguments().getString("name");
		// 初始化Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
		View view = View.inflate(mActivity, R.layout.sousuo_dyc_download, null);
		final RotateLoading sousuo_dyc_dowload = (RotateLoading) view.findViewById(R.id.sousuo_dyc_dowload);
		sousuo_dyc_dowload.start();
		builder.setView(view);
		final AlertDialog dialog = builder.create();
		// The dialog cannot be cancelled by the user. The empty-keyword branch, both success
		// outcomes and onError each stop the spinner and dismiss the dialog themselves.
		dialog.setCancelable(false);
		dialog.show();
		// 判断搜索名称是否为空
		if ("".equals(name)) {
			daoyouci_info.setText("暂无搜索信息");
			sousuo_dyc_dowload.stop();
			dialog.dismiss();
		} else {
			daoyouci_title.setText("与" + name + "相关的导游词");
			NewHRUtil.userGetInfo("getDaoyouciList", "keywords", name, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String response) {
					GetDaoyouciListBean dycbean = ParseDataUtil.parse(response, GetDaoyouciListBean.class);
					dyclist = dycbean.getList();
					// If there are results, the list is filled and the hint is hidden. An empty
					// list keeps the hint visible and sets it to the no-result message.
					if (dyclist.size() > 0) {
						// The adapter wraps the same list object as dyclist, so a clicked position
						// indexes the row that was drawn.
						daoyouci_lv.setAdapter(new DaoYouCiAdapter(dyclist));
						// 消除弹窗
						sousuo_dyc_dowload.stop();
						dialog.dismiss();
						daoyouci_info.setVisibility(View.GONE);
					} else {
						daoyouci_info.setText("暂无搜索信息");
						// 消除弹窗
						sousuo_dyc_dowload.stop();
						dialog.dismiss();
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// The failure is logged and a toast is shown; the list is left as it was.
					Log.i("ywy", "错误===" + ex.getMessage());
					ToastUtil.showToast(mActivity, "查询失败，请联系技术人员");
					// 取消弹窗
					sousuo_dyc_dowload.stop();
					dialog.dismiss();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});

		}

	}

	@Override
	public void initListen() {
		daoyouci_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into dyclist because the list view has no header
				// rows.
				String getId = dyclist.get(position).getId();
				String getPic = dyclist.get(position).getPic();
				String getTitle = dyclist.get(position).getTitle();
				Intent intent = new Intent(mActivity, Address_LvItemActivity.class);
				// The "flag" extra marks the detail screen as opened from search, alongside the
				// item's id, picture and title.
				intent.putExtra("flag","sousuo");
				intent.putExtra("ID", getId);
				intent.putExtra("pic", getPic);
				intent.putExtra("title", getTitle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Draws one row per search result, reusing recycled rows through a view holder.
	 */
	class DaoYouCiAdapter extends BaseAdapter {
		List<GetDaoyouciListBean.ListBean> list;

		public DaoYouCiAdapter(List<GetDaoyouciListBean.ListBean> getlist) {
			this.list = getlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; the click handler reads items from
			// dyclist directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DYCViewHolder holder;
			// Rows are inflated only when no recycled view is offered. The holder rides in the
			// view's tag so later calls skip findViewById.
			if (convertView == null) {
				holder = new DYCViewHolder();
				convertView = View.inflate(mActivity, R.layout.fragment_daoyouci_item, null);
				holder.sousuo_item_title = (TextView) convertView.findViewById(R.id.sousuo_item_title);
				holder.sousuo_item_chengshi = (TextView) convertView.findViewById(R.id.sousuo_item_chengshi);
				holder.sousuo_item_djlnum = (TextView) convertView.findViewById(R.id.sousuo_item_djlnum);
				holder.sousuo_item_plnum = (TextView) convertView.findViewById(R.id.sousuo_item_plnum);
				convertView.setTag(holder);
			} else {
				holder = (DYCViewHolder) convertView.getTag();
			}
			holder.sousuo_item_title.setText(list.get(position).getTitle());
			// The row shows the title, the province, the hit count and the comment count of the
			// item at this position.
			holder.sousuo_item_chengshi.setText(list.get(position).getProvince());
			holder.sousuo_item_djlnum.setText(list.get(position).getHit());
			holder.sousuo_item_plnum.setText(list.get(position).getPl_num());

			return convertView;
		}

	}

	/**
	 * Caches the four text views of one result row.
	 */
	class DYCViewHolder {
		TextView sousuo_item_title;
		TextView sousuo_item_chengshi;
		TextView sousuo_item_djlnum;
		TextView sousuo_item_plnum;
	}
}
