package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyvato.tourguidepass.base.BaseFragment;

/**
 * 考点
 */
@SuppressLint("ValidFragment")
public class KaoDianFragment extends BaseFragment {

	/**
	 * Set only through the one-argument constructor. The view shown does not depend on it.
	 */
	private String name;

	/**
	 * The ValidFragment lint check flags a constructor with an argument, and the annotation on the
	 * class silences it.
	 */
	public KaoDianFragment() {
	}

	public KaoDianFragment(String name) {
		this.name = name;
	}

	@Override
	public View initView() {
		TextView view = new TextView(mActivity);
		view.setText("暂未开放，敬请期待");
		view.setTextColor(Color.DKGRAY);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListen() {
		super.initListen();
	}
}
