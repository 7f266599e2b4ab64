/*
 * Lists the offline-cache folders under "/daoyoukaoshitong/" on external storage as a two-column
 * grid. It deletes empty subfolders during each scan and keeps the names of the rest. Rows appear
 * six at a time, and each pull-up load reveals six more through the counter `more`. Tapping a
 * folder opens CacheDetailsActivity for a result; result code 2 makes the adapter rescan the
 * folder and redraw. The adapter reads the activity's `more` field, and the activity reads the
 * adapter's row count.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.fragment.Study_BasicsFragment;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 离线缓存Activity
 */
public class LXHCActivity extends BaseActivity implements OnLoadMoreListener {
	private SwipeToLoadLayout swipetoloadlayout_fragment_personal_mybook;
	private RecyclerView rv;
	private RelativeLayout lxhc_head;
	/**
	 * Folder names from the latest scan; the click handler and onLoadMore read this field, and
	 * update() reassigns it together with the adapter's own reference so both stay the same list.
	 */
	private ArrayList<String> list;
	private LoadingView loadView_fragment_personal_mybook_mybook;
	private MyRecycleviewAdapter myAdapter;
	private final static int REQUESTCODE = 1;
	// 上拉加载
	private int more =6;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_lxhc);

		swipetoloadlayout_fragment_personal_mybook = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout_fragment_personal_mybook);
		rv = (RecyclerView) findViewById(R.id.swipe_target);
		loadView_fragment_personal_mybook_mybook = (LoadingView) findViewById(R.id.loadView_fragment_personal_mybook_mybook);
		lxhc_head = (RelativeLayout) findViewById(R.id.lxhc_head);

	}

	/**
	 * Uses the views found in initView, so initView must run first.
	 */
	public void initData() {
		loadView_fragment_personal_mybook_mybook.setVisibility(View.GONE);
		// 设置RecycleView的布局展示方式
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		rv.setLayoutManager(manager);
		// Rescans the storage folder to build the list of cached course folder names.
		list = GetVideoFileName(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/");
		myAdapter = new MyRecycleviewAdapter(list);
		rv.setAdapter(myAdapter);
	}
	@Override
	public void initListener(){
		swipetoloadlayout_fragment_personal_mybook.setOnLoadMoreListener(this);
		ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				if (list != null) {
					Intent intent = new Intent(LXHCActivity.this, CacheDetailsActivity.class);
					intent.putExtra("flag","cachedetails");
					// The clicked position indexes the activity's list directly, and the full
					// "name|key" folder name travels as "cname".
					intent.putExtra("cname", list.get(position));
					startActivityForResult(intent, REQUESTCODE);
				}
			}
		});
		lxhc_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 监听从CacheDetailsActivity返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 2 for this request triggers a rescan; any other result leaves the grid
		// unchanged.
		if (resultCode == 2 && requestCode ==REQUESTCODE) {
			//更新数据源并刷新适配器
			myAdapter.update();
		}
		
	}
	/**
	 * @param path
	 *            想要扫描的文件夹目录
	 * @return 文件列表
	 */
	public static ArrayList<String> GetVideoFileName(String path) {
		ArrayList<String> file_list = new ArrayList<String>();
		// 得到目录下的所有文件
		File[] files = new File(path).listFiles();
		// listFiles returns null when the path is missing or not a readable directory, so the
		// result is an empty list.
		if (files == null || files.length == 0) {
			return file_list;
		}
		for (int i = 0; i < files.length; i++) {
			// Only subfolders count; plain files in the folder are ignored.
			if (files[i].isDirectory()) {
				// 如果是文件夹且为空就删除文件夹,如果不为空就加入列表
				if (files[i].list().length == 0) {
					// An empty subfolder is deleted and not listed, so each scan also cleans up
					// folders with nothing left in them.
					files[i].delete();
				} else {
					file_list.add(files[i].getName());
				}
			}
		}
		return file_list;
	}
	/**
	 * 适配器
	 */
	public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
		private ArrayList<String> list;

		public MyRecycleviewAdapter(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_cache_gvitem, parent, false);
			ViewHolder viewHolder = new ViewHolder(itemView);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			if (list.size() != 0) {
				// A name like "Tour|abc" splits into "Tour" for the title, and the part after the
				// first "|" ("abc") becomes the lookup key for the image URL.
				String[] split = list.get(position).split("\\|");
				// 设置课程名称
				holder.tv_fragment_personal_cache_kcname.setText(split[0]);
				// 查询该课程的url地址，得到课程的图片
				int index = list.get(position).indexOf("|");
				// If the name has no "|", indexOf gives -1 and the key becomes the whole name.
				String str = list.get(position).substring(index + 1, list.get(position).length());
				String cgurl = SpUtils.getString(LXHCActivity.this, str, "");
				Log.i("截取查询到的图片地址", cgurl);
				// The image URL comes from SpUtils under that key, with an empty default.
				if (!TextUtils.isEmpty(cgurl)) {
					Picasso.with(LXHCActivity.this)
							.load(cgurl)
							.transform(new Study_BasicsFragment.PicassoRoundTransform())
							.into(holder.iv_fragment_personal_cache_pic);
				} else {
					// Cancelling stops an earlier Picasso request on this recycled holder from
					// later filling the view with another course's picture, before the placeholder
					// is shown.
					Picasso.with(LXHCActivity.this).cancelRequest(holder.iv_fragment_personal_cache_pic);
					holder.iv_fragment_personal_cache_pic.setImageDrawable(null);
					holder.iv_fragment_personal_cache_pic.setBackgroundResource(R.mipmap.coursepic_normal);
				}
			}
		}

		//更新数据源并刷新适配器
		public void update(){
			// Both the adapter field and the activity field get the new list, so clicks and paging
			// use the same data as the grid.
			list = LXHCActivity.this.list = GetVideoFileName(Environment.getExternalStorageDirectory().getPath() + "/daoyoukaoshitong/");
			myAdapter.notifyDataSetChanged();
			Log.i("课程视频清空了","更新数据源并刷新适配器");
		}
		@Override
		public int getItemCount() {
			// With 6 or more folders, the count is capped at `more`; for example, 10 folders show
			// 6 at first and 10 after one load more. Fewer than 6 folders are all shown.
			if (list.size()>=6) {
				if (more > list.size()) {
					return list.size();
				}else {
					return more;
				}
			}else {
				return list.size();
			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			MarqueeTextView tv_fragment_personal_cache_kcname;
			ImageView iv_fragment_personal_cache_pic;

			public ViewHolder(View itemView) {
				super(itemView);
				tv_fragment_personal_cache_kcname = (MarqueeTextView) itemView.findViewById(R.id.tv_fragment_personal_cache_kcname);
				iv_fragment_personal_cache_pic = (ImageView) itemView.findViewById(R.id.iv_fragment_personal_cache_pic);
			}

		}
	}
	// 上拉加载该界面
	public void onLoadMore() {
		// Example with 10 folders: startpage=6 and more=12, so 4 rows are inserted at 6. On the
		// next pull, startpage=12≥10 and the code shows the "no more data" toast.
		int startpage = more;
		more += 6;
		// With 6 or fewer folders, everything is already visible, so it only shows the toast and
		// stops the loading indicator.
		if (list.size()>6) {
			if (more>list.size()) {//加载到最后
				if (startpage>=list.size()) {//不再加载
					ToastUtil.showToast(LXHCActivity.this,"没有更多数据了");
					swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
				}else {
					//再次加载刷新
					myAdapter.notifyItemRangeInserted(startpage, list.size() - startpage);
					rv.smoothScrollToPosition(startpage);
					swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
				}
			}else {
				//再次加载刷新
				myAdapter.notifyItemRangeInserted(startpage, more - startpage);
				rv.smoothScrollToPosition(startpage);
				swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
			}
		}else {
			ToastUtil.showToast(LXHCActivity.this,"没有更多数据了");
			swipetoloadlayout_fragment_personal_mybook.setLoadingMore(false);
		}
	}
}
