/*
 * Builds a two-tab screen: a MagicIndicator tab strip on top of a ViewPager that holds two
 * fragments. initData creates the CommonNavigator with the pager and the titles and gives the
 * pager a FragmentPagerAdapter over a fixed fragment list. initListener passes every pager scroll,
 * selection and state change on to the indicator so the strip follows swipes, then selects the
 * first page.
 */
package com.cyvato.tourguidepass.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.CommonNavigatorAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.fragment.Personal_MyBook_CacheFragment;
import com.cyvato.tourguidepass.fragment.Personal_MyBook_MyBookFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class Personal_MyBookActivity extends BaseActivity {


    private ImageView mybook_iv_back;
    private MagicIndicator mybook_magic;
    private ViewPager mybook_vp;

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_my_book);
        mybook_iv_back = (ImageView) findViewById(R.id.mybook_iv_back);
        mybook_magic = (MagicIndicator) findViewById(R.id.mybook_magic);
        mybook_vp = (ViewPager) findViewById(R.id.mybook_vp);
    }

    @Override
    public void initData() {
        // The title order must match the fragment order added at 468 and 469, or the tabs would
        // label the wrong pages.
        final String[] title = {"我的课", "已缓存"};

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full width of the indicator.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter(mybook_vp, title));
        mybook_magic.setNavigator(commonNavigator);

        final ArrayList<Fragment> fragments = new ArrayList<>();
        Personal_MyBook_MyBookFragment mybook1 = new Personal_MyBook_MyBookFragment();
        Personal_MyBook_CacheFragment mybook2 = new Personal_MyBook_CacheFragment();
        fragments.add(mybook1);
        fragments.add(mybook2);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Returns the fragments already built above by position, so the page count is the list
        // size, two.
        mybook_vp.setAdapter(new FragmentPagerAdapter(supportFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

    }

    @Override
    public void initListener() {
        mybook_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without passing these three callbacks on, the indicator would not move when the user
        // swipes between pages.
        mybook_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mybook_magic.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mybook_magic.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mybook_magic.onPageScrollStateChanged(state);
            }
        });
        // Opens on the first page, "我的课".
        mybook_vp.setCurrentItem(0);
    }
}
