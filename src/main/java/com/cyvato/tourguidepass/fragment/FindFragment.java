/*
 * Shows a search-and-browse screen: a pager of category tabs on top and a live search list that a
 * jelly toolbar opens. initData first asks the server for categories via getFenLei, and its
 * success callback builds the tab indicator, one FindItemFragment per category and the pager
 * through initCommonNavigator. Typing in the toolbar's edit text fires getSearchTieZiList on every
 * change; matching results replace tz_list and a new MyRecycleviewAdapter. Tapping a result opens
 * FindDetailsActivity with that post's id. The search list and the item click handler share
 * tz_list, so the list a row index refers to is whatever the latest accepted response stored.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.jellytoolbar.widget.JellyToolbar;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.FindDetailsActivity;
import com.cyvato.tourguidepass.adapter.CommonNavigatorAdapter;
import com.cyvato.tourguidepass.base.SimpleBaseFrag;
import com.cyvato.tourguidepass.bean.FenleiBean;
import com.cyvato.tourguidepass.bean.GetTzListBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.recorder.RecorderMediaPlayerManager;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.KeyBoardUtils;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.xutils.common.Callback;

public class FindFragment extends SimpleBaseFrag {
    private LinearLayout ll_fragment_find_search;
    private LinearLayout ll_fragment_find_content;
    private ViewPager vp_fragment_find;
    private MagicIndicator fragment_find_magic_indicator;
    private List<GetTzListBean.ResultBean.TzBean> tz_list;
    private ArrayList<Fragment> fragments;
    private RecyclerView rv_fragment_find_search;
    private JellyToolbar toolbar;
    private AppCompatEditText editText;
    /**
     * Stores the given name under the "type" argument key; nothing in this class reads it back.
     */
    public static FindFragment newInstance(String name) {
        FindFragment sf = new FindFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", name);
        sf.setArguments(bundle);
        return sf;
    }
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_find, null);
        fragment_find_magic_indicator = (MagicIndicator) view.findViewById(R.id.fragment_find_magic_indicator);
        vp_fragment_find = (ViewPager) view.findViewById(R.id.vp_fragment_find);
        rv_fragment_find_search = (RecyclerView) view.findViewById(R.id.rv_fragment_find_search);
        ll_fragment_find_search = (LinearLayout) view.findViewById(R.id.ll_fragment_find_search);
        ll_fragment_find_content = (LinearLayout) view.findViewById(R.id.ll_fragment_find_content);
        toolbar = (JellyToolbar) view.findViewById(R.id.toolbar);
        // jellyListener is a field initializer, so it already exists when this runs during view
        // creation.
        toolbar.setJellyListener(jellyListener);
        // The edit text is inflated on its own, without a parent, because the toolbar takes it as
        // its content view instead of the fragment layout holding it.
        editText = (AppCompatEditText) LayoutInflater.from(mActivity).inflate(R.layout.edit_text, null);
        editText.setBackgroundResource(R.color.colorTransparent);
        editText.setHint("请输入要搜索的内容");
        editText.setTextColor(Color.rgb(255, 255, 255));
        editText.setSingleLine();
        toolbar.setContentView(editText);
        return view;
    }

    @Override
    public void initData() {
        // Needs toolbar from initView. The top padding equals the status bar height, or 0 if that
        // system dimension is not found, so the toolbar content sits below the status bar. The 16
        // is in pixels.
        toolbar.getToolbar().setPadding(16, getStatusBarHeight(), 0, 0);
        // Starts the asynchronous category request, so tabs and pages appear only after the
        // response arrives.
        getFenLei();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rv_fragment_find_search.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加动画
        rv_fragment_find_search.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        rv_fragment_find_search.addItemDecoration(new MyDecoration(mActivity, 1));
        rv_fragment_find_search.setHasFixedSize(true);
        rv_fragment_find_search.setNestedScrollingEnabled(false);
    }

    //viewpager添加切换动画
    public void raised3D(View view, float position) {
        // Only pages within one page width of the center are rotated. Farther pages keep whatever
        // rotation they last had.
        if (position >= -1 && position <= 1) {
            // A page leaving to the left (position < 0) pivots on its right edge and an entering
            // page pivots on its left edge, so the two meet like the faces of a cube. For example,
            // position -0.5 rotates the page -45 degrees about its right edge.
            view.setPivotX(position < 0f ? view.getWidth() : 0f);
            view.setRotationY(90f * position);
        }
    }

    //设置监听
    @Override
    public void initListen() {
        // viewpager滑动的时候fragment_find_magic_indicator联动
        vp_fragment_find.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                fragment_find_magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                fragment_find_magic_indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                fragment_find_magic_indicator.onPageScrollStateChanged(state);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the list in place. The current adapter holds this same list object, so
                // notifying it shows an empty panel until a new search result arrives.
                if (tz_list != null) {
                    tz_list.removeAll(tz_list);
                    if (rv_fragment_find_search.getAdapter() != null) {
                        rv_fragment_find_search.getAdapter().notifyDataSetChanged();
                    }
                }
                ll_fragment_find_search.setVisibility(View.VISIBLE);
                KeyBoardUtils.openKeybord(editText, mActivity);
            }
        });
        editText.addTextChangedListener(new MyEditTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Shows the search panel as soon as any text is about to change, even if the user
                // never tapped the field.
                ll_fragment_find_search.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new request with the trimmed text. Each response that
                // still matches the current text replaces tz_list and installs a fresh adapter.
                getSearchTieZiList();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ItemClickSupport.addTo(rv_fragment_find_search).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(mActivity, FindDetailsActivity.class);
                intent.putExtra("flag", "id");
                // With an empty list no "id" extra is added, yet the details activity is still
                // started with only the "flag" extra.
                if (tz_list.size() != 0) {
                    intent.putExtra("id", tz_list.get(position).getId());
                }
                startActivity(intent);
            }
        });
    }


    private com.yalantis.jellytoolbar.listener.JellyListener jellyListener = new com.yalantis.jellytoolbar.listener.JellyListener() {
        @Override
        public void onCancelIconClicked() {
            // The cancel icon works in two steps: with text present it only clears the field,
            // which also triggers a new search; with an empty field it collapses the toolbar and
            // hides the search panel.
            if (TextUtils.isEmpty(editText.getText())) {
                toolbar.collapse();
                ll_fragment_find_search.setVisibility(View.GONE);
                vp_fragment_find.setClickable(true);
            } else {
                editText.getText().clear();
            }
        }
    };

    /**
     * The getFenLei caller passes titles as ids and category ids as fids. So the navigator adapter
     * receives the titles, and each FindItemFragment gets the category id first and the title
     * second.
     */
    private void initCommonNavigator(String[] ids, String[] fids) {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(false);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter(vp_fragment_find, ids, "find");
        commonNavigator.setAdapter(commonNavigatorAdapter);
        fragment_find_magic_indicator.setNavigator(commonNavigator);

        fragments = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            FindItemFragment fragment = new FindItemFragment(fids[i], ids[i]);
            fragments.add(fragment);
        }
        final FragmentManager fm = getChildFragmentManager();
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int i) {
                // Logged at error level, so it appears in the log even when only errors are shown.
                Log.e("getitem==========" + fragments.get(i), "============");
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        };
        // The true argument reverses the drawing order of the pages, and each page is rotated by
        // raised3D while scrolling.
        vp_fragment_find.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                raised3D(page, position);
            }
        });
        vp_fragment_find.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();

        // Keeps every category page alive offscreen, so swiping back never rebuilds a page but
        // memory grows with the number of categories.
        vp_fragment_find.setOffscreenPageLimit(fragments.size());
        vp_fragment_find.setCurrentItem(0);
    }

    //    获取帖子分类数据
    public void getFenLei() {
        NewHRUtil.Find("fenlei", "qz_id", getResources().getString(R.string.qz_id), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String json) {
                Log.i("获取的页面数据集合", json);
                //获取返回的数据
                FenleiBean fenleiBean = ParseDataUtil.parse(json, FenleiBean.class);
                // Each result entry gives one tab. An empty result builds a pager with no pages.
                List<FenleiBean.ResultBean> result = fenleiBean.getResult();
                String[] fids = new String[result.size()];
                String[] ids = new String[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    fids[i] = result.get(i).getTitle();
                    ids[i] = result.get(i).getId();
                }
                initCommonNavigator(fids, ids);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The only failure feedback is this toast, and no retry is made, so the tabs stay
                // empty until the fragment loads again.
                ToastUtil.showToast(mActivity, "获取分类失败，请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public Button getButton() {
        return null;
    }

    @Override
    public View getFragment() {
        // Inflates a second copy of the same layout, separate from the view that initView builds
        // and wires.
        return mInflater.inflate(R.layout.fragment_find, container,
                false);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name, because it has no public constant. A resourceId
        // of 0 means not found, so the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public razerdp.basepopup.BasePopupWindow getPopup() {
        return null;
    }

    //实时搜索
    public void getSearchTieZiList() {
        // The trimmed text is captured at request time so the response can be checked against the
        // field's text when it returns.
        final String keyWords = editText.getText().toString().trim();
        NewHRUtil.Find("tzList", "qz_id", getResources().getString(R.string.qz_id), "keyWords", keyWords,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String json) {
                        // Drops stale responses. If "a" and then "ab" are typed quickly and the
                        // reply for "a" arrives after the field reads "ab", that reply is ignored,
                        // so an older result cannot overwrite a newer one.
                        if (!keyWords.equals(editText.getText().toString().trim())) {
                            return;
                        }
                        //获取返回的数据
                        GetTzListBean getTzListBean = ParseDataUtil.parse(json, GetTzListBean.class);
                        // Replaces the shared list reference. The click handler and the edit-text
                        // click handler then work on this new list.
                        tz_list = getTzListBean.getResult().getTz();
                        if (tz_list.size() != 0) {
                            rv_fragment_find_search.setVisibility(View.VISIBLE);
                            // A new adapter is built for each accepted response rather than
                            // updating the old one.
                            MyRecycleviewAdapter recycleviewAdapter = new MyRecycleviewAdapter(tz_list);
                            rv_fragment_find_search.setAdapter(recycleviewAdapter);
                            recycleviewAdapter.notifyDataSetChanged();
                        } else {
                            rv_fragment_find_search.setVisibility(View.GONE);
                            // An empty result hides the list and shows a toast, so tz_list stays
                            // empty and a tap cannot reach an item.
                            ToastUtil.showToast(mActivity, "抱歉没有搜索到有关内容");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Redeclares all three TextWatcher callbacks as abstract, so every anonymous subclass must
     * implement each one, even as an empty body.
     */
    public abstract class MyEditTextChangeListener implements TextWatcher {

        @Override
        public abstract void beforeTextChanged(CharSequence s, int start,
                                               int count, int after);

        @Override
        public abstract void onTextChanged(CharSequence s, int start, int before,
                                           int count);

        @Override
        public abstract void afterTextChanged(Editable s);
    }


    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        /**
         * Holds the very list it was given, so in-place changes to tz_list show up after a notify
         * call.
         */
        private List<GetTzListBean.ResultBean.TzBean> tzBeans;

        public MyRecycleviewAdapter(List<GetTzListBean.ResultBean.TzBean> tzBeans) {
            this.tzBeans = tzBeans;
        }

        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but not attaching it lets each row take its layout
            // parameters from the RecyclerView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_popwindow_item, parent, false);
            ViewHolder holder = new MyRecycleviewAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.content.setText(tzBeans.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return tzBeans.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView content;

            public ViewHolder(View itemView) {
                super(itemView);
                content = (TextView) itemView.findViewById(R.id.tv_search_popwindow_item);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the static release every time the fragment pauses, so whatever
        // RecorderMediaPlayerManager holds is freed whenever this screen leaves the foreground.
        RecorderMediaPlayerManager.release();
    }
}
