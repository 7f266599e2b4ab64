/*
 * Shows the handout tab of the download screen as a fixed list. The adapter reports three rows,
 * and each row is a newly inflated download_lv_item with no data bound to it.
 */
package com.cyvato.tourguidepass.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseFragment;

/**
 * 说明： 资料下载--图文讲解
 */
public class Download_HandoutFragment extends BaseFragment {
	private ListView download_lv;// 列表展示框

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_download, null);
		download_lv = (ListView) view.findViewById(R.id.download_lv);
		return view;
	}

	@Override
	public void initData() {
		download_lv.setAdapter(new Download_HandoutAdapter());
	}

	@Override
	public void initListen() {
		// No listeners are added here; the call only runs BaseFragment's version.
		super.initListen();
	}

	class Download_HandoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is fixed at three and does not depend on any data.
			return 3;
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
			// A new view is inflated on each call, and the recycled convertView is ignored.
			return View.inflate(mActivity, R.layout.download_lv_item, null);
		}
	}
}
