/*
 * Builds a list of flow-type sections, each showing the type name over a grid of its items. The
 * parent passes the type list to the constructor. initData sends one getLcList request per type,
 * using the type id as "tid" and the type name as the callback tag. Each response is stored in map
 * under that name, and a new adapter is set on the ListView. Rows whose response has not arrived
 * show only their title. Tapping a grid cell opens Flow_Guidance_GritemActivity with flag
 * "liucheng" and the item's id.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Flow_Guidance_GritemActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.LcListBean;
import com.cyvato.tourguidepass.bean.LcTypesBean;
import com.cyvato.tourguidepass.ui.MyGridView;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class Flow_GuidanceFragment extends BaseFragment {

	private ListView guidance_lv;
	private GuidanceLvAdapter2 guidanceLvAdapter2;
	/**
	 * Holds only the most recent response's items; map holds every type's items.
	 */
	private List<LcListBean.ListBean> gvlist;
	//自建集合,名称,List,
	HashMap<String ,List> map=new HashMap<String ,List>();
	/**
	 * Sets the number and order of rows; the map only fills their grids.
	 */
	private List<LcTypesBean.ListBean> lcTypeslist;
	
	/**
	 * With this constructor lcTypeslist stays null, so parseData2 sends nothing and no adapter is
	 * ever set.
	 */
	public Flow_GuidanceFragment(){	
	}
	//构造方法创建fragment类
	public Flow_GuidanceFragment(List<LcTypesBean.ListBean> lcTypeslist) {
		this.lcTypeslist = lcTypeslist;
	}


	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_flow_guidance, null);
		guidance_lv = (ListView) view.findViewById(R.id.guidance_lv);
		return view;
	}


	@Override
	public void initData() {
		parseData2();
	}
	
	public void parseData2() {
		if (lcTypeslist != null) {
			for (int i = 0; i < lcTypeslist.size(); i++) {
				final String id = lcTypeslist.get(i).getId();//id
				final String name = lcTypeslist.get(i).getName();
				// The name passed to the callback's constructor comes back as userTag, which ties
				// each response to its type even when responses return out of order.
				HRUtil.useGet("getLcList", "tid", id, new RequestCallBack<String>(name) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						parseData3(json, userTag);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			 }
		}
	}
	
	private void  parseData3(String json, Object userTag) {
		String name = (String) userTag;
		LcListBean parse = ParseDataUtil.parse(json, LcListBean.class);
		gvlist = parse.getList();
		// Keyed by type name, so two types with the same name share one entry and the later
		// response overwrites it.
		map.put(name, gvlist);
		// Re-created after every response, so the list fills in progressively as each type's items
		// arrive.
		guidanceLvAdapter2 = new GuidanceLvAdapter2();
		guidance_lv.setAdapter(guidanceLvAdapter2);
		//设置分割线的颜色
		guidance_lv.setDivider(new ColorDrawable(mActivity.getResources().getColor(R.color.bg)));
		//设置分割线的高度
		guidance_lv.setDividerHeight(50);
	}

	@Override
	public void initListen() {
		
	}
	
	class GuidanceLvAdapter2 extends BaseAdapter {

		private GuidanceGvAdapter2 guidanceGvAdapter2;

		@Override
		public int getCount() {
			// The row count comes from the types, not from the map, so rows exist before their
			// data does.
			return lcTypeslist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GuidanceLvHolder holder;
			
			if (convertView==null) {
				holder = new GuidanceLvHolder();
				convertView = View.inflate(mActivity, R.layout.guidance_lv_item, null);
				holder.guidance_tv_title = (TextView) convertView.findViewById(R.id.guidance_tv_title);
				holder.guidance_gv = (MyGridView) convertView.findViewById(R.id.guidance_gv);
				convertView.setTag(holder);
			}else {
				holder = (GuidanceLvHolder) convertView.getTag();
			}
				//设置标题：类型名称
 			  holder.guidance_tv_title.setText(lcTypeslist.get(position).getName());
 				  // A row's grid is bound only once its type's response is in the map.
 				  if (map!=null && map.size()>0) {
						List list2 = map.get(lcTypeslist.get(position).getName());
						if (list2 != null) {
							// A new grid adapter is set on every bind because a recycled row may
							// still show another type's grid.
							guidanceGvAdapter2 = new GuidanceGvAdapter2(list2);
							holder.guidance_gv.setAdapter(guidanceGvAdapter2);
							// The listener captures this row's own list, so the clicked position
							// indexes that type's items.
							holder.guidance_gv.setOnItemClickListener(new gridItemClickListener(list2));
						}
					}
			return convertView;
		}
		
	}
	class GuidanceGvAdapter2 extends BaseAdapter{

		private List<LcListBean.ListBean> gridList;

		/**
		 * Takes a raw List that is assigned to a typed field without a check.
		 */
		public GuidanceGvAdapter2(List gridList) {
			this.gridList = gridList;	
		}
		@Override
		public int getCount() {
			return gridList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new cell on every call; convertView is ignored.
			View view = View.inflate(mActivity, R.layout.guidance_gv_item, null);
			TextView gv_item_tv = (TextView) view.findViewById(R.id.gv_item_tv);
			gv_item_tv.setText(gridList.get(position).getTitle());
			return view;
		}
		
	}
	class gridItemClickListener implements AdapterView.OnItemClickListener{

		private List<LcListBean.ListBean> gvList;

		public gridItemClickListener(List gvList) {
			this.gvList = gvList;
		}
		@Override
		//跳转到指定页面
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mActivity , Flow_Guidance_GritemActivity.class);
			intent.putExtra("flag", "liucheng");
			// Sends the id of the item at the clicked grid position.
			intent.putExtra("lcList_id", gvList.get(position).getId());
			startActivity(intent);
		}
		
	}
	
	class GuidanceLvHolder{
		TextView guidance_tv_title;
		MyGridView guidance_gv;
	}

}
