/*
 * Shows the register and login pages in a two-page ViewPager. Two tab areas switch pages and swap
 * the green and gray indicator images, and swiping keeps the same images in step. Pages start on
 * login (index 1). A "not now" button goes straight to MainActivity when a network address is
 * found. A static reference to the live instance is kept until that instance is destroyed.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.fragment.Login_AccountFragment;
import com.cyvato.tourguidepass.fragment.Login_RegisterFragment;
import com.cyvato.tourguidepass.utils.GetIP;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 登录和注册页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView login_tv_tourist;
	private RelativeLayout login_left_rl, login_right_rl;
	private ImageView login_iv_leftsj, login_iv_rightsj, login_iv_leftyuan, login_iv_rightyuan;
	private ViewPager login_vp;
	private ArrayList<BaseFragment> fragmentList;
	/**
	 * A reference to the current login screen held in a static field; it is set when the views are
	 * built and cleared in onDestroy.
	 */
	public static LoginActivity instance = null;
	private String DOWNLOADPATH = "/daoyoukaoshitong/";

	@Override
	public void initView() {
		instance=this;
		setContentView(R.layout.activity_login);

		login_tv_tourist = (TextView) findViewById(R.id.login_tv_tourist);
		login_left_rl = (RelativeLayout) findViewById(R.id.login_left_rl);
		login_right_rl = (RelativeLayout) findViewById(R.id.login_right_rl);
		login_iv_leftsj = (ImageView) findViewById(R.id.login_iv_leftsj);
		login_iv_rightsj = (ImageView) findViewById(R.id.login_iv_rightsj);
		login_iv_leftyuan = (ImageView) findViewById(R.id.login_iv_leftyuan);
		login_iv_rightyuan = (ImageView) findViewById(R.id.login_iv_rightyuan);

		login_vp = (ViewPager) findViewById(R.id.login_vp);

	}

	@Override
	public void initData() {

		login_left_rl.setOnClickListener(this);
		login_right_rl.setOnClickListener(this);
		// 暂不登录
		login_tv_tourist.setOnClickListener(this);

		//设置数据ViewPager适配器
		fragmentList = new ArrayList<BaseFragment>();
		// The list order sets the page index: 0 is register, under the left tab, and 1 is login,
		// under the right tab.
		fragmentList.add(new Login_RegisterFragment());
		fragmentList.add(new Login_AccountFragment());

		BrushTopicAdapter brushTopicAdapter = new BrushTopicAdapter(getSupportFragmentManager(),fragmentList);
		login_vp.setAdapter(brushTopicAdapter);

		// Sets the indicators to match page 1, since setCurrentItem below opens on the login page.
		login_iv_leftyuan.setImageResource(R.mipmap.login_left_gray);
		login_iv_rightyuan.setImageResource(R.mipmap.login_right_green);
		login_iv_leftsj.setVisibility(View.INVISIBLE);
		login_iv_rightsj.setVisibility(View.VISIBLE);
		login_vp.setCurrentItem(1);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the field if it still points to this object, so a newer LoginActivity that
		// has already replaced it keeps its reference.
		if (instance == this) {
			instance = null;
		}
	}

	public void initListener() {
		//设置ViewPager监听
		login_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {

				// Swiping goes through here, so the green image and visible arrow follow the page
				// on screen: left for 0, right for 1.
				if (i==0) {
					login_iv_leftyuan.setImageResource(R.mipmap.login_left_green);
					login_iv_rightyuan.setImageResource(R.mipmap.login_right_gray);
					login_iv_leftsj.setVisibility(View.VISIBLE);
					login_iv_rightsj.setVisibility(View.INVISIBLE);
				}
				if (i==1) {
					login_iv_leftyuan.setImageResource(R.mipmap.login_left_gray);
					login_iv_rightyuan.setImageResource(R.mipmap.login_right_green);
					login_iv_leftsj.setVisibility(View.INVISIBLE);
					login_iv_rightsj.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_tv_tourist://暂不登陆
				// An empty address from GetIP is taken to mean no network, and the user stays on
				// this screen.
				boolean ip = TextUtils.isEmpty(GetIP.getIPAddress(LoginActivity.this));
				if (ip) {
					ToastUtil.showToast(LoginActivity.this,"手机未开启网络服务");
				}else {
					startActivity(new Intent(LoginActivity.this,MainActivity.class));
					finish();
				}
				break;
			case R.id.login_left_rl://注册点击事件
				// Sets the same indicator state that onPageSelected applies for page 0, then
				// switches the page.
				login_iv_leftyuan.setImageResource(R.mipmap.login_left_green);
				login_iv_rightyuan.setImageResource(R.mipmap.login_right_gray);
				login_iv_leftsj.setVisibility(View.VISIBLE);
				login_iv_rightsj.setVisibility(View.INVISIBLE);

				//设置ViewPager页面切换
				login_vp.setCurrentItem(0);


				break;
			case R.id.login_right_rl://登录点击事件
				// Mirrors the left tab for page 1: right image green and right arrow visible.
				login_iv_leftyuan.setImageResource(R.mipmap.login_left_gray);
				login_iv_rightyuan.setImageResource(R.mipmap.login_right_green);
				login_iv_leftsj.setVisibility(View.INVISIBLE);
				login_iv_rightsj.setVisibility(View.VISIBLE);
				//设置ViewPager页面切换
				login_vp.setCurrentItem(1);

				break;
		}
	}
	class BrushTopicAdapter extends FragmentPagerAdapter {
		private ArrayList<BaseFragment> list;

		public BrushTopicAdapter(FragmentManager fm,ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the fragment built in initData for this index, so each page always uses the
			// same object; the count is the list size (2).
			return list.get(i);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
