/*
 * Builds a screen of three fixed entries and seven grids of place names, and turns each tap into a
 * launch of Flow_Outline_GritemActivity with a "flag" of "dagangid" and a "dagangid" string naming
 * the outline to show. initView only looks up the views, initData fills each grid from its own
 * Constant array through OutlineGVAdapter, and initListen attaches the click handlers, so the
 * latter two rely on the fields that initView sets. The seven grids share one item listener,
 * onItemClick, which tells them apart by the grid's view id and rebuilds the key from the same
 * array that fed that grid.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Flow_Outline_GritemActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.ui.MyGridView;
import com.cyvato.tourguidepass.utils.Constant;

/**
 * 大纲Fragment
 */

public class Flow_OutlineFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * The three fixed entries; each click sends a fixed "dagangid" string rather than one built
	 * from a grid position.
	 */
	private RelativeLayout outline_rl_keyi, outline_rl_keer, outline_rl_kesan;
	/**
	 * 北方地区
	 */
	private MyGridView outline_gv_huabei;
	/***
	 * 东方地区
	 */
	private MyGridView outline_gv_huadong;
	/**
	 * 中部地区
	 */
	private MyGridView outline_gv_huazhong;
	/**
	 * 南方地区
	 */
	private MyGridView outline_gv_huanan;
	/**
	 * 东北
	 */
	private MyGridView outline_gv_dongbei;
	/**
	 * 西南
	 */
	private MyGridView outline_gv_xinan;
	/**
	 * 西北
	 */
	private MyGridView outline_gv_xibei;
	/**
	 * Shared by every click handler below and overwritten on each tap, so it holds only the last
	 * Intent built.
	 */
	private Intent intent;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_flow_outline,
				null);
		outline_rl_keyi = (RelativeLayout) view
				.findViewById(R.id.outline_rl_keyi);
		outline_rl_keer = (RelativeLayout) view
				.findViewById(R.id.outline_rl_keer);
		outline_rl_kesan = (RelativeLayout) view
				.findViewById(R.id.outline_rl_kesan);

		outline_gv_huabei = (MyGridView) view
				.findViewById(R.id.outline_gv_huabei);
		outline_gv_huadong = (MyGridView) view
				.findViewById(R.id.outline_gv_huadong);
		outline_gv_huazhong = (MyGridView) view
				.findViewById(R.id.outline_gv_huazhong);
		outline_gv_huanan = (MyGridView) view
				.findViewById(R.id.outline_gv_huanan);
		outline_gv_dongbei = (MyGridView) view
				.findViewById(R.id.outline_gv_dongbei);
		outline_gv_xinan = (MyGridView) view
				.findViewById(R.id.outline_gv_xinan);
		outline_gv_xibei = (MyGridView) view
				.findViewById(R.id.outline_gv_xibei);

		return view;
	}

	@Override
	public void initData() {
		// Each grid gets its own adapter over a different Constant array; onItemClick must index
		// that same array, or the label shown and the key sent would differ.
		outline_gv_huabei.setAdapter(new OutlineGVAdapter(
				Constant.str_huabei));
		outline_gv_huadong.setAdapter(new OutlineGVAdapter(
				Constant.str_huadong));
		outline_gv_huazhong.setAdapter(new OutlineGVAdapter(
				Constant.str_huazhong));
		outline_gv_huanan.setAdapter(new OutlineGVAdapter(
				Constant.str_huanan));
		outline_gv_dongbei.setAdapter(new OutlineGVAdapter(
				Constant.str_dongbei));
		outline_gv_xinan.setAdapter(new OutlineGVAdapter(
				Constant.str_xinan));
		outline_gv_xibei.setAdapter(new OutlineGVAdapter(
				Constant.str_xibei));
	}

	@Override
	public void initListen() {
		// All seven grids route to this fragment's onItemClick, which branches on parent.getId().
		outline_gv_huabei.setOnItemClickListener(this);
		outline_gv_huadong.setOnItemClickListener(this);
		outline_gv_huazhong.setOnItemClickListener(this);
		outline_gv_huanan.setOnItemClickListener(this);
		outline_gv_dongbei.setOnItemClickListener(this);
		outline_gv_xinan.setOnItemClickListener(this);
		outline_gv_xibei.setOnItemClickListener(this);
		outline_rl_keyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(mActivity,
						Flow_Outline_GritemActivity.class);
				intent.putExtra("flag", "dagangid");
				intent.putExtra("dagangid", "导游考试大纲科目一");
				startActivity(intent);
			}
		});
		outline_rl_keer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(mActivity,
						Flow_Outline_GritemActivity.class);
				intent.putExtra("flag", "dagangid");
				intent.putExtra("dagangid", "导游考试大纲科目二");
				startActivity(intent);

			}
		});
		outline_rl_kesan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(mActivity,
						Flow_Outline_GritemActivity.class);
				intent.putExtra("flag", "dagangid");
				// Unlike the first two entries, this key has no "导游考试大纲" prefix;
				// HomeDaGangFragment sends the same "科目三四" value.
				intent.putExtra("dagangid", "科目三四");
				startActivity(intent);
			}
		});

	}

	/**
	 * Supplies one cell per string in the array it was given, with cell text str[position], so the
	 * grid size equals the array length.
	 */
	class OutlineGVAdapter extends BaseAdapter {

		String[] str;

		public OutlineGVAdapter(String[] str) {
			this.str = str;
		}

		@Override
		public int getCount() {
			// An empty array gives an empty grid; a null array would throw here.
			return str.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null here and 0 below; onItemClick reads labels from the Constant arrays by
			// position, not through getItem or the item id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh outline_gv_item on every call and puts the label into its
			// "chengshi" TextView.
			View view = View.inflate(mActivity, R.layout.outline_gv_item, null);
			TextView chengshi = (TextView) view.findViewById(R.id.chengshi);
			String cs = str[position];
			chengshi.setText(cs);
			return view;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Matches the tapped grid by its view id; an id not listed falls through with no launch.
		switch (parent.getId()) {
		case R.id.outline_gv_huabei:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			// The key is "科目五大纲" + label + "导游大纲": tapping position 2 in this grid sends "科目五大纲",
			// then Constant.str_huabei[2], then "导游大纲". Each case below repeats this with its own
			// array.
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_huabei[position] + "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_huadong:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_huadong[position] + "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_huazhong:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_huazhong[position]
					+ "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_huanan:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_huanan[position] + "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_dongbei:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_dongbei[position]
					+ "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_xinan:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_xinan[position] + "导游大纲");
			startActivity(intent);
			break;
		case R.id.outline_gv_xibei:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五大纲" + Constant.str_xibei[position] + "导游大纲");
			startActivity(intent);
			break;
		}

	}

}
