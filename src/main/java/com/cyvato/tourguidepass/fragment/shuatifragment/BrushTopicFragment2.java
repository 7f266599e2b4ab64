/*
 * Hosts a ViewPager of five child question-bank pages and keeps five radio buttons in step with it
 * both ways: a button click moves the pager, and a page change re-checks the buttons and swaps
 * their labels. The pager and its adapter sit in static fields, so the static methods shuaxin and
 * shuatiitem can rebuild or move the pager from elsewhere while a view exists, and do nothing
 * otherwise. initData and initListen use the views bound in initView, so that must run first.
 * onDestroyView clears the statics only when they still belong to this instance.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseFragment;

import java.util.ArrayList;

/**
 * 刷题的碎片，用来处理刷题中自定义的几个按钮和viewPager
 */

public class BrushTopicFragment2 extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and reachable from the static methods; it is null
	 * before initView and after this instance's view is destroyed.
	 */
	private static ViewPager vp_brushtopic;
	private RadioGroup rg_brushtopic;
	private RadioButton rb_brushtopic_law;
	private RadioButton rb_brushtopic_guide;
	private RadioButton rb_brushtopic_wholecountry;
	private RadioButton rb_brushtopic_local;
	private RadioButton rb_brushtopic_mianshi;
	private ArrayList<BaseFragment> fragmentList;
	private static BrushTopicAdapter adapter;
	private String pic;


	/**
	 * Stores the given type in the fragment arguments under the key "type"; nothing in this class
	 * reads it back.
	 */
	public static BrushTopicFragment2 newInstance(String type) {
		BrushTopicFragment2 fragment = new BrushTopicFragment2();

		//向fragment传入数据
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_brushtopic2,null);
		vp_brushtopic = (ViewPager) view.findViewById(R.id.vp_brushtopic2);
		rb_brushtopic_law = (RadioButton) view.findViewById(R.id.rb_brushtopic_law);
		rb_brushtopic_guide = (RadioButton) view.findViewById(R.id.rb_brushtopic_guide);
		rb_brushtopic_wholecountry = (RadioButton) view.findViewById(R.id.rb_brushtopic_wholecountry);
		rb_brushtopic_local = (RadioButton) view.findViewById(R.id.rb_brushtopic_local);
		rb_brushtopic_mianshi = (RadioButton) view.findViewById(R.id.rb_brushtopic_mianshi);
		rg_brushtopic = (RadioGroup) view.findViewById(R.id.rg_brushtopic);
		return view;
	}


	@Override
	public void initData() {
		fragmentList = new ArrayList<BaseFragment>();
		fragmentList.add(new LawFragment2());
		fragmentList.add(new GuideFragment2());
		fragmentList.add(new WholeCountryFragment2());
		fragmentList.add(new LocalFragment2());
		fragmentList.add(new MianShiFragment());
		// The child fragment manager nests the pages inside this fragment. The order of the list
		// above fixes the page indices 0 to 4 that onClick and radioButtonBG rely on.
		adapter = new BrushTopicAdapter(getChildFragmentManager(), fragmentList);
		vp_brushtopic.setAdapter(adapter);
		// Page 0 is the pager's starting page, so its button is checked to match.
		rb_brushtopic_law.setChecked(true);
	}

	/**
	 * 实现切换题库后刷新fragment
	 * */
	public static void shuaxin(){
		if (vp_brushtopic == null) {
			return;
		}
		// Setting the same adapter again makes the ViewPager discard its current pages and ask the
		// adapter for them afresh.
		vp_brushtopic.setAdapter(adapter);
	}
	/**
	 * 实现切换题库跳转到对用页面
	 */
	public static void shuatiitem(int i){
        if (vp_brushtopic == null) {
            return;
        }
        // The index follows the list order built in initData, from 0 for the first page to 4 for
        // the last.
        vp_brushtopic.setCurrentItem(i);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list check ties the statics to this instance, so destroying an older instance cannot
		// wipe the pager and adapter of a newer one that has already replaced them.
		if (adapter != null && adapter.list == fragmentList) {
			vp_brushtopic = null;
			adapter = null;
		}
	}

	/**
	 * 设置监听器，为自定义RadioGroup设置选中状态
	 */
	@Override
	public void initListen() {
		rb_brushtopic_law.setOnClickListener(this);
		rb_brushtopic_guide.setOnClickListener(this);
		rb_brushtopic_wholecountry.setOnClickListener(this);
		rb_brushtopic_local.setOnClickListener(this);
		rb_brushtopic_mianshi.setOnClickListener(this);
		// Swiping fires onPageSelected, which brings the buttons back in step with the page.
		vp_brushtopic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				radioButtonBG();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rb_brushtopic_law:
				// When the page actually changes, setCurrentItem fires onPageSelected, so
				// radioButtonBG also runs after a click.
				vp_brushtopic.setCurrentItem(0);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rb_brushtopic_guide:
				vp_brushtopic.setCurrentItem(1);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rb_brushtopic_wholecountry:
				vp_brushtopic.setCurrentItem(2);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rb_brushtopic_local:
				vp_brushtopic.setCurrentItem(3);
				adapter.notifyDataSetChanged();
				break;
			case R.id.rb_brushtopic_mianshi:
				vp_brushtopic.setCurrentItem(4);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * 为自定义的RadioButton的选中状态设置对应的背景
	 */
	private void radioButtonBG() {
		// With current item 2, only the third button is checked. It shows "全国导基" while the first,
		// second and fourth show "科一", "科二" and "科四". The fifth button's text is never changed
		// here.
		int currentItem = vp_brushtopic.getCurrentItem();
		rb_brushtopic_law.setChecked(currentItem==0);
		rb_brushtopic_guide.setChecked(currentItem==1);
		rb_brushtopic_wholecountry.setChecked(currentItem==2);
		rb_brushtopic_local.setChecked(currentItem==3);
		rb_brushtopic_mianshi.setChecked(currentItem==4);
		if (rb_brushtopic_law.isChecked()){
			rb_brushtopic_law.setText("政策法规");
		}else {
			rb_brushtopic_law.setText("科一");
		}
		if (rb_brushtopic_guide.isChecked()){
			rb_brushtopic_guide.setText("导游业务");
		}else {
			rb_brushtopic_guide.setText("科二");
		}
		if (rb_brushtopic_wholecountry.isChecked()){
			rb_brushtopic_wholecountry.setText("全国导基");
		}else {
			rb_brushtopic_wholecountry.setText("科三");
		}
		if (rb_brushtopic_local.isChecked()){
			rb_brushtopic_local.setText("地方导基");
		}else {
			rb_brushtopic_local.setText("科四");
		}
	}

	/**
	 * Returns the same fragment instances from the list on each call, so each page keeps the
	 * object created in initData.
	 */
	class BrushTopicAdapter extends FragmentPagerAdapter {

		private ArrayList<BaseFragment> list;

		public BrushTopicAdapter( FragmentManager fm,ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
