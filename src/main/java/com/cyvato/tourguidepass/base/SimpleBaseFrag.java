/*
 * Keeps the inflater and container passed to onCreateView, then lets BaseFragment build the view.
 * Subclasses supply a button, a view and a popup object through the abstract getters.
 */
package com.cyvato.tourguidepass.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 带有按钮、页面和弹窗入口的Fragment基类
 */
public abstract class SimpleBaseFrag extends BaseFragment {

	/**
	 * Null until onCreateView runs.
	 */
	protected LayoutInflater mInflater;
	protected ViewGroup container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mInflater = inflater;
		this.container = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public abstract Button getButton();

	public abstract View getFragment();

	// 子类返回自己的弹窗类型
	public abstract Object getPopup();
}
