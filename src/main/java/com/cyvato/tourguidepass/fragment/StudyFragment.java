/*
 * Study screen with two pagers: a one-page banner showing an animated background, and a four-tab
 * content pager of child fragments kept in step with a MagicIndicator tab strip. initView binds
 * the views, initData builds both pagers, and initListen wires the banner's touch handling and
 * forwards the content pager's page events to the indicator. Lifting a finger on the banner opens
 * the web page activity, and first opens SuspendActivity when the "suspend_show" preference is
 * empty.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.adapter.CommonNavigatorAdapter;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import pl.droidsonroids.gif.GifImageView;

public class StudyFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager study_vp;
    private ViewPager vp_fragment_study;
    private MagicIndicator mi_fragment_study;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private ArrayList<GifImageView> imageList;
    /**
     * Tab titles. Index i must label fragments.get(i) in initData, so reorder both together.
     */
    private String[] str = {"基础", "提升", "讲座", "导游词"};

    /**
     * Creates the fragment and stores str under "type" in its arguments Bundle.
     */
    public static StudyFragment newInstance(String str) {
        StudyFragment studyFragment = new StudyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        studyFragment.setArguments(bundle);
        return studyFragment;

    }

    @Override
    public View initView() {

        View view = View.inflate(mActivity, R.layout.fragment_study, null);
        study_vp = (ViewPager) view.findViewById(R.id.study_vp);
        vp_fragment_study = (ViewPager) view.findViewById(R.id.vp_fragment_study);
        mi_fragment_study = (MagicIndicator) view.findViewById(R.id.mi_fragment_study);
        return view;
    }

    @Override
    public void initData() {

        // StudyVpAdapter reads imageList and always reports one page, so the list must hold its
        // single view before the adapter is set two lines below.
        imageList = new ArrayList<>();
        GifImageView imageView = new GifImageView(mActivity);
        // The GIF is set as the view's background, not as its image source.
        imageView.setBackgroundResource(R.mipmap.xuexijihua_dongtu);
        imageList.add(imageView);
        study_vp.setAdapter(new StudyVpAdapter());

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(true);
        // The navigator adapter gets the content pager together with the titles, and the tabs are
        // built from str.
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter(vp_fragment_study, str,"study");
        commonNavigator.setAdapter(adapter);
        mi_fragment_study.setNavigator(commonNavigator);
        // final because the anonymous adapter below captures it. All four pages are created up
        // front, and getItem returns these same instances.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Study_BasicsFragment study_basicsFragment = new Study_BasicsFragment();
        Study_ChargeFragment study_chargeFragment = new Study_ChargeFragment();
        Study_LectureFragment study_lectureFragment = new Study_LectureFragment();
        Study_AddressFragment study_addressFragment = new Study_AddressFragment();
        fragments.add(study_basicsFragment);
        fragments.add(study_chargeFragment);
        fragments.add(study_lectureFragment);
        fragments.add(study_addressFragment);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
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
        // The adapter's count is the list size, 4, matching the four titles.
        vp_fragment_study.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void initListen() {
        study_vp.setOnTouchListener(new StudyVpTouchListener());
        // Without these forwards the tab strip would not follow swipes on the content pager.
        vp_fragment_study.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mi_fragment_study.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mi_fragment_study.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mi_fragment_study.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Acts only on ACTION_UP while page 0 is showing, and the adapter has only that page. When the
     * preference is empty, SuspendActivity is started and then the web activity right after, so
     * both are launched. Returning false leaves the event unconsumed, so the pager still handles
     * the touch itself.
     */
    class StudyVpTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (study_vp.getCurrentItem() == 0) {
                        String suspend_show = SpUtils.getString(mActivity, "suspend_show", "");
                        if ("".equals(suspend_show)) {
                            Intent intent = new Intent(mActivity, SuspendActivity.class);
                            StudyFragment.this.startActivity(intent);

                        }
                        Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                        StudyFragment.this.startActivity(intent);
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
     * Single-page adapter. The page object is the view itself, which is why isViewFromObject
     * compares by identity.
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
            // GifImageView is an ImageView, so the list element is used directly as the page.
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
}
