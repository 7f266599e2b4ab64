/*
 * Searches the question bank for a term and lists the matching questions by their text; tapping a
 * row opens AnswerActivity for that question. initData reads the term back from the fragment
 * arguments, queries GetKeMuTestshowDao.show_TKlike, and stores the results in shuaTiBeanList.
 * Both the adapter and the click listener read that list, so row positions and list indexes match.
 * initData and initListen use the views that initView looks up, so initView has to run before
 * either of them.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;

import java.util.ArrayList;

/**
 * The search term arrives through this constructor and is kept in the fragment arguments, from
 * which a page that the system recreates through the no-argument constructor takes it. Lint's
 * ValidFragment check is suppressed.
 */
@SuppressLint("ValidFragment")
public class TiKuFragment extends BaseFragment {

    private TextView tiku_title;
    private TextView tiku_info;
    private ListView tiku_lv;
    private String name;
    /**
     * Stays null until initData runs a non-empty search. It is also left null when the term is
     * empty, and then no adapter is set.
     */
    private ArrayList<ShuaTiBean> shuaTiBeanList;

    public TiKuFragment() {
    }

    public TiKuFragment(String name) {
        this.name = name;
        Bundle args = new Bundle();
        args.putString("name", name);
        setArguments(args);
    }

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_tiku, null);
        tiku_title = (TextView) view.findViewById(R.id.tiku_title);
        tiku_info = (TextView) view.findViewById(R.id.tiku_info);
        tiku_lv = (ListView) view.findViewById(R.id.tiku_lv);
        return view;
    }

    @Override
    public void initData() {
        // The term is read from the arguments rather than the field, so a page recreated through
        // the no-argument constructor gets the same term. An empty term skips the query and only
        // shows the message.
        name = getArguments().getString("name");
        if ("".equals(name)) {
            tiku_info.setText("暂无搜索信息");
        } else {
            tiku_title.setText("与" + name + "相关的题目");
            GetKeMuTestshowDao getKeMuTestshowDao = new GetKeMuTestshowDao(mActivity);
            shuaTiBeanList = getKeMuTestshowDao.show_TKlike(name);
            Log.i("ywy", "name====" + name);
            Log.i("ywy", "shuaTiList====" + shuaTiBeanList.size());
            // With no matches, no adapter is set, so the list has no rows to tap and the info text
            // stays visible.
            if (shuaTiBeanList.size() > 0) {
                tiku_lv.setAdapter(new TiKuAdapter(shuaTiBeanList));
                // The info text is hidden only when results exist, so the list area is not covered
                // by a stale message.
                tiku_info.setVisibility(View.GONE);
            } else {
                tiku_info.setText("暂无搜索信息");
            }
        }
    }

    @Override
    public void initListen() {
        tiku_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so the id belongs
                // to the row that was tapped.
                String tiku_id = shuaTiBeanList.get(position).id;
                Intent intent = new Intent(mActivity, AnswerActivity.class);
                intent.putExtra("flag", "tiku");
                intent.putExtra("tiku_id", tiku_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows only each question's text. getItem and getItemId are not used for lookups; the click
     * listener reads the list directly.
     */
    class TiKuAdapter extends BaseAdapter {
        ArrayList<ShuaTiBean> shuaTiList;
        public TiKuAdapter(ArrayList<ShuaTiBean> shuaTiList) {
            this.shuaTiList = shuaTiList;
        }

        @Override
        public int getCount() {
            return shuaTiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TKViewHolder tkViewHolder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView == null) {
                tkViewHolder = new TKViewHolder();
                convertView = View.inflate(mActivity, R.layout.fragment_tiku_item, null);
                tkViewHolder.tiku_item_info = (TextView) convertView.findViewById(R.id.tiku_item_info);
                convertView.setTag(tkViewHolder);
            } else {
                tkViewHolder = (TKViewHolder) convertView.getTag();
            }
            tkViewHolder.tiku_item_info.setText(shuaTiList.get(position).question);
            return convertView;
        }

        class TKViewHolder {
            TextView tiku_item_info;
        }
    }
}
