/*
 * Second study screen, laid out like StudyFragment but with exam-oriented tab titles, and a banner
 * image fetched from the server instead of a built-in GIF. initData starts the banner request and
 * builds the four-tab content pager linked to a MagicIndicator. When the response arrives, the
 * picture is loaded into a new view and the banner pager gets its adapter. Releasing a touch on
 * the banner opens the web page activity, preceded by SuspendActivity when the "suspend_show"
 * preference is empty.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.adapter.CommonNavigatorAdapter;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.StudentPic;
import com.cyvato.tourguidepass.fragment.fragmentstudy2.Study2_AddressFragment;
import com.cyvato.tourguidepass.fragment.fragmentstudy2.Study2_BiShiFragment;
import com.cyvato.tourguidepass.fragment.fragmentstudy2.Study2_JiangZuoFragment;
import com.cyvato.tourguidepass.fragment.fragmentstudy2.Study2_MianShiFragment;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import pl.droidsonroids.gif.GifImageView;

public class StudyFragment2 extends BaseFragment implements View.OnClickListener {

    private ViewPager study2_vp;
    private ViewPager vp_fragment_study2;
    private MagicIndicator mi_fragment_study2;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ArrayList<GifImageView> imageList;
    /**
     * Tab titles, in the same order as the fragments added in initData.
     */
    private String[] str = {"笔试", "面试", "讲座", "导游词"};

    /**
     * Stores str under "type" in the new fragment's arguments.
     */
    public static StudyFragment2 newInstance(String str) {
        StudyFragment2 studyFragment2 = new StudyFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        studyFragment2.setArguments(bundle);
        return studyFragment2;

    }

    @Override
    public View initView() {

        View view = View.inflate(mActivity, R.layout.fragment_study2, null);
        study2_vp = (ViewPager) view.findViewById(R.id.study2_vp);
        vp_fragment_study2 = (ViewPager) view.findViewById(R.id.vp_fragment_study2);
        mi_fragment_study2 = (MagicIndicator) view.findViewById(R.id.mi_fragment_study2);
        return view;
    }

    @Override
    public void initData() {
        // The request's callback appends to imageList, which is only created on the next line.
        getLunBoTu();
        // No banner adapter is set here. The banner stays empty until onSuccess adds a view and
        // sets one.
        imageList = new ArrayList<>();

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter(vp_fragment_study2, str, "study2");
        commonNavigator.setAdapter(adapter);
        mi_fragment_study2.setNavigator(commonNavigator);
        // final so the anonymous adapter can capture it. The same four instances are returned for
        // positions 0 to 3.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Study2_BiShiFragment study2_bishiFragment = new Study2_BiShiFragment();
        Study2_MianShiFragment study2_mianshiFragment = new Study2_MianShiFragment();
        Study2_JiangZuoFragment study2_jiangZuoFragment = new Study2_JiangZuoFragment();
        Study2_AddressFragment study2_addressFragment = new Study2_AddressFragment();
        fragments.add(study2_bishiFragment);
        fragments.add(study2_mianshiFragment);
        fragments.add(study2_jiangZuoFragment);
        fragments.add(study2_addressFragment);
        // The child manager keeps the tab pages' lifecycle tied to this fragment.
        FragmentManager fm = getChildFragmentManager();
        fragmentPagerAdapter = new FragmentPagerAdapter(fm) {
            /**
             * 返回某个位置对应的fragment对象
             * @param position
             * @return
             */
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vp_fragment_study2.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void initListen() {
        study2_vp.setOnTouchListener(new StudyVpTouchListener());
        // Forwarding every page event keeps the indicator's highlight matched to the visible tab.
        vp_fragment_study2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mi_fragment_study2.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mi_fragment_study2.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mi_fragment_study2.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Same behaviour as StudyFragment's listener: on ACTION_UP on page 0 it may open
     * SuspendActivity and then always opens the web activity. It returns false so the pager still
     * receives the gesture.
     */
    class StudyVpTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (study2_vp.getCurrentItem() == 0) {
                        String suspend_show = SpUtils.getString(mActivity, "suspend_show", "");
                        if ("".equals(suspend_show)) {
                            Intent intent = new Intent(mActivity, SuspendActivity.class);
                            StudyFragment2.this.startActivity(intent);

                        }
                        Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                        StudyFragment2.this.startActivity(intent);
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Reports one page, so imageList must hold at least one view before this adapter is attached;
     * only onSuccess attaches it.
     */
    class StudyVpAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageList.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Fetches the banner through HRUtil with "getCourseAD". On success the result is parsed into a
     * StudentPic, and its picture is loaded into a fresh GifImageView. On failure nothing happens
     * and the banner keeps no page.
     */
    public void getLunBoTu() {
        HRUtil.useGet("getCourseAD", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("ywy", "result===" + result);

                StudentPic studentPic = ParseDataUtil.parse(result, StudentPic.class);
                GifImageView gifImageView = new GifImageView(mActivity);
                // Picasso's fit waits until the view is measured and scales the image to its
                // bounds. The test drawable is shown if the load fails.
                Picasso.with(mActivity).load(studentPic.getPic()).error(R.drawable.test).fit().into(gifImageView);

                imageList.add(gifImageView);
                // A new adapter is set only after the view is in the list, since the adapter reads
                // imageList.get(0). Each further success appends another view, but with a count of
                // 1 only the first is ever shown.
                study2_vp.setAdapter(new StudyVpAdapter());

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

}
