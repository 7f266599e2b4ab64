/*
 * Supplies one pager page per entry of list_view, where each entry carries its own inner question
 * list. getItem hands that inner list, a start index of 0 and the shared sj_id to the chosen
 * fragment, so each page works on one group of questions rather than the whole set.
 */
package com.cyvato.tourguidepass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.fragment.QZDanXuanListFragment;
import com.cyvato.tourguidepass.fragment.QZDuoXuanListFragment;
import com.cyvato.tourguidepass.fragment.QZPanDuanListFragment;

import java.util.List;

public class QZShuaTiViewPageAdapter extends FragmentStatePagerAdapter {
    private List<ShuaTi_QZBean> list_view;
    private String sj_id;

    public QZShuaTiViewPageAdapter(FragmentManager fm, List<ShuaTi_QZBean> list_view, String sj_id) {
        super(fm);
        this.list_view = list_view;
        this.sj_id = sj_id;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;

        List<ShuaTi_QZBean.ListBean> listBeen = list_view.get(position).list;
        // 题型由第一道题决定，没有题目时返回空白页面
        if (listBeen.size() > 0) {
            // Only leibie "1" and "2" are tested; any other value, including null, yields
            // QZPanDuanListFragment.
            if ("1".equals(listBeen.get(0).leibie)) {
                fragment = new QZDanXuanListFragment(listBeen, 0, sj_id);
            } else if ("2".equals(listBeen.get(0).leibie)) {
                fragment = new QZDuoXuanListFragment(listBeen, 0, sj_id);
            } else {
                fragment = new QZPanDuanListFragment(listBeen, 0, sj_id);
            }
        }

        // The plain Fragment keeps getItem from returning null when an entry's list is empty.
        return fragment != null ? fragment : new Fragment();
    }

    @Override
    public int getCount() {
        return list_view.size();
    }

}
