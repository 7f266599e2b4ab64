/*
 * Shows five LinearLayout entries and, in the shared onClick, starts an outline screen for the
 * tapped one with a "flag" of "dagangid" and a "dagangid" key. initView looks up the five views
 * and initListen makes this fragment their listener, so initListen needs initView to have run. The
 * first four entries open Flow_Outline_GritemActivity; the fifth opens Home_DGKeWu_Activity
 * instead.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Flow_Outline_GritemActivity;
import com.cyvato.tourguidepass.activity.Home_DGKeWu_Activity;
import com.cyvato.tourguidepass.base.BaseFragment;

/**
 * 大纲
 */

public class HomeDaGangFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout home_item_keyi, home_item_keer, home_item_kesan,
			home_item_kesi, home_item_kewu;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_home_dagang,
				null);
		home_item_keyi = (LinearLayout) view.findViewById(R.id.home_item_keyi);
		home_item_keer = (LinearLayout) view.findViewById(R.id.home_item_keer);
		home_item_kesan = (LinearLayout) view.findViewById(R.id.home_item_kesan);
		home_item_kesi = (LinearLayout) view.findViewById(R.id.home_item_kesi);
		home_item_kewu = (LinearLayout) view.findViewById(R.id.home_item_kewu);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListen() {
		home_item_keyi.setOnClickListener(this);
		home_item_keer.setOnClickListener(this);
		home_item_kesan.setOnClickListener(this);
		home_item_kesi.setOnClickListener(this);
		home_item_kewu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Branches on the tapped view's id; any other id reaches default and starts nothing.
		switch (v.getId()) {
		case R.id.home_item_keyi:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "导游考试大纲科目一");
			startActivity(intent);
			break;
		case R.id.home_item_keer:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "导游考试大纲科目二");
			startActivity(intent);
			break;
		case R.id.home_item_kesan:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			// The kesan and kesi cases send the identical key "科目三四", so both open the same
			// content.
			intent.putExtra("dagangid", "科目三四");
			startActivity(intent);
			break;
		case R.id.home_item_kesi:
			intent = new Intent(mActivity, Flow_Outline_GritemActivity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目三四");
			startActivity(intent);
			break;
		case R.id.home_item_kewu:
			// Only this case targets Home_DGKeWu_Activity, passing the short key "科目五" instead of
			// a full outline name.
			intent = new Intent(mActivity, Home_DGKeWu_Activity.class);
			intent.putExtra("flag", "dagangid");
			intent.putExtra("dagangid", "科目五");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
