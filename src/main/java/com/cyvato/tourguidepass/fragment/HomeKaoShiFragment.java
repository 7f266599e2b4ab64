/*
 * Shows four image entries and, in the shared onClick, opens Home_KSitem_Activity for the tapped
 * one. Each launch carries four string extras: a "flag" naming the step, a "ks_id", a title in
 * "ks_name" and a one-line note in "ks_info". initListen attaches this fragment to the views that
 * initView looks up, so initView must run first.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Home_KSitem_Activity;
import com.cyvato.tourguidepass.base.BaseFragment;

/**
 * 考试
 */

public class HomeKaoShiFragment extends BaseFragment implements
		View.OnClickListener {
	private ImageView home_item_kaoshi, home_item_bishi, home_item_mianshi,
			home_item_lingzheng;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_home_kaoshi,
				null);
		home_item_kaoshi = (ImageView) view.findViewById(R.id.home_item_kaoshi);
		home_item_bishi = (ImageView) view.findViewById(R.id.home_item_bishi);
		home_item_mianshi = (ImageView) view
				.findViewById(R.id.home_item_mianshi);
		home_item_lingzheng = (ImageView) view
				.findViewById(R.id.home_item_lingzheng);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListen() {
		home_item_kaoshi.setOnClickListener(this);
		home_item_bishi.setOnClickListener(this);
		home_item_mianshi.setOnClickListener(this);
		home_item_lingzheng.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Picks the extras by view id; an unmatched id reaches default and starts nothing.
		switch (v.getId()) {
		case R.id.home_item_kaoshi:
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("flag", "baoming");
			// The ids are passed as strings, not numbers, and don't follow the button order: this
			// first entry sends "10001" while the bishi entry sends "10000".
			intent.putExtra("ks_id", "10001");
			intent.putExtra("ks_name", "报名审核");
			intent.putExtra("ks_info", "一个好的开始，就是成功的一半。");
			startActivity(intent);
			break;
		case R.id.home_item_bishi:
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("flag", "bishi");
			intent.putExtra("ks_id", "10000");
			intent.putExtra("ks_name", "笔试备考");
			intent.putExtra("ks_info", "导游考试中最重要的一个环节。");
			startActivity(intent);
			break;
		case R.id.home_item_mianshi:
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("flag", "mianshi");
			intent.putExtra("ks_id", "10002");
			intent.putExtra("ks_name", "面试备考");
			intent.putExtra("ks_info", "面试不只是背导游词那么简单哦！");
			startActivity(intent);
			break;
		case R.id.home_item_lingzheng:
			intent = new Intent(mActivity, Home_KSitem_Activity.class);
			intent.putExtra("flag", "lingzheng");
			intent.putExtra("ks_id", "10003");
			intent.putExtra("ks_name", "成绩领证");
			intent.putExtra("ks_info", "祝你拿高分，祝你领证书，么么哒！");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
