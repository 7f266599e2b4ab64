/*
 * Shows four question-bank pages in a ViewPager and keeps a group of four radio buttons in step
 * with it. initView finds the views, initData builds the page list and adapter, and initListen
 * wires button clicks and page changes, so initView must run before the other two. Clicking a
 * button moves the pager, and every page selection, by swipe or by code, re-checks the matching
 * button. The pager and adapter sit in static fields, so the static shuaxin and shuatiitem can
 * drive them from outside, but only after initView and initData have run, and they act on the most
 * recently created instance.
 */
package com.cyvato.tourguidepass.fragment;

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
 * 
 * 刷选题库界面
 */
public class BrushTopicFragment extends BaseFragment implements View.OnClickListener{

	
	private static ViewPager vp_brushtopic;
	private RadioButton rb_brushtopic_law;
	private RadioButton rb_brushtopic_guide;
	private RadioButton rb_brushtopic_wholecountry;
	private RadioButton rb_brushtopic_local;
	private RadioGroup rg_brushtopic;
	private ArrayList<BaseFragment> fragmentList;
	private static BrushTopicAdapter adapter;


	/**
	 * Puts the category under the key "type" in the arguments Bundle, which the system keeps when
	 * it re-creates the fragment.
	 */
	public static BrushTopicFragment newInstance(String category) {

		// 传递参数给碎片
		/*
		 * 1、new一个Bundle, 2、Bundle.putString, 3、碎片.setArguments
		 */
		BrushTopicFragment brushTopicFragment = new BrushTopicFragment();

		Bundle bundle = new Bundle();
		bundle.putString("type", category);

		brushTopicFragment.setArguments(bundle);

		return brushTopicFragment;
	}


	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_brushtopic, null);
		// Overwrites the static field, so the last fragment to inflate this layout owns the pager
		// that the static methods use.
		vp_brushtopic = (ViewPager) view.findViewById(R.id.vp_brushtopic);
		
		rb_brushtopic_law = (RadioButton) view.findViewById(R.id.rb_brushtopic_law);
		rb_brushtopic_guide = (RadioButton) view.findViewById(R.id.rb_brushtopic_guide);
		rb_brushtopic_wholecountry = (RadioButton) view.findViewById(R.id.rb_brushtopic_wholecountry);
		rb_brushtopic_local  = (RadioButton) view.findViewById(R.id.rb_brushtopic_local);
		
		rg_brushtopic = (RadioGroup) view.findViewById(R.id.rg_brushtopic);
		return view;
	}


	@Override
	public void initData() {

	    fragmentList = new ArrayList<BaseFragment>();
	    fragmentList.add(new LawFragment());
	    fragmentList.add(new GuideFragment());
	    fragmentList.add(new WholeCountryFragment());
	    fragmentList.add(new LocalFragment());
	    
	    // The child fragment manager is needed because the pages are nested in this fragment; the
	    // list order fixes the page indices 0 to 3 used by onClick and radioButtonBG.
	    adapter = new BrushTopicAdapter(getChildFragmentManager(), fragmentList);
	    
	    vp_brushtopic.setAdapter(adapter);
	    
	    // onPageSelected does not fire for the page shown first, so the first button is checked by
	    // hand to match page 0.
	    rb_brushtopic_law.setChecked(true);
	}
	
	/**
	 * 重新设置适配器以刷新页面
	 */
	public  static void shuaxin(){
		vp_brushtopic.setAdapter(adapter);
		
	}
	
	/**
	 * item follows the list order, 0 to 3; moving to a different page fires onPageSelected, which
	 * updates the buttons.
	 */
	public  static void shuatiitem(int item){
		vp_brushtopic.setCurrentItem(item);
	}
	
	class BrushTopicAdapter extends FragmentPagerAdapter{

		private ArrayList<BaseFragment> list;
		
		public BrushTopicAdapter(FragmentManager fm,ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			
			
			// FragmentPagerAdapter calls getItem only for a page not yet in the fragment manager,
			// so these same instances are reused.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
	}
	
	
	
	@Override
	public void initListen() {
		
		rb_brushtopic_law.setOnClickListener(this);
		rb_brushtopic_guide.setOnClickListener(this);
		rb_brushtopic_wholecountry.setOnClickListener(this);
		rb_brushtopic_local.setOnClickListener(this);
		
		vp_brushtopic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int position) {
				//点击变色
				radioButtonBG();
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}


	@Override
	public void onClick(View v) {
		
		// Each button maps to one page index; the page change then flows back through
		// onPageSelected to re-check the buttons.
		switch (v.getId()) {
		
		case R.id.rb_brushtopic_law:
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
		default:
			break;
		}
		
		
		
		
	}
	/**
	 * 刷新RadioButton选中状态
	 */
	private void radioButtonBG() {

		// Checks exactly one button for indices 0 to 3 and clears the rest, so a swipe to page 2
		// checks only the whole-country button.
		int item = vp_brushtopic.getCurrentItem();
		rb_brushtopic_law.setChecked(item==0);
		rb_brushtopic_guide.setChecked(item==1);
		rb_brushtopic_wholecountry.setChecked(item==2);
		rb_brushtopic_local.setChecked(item==3);

	}

}
