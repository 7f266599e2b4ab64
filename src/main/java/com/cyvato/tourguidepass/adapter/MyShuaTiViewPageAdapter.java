/*
 * Supplies one pager page per question in list_view, choosing the fragment class from that
 * question's leibie string. FragmentStatePagerAdapter calls getItem whenever a page is needed, and
 * every fragment receives the whole list plus its own position rather than a single question.
 */
package com.cyvato.tourguidepass.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.fragment.DanXuanListFragment;
import com.cyvato.tourguidepass.fragment.DuoXuanListFragment;
import com.cyvato.tourguidepass.fragment.MianShiListFragment;
import com.cyvato.tourguidepass.fragment.PanDuanListFragment;

import java.util.List;

public class MyShuaTiViewPageAdapter extends FragmentStatePagerAdapter {

    private List<ShuaTiBean> list_view;

    public MyShuaTiViewPageAdapter(FragmentManager fm, List<ShuaTiBean> list_view) {
        super(fm);
        this.list_view = list_view;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;


        String leibie = list_view.get(position).leibie;
        Log.i("ywy", "leibie==" + leibie);


        // leibie "1" gives DanXuanListFragment, "2" DuoXuanListFragment and "3"
        // PanDuanListFragment; null or any other value falls through to MianShiListFragment.
        if ("1".equals(leibie)) {
            fragment = new DanXuanListFragment(list_view, position);
        } else if ("2".equals(leibie)) {
            fragment = new DuoXuanListFragment(list_view, position);
        } else if ("3".equals(leibie)) {
            fragment = new PanDuanListFragment(list_view, position);
        } else {
            fragment = new MianShiListFragment(list_view, position);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // The page count equals the number of questions in list_view.
        return list_view.size();
    }

}
