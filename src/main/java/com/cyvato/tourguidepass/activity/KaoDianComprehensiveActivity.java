/*
 * Takes book fields from the launching Intent, requests the "getKdTypes" list for book_id and
 * shows it as an expandable group/child menu inside a flowing drawer. It then requests page 1 of
 * "getKdlist" for the first child and shows those entries under a book header in the main list.
 * Picking a child in the menu reloads the main list for that child id, and pulling up requests
 * later pages for the same id, with page_now and page_all tracking the position. The fields
 * jie_list_id, wenzhang_list, adapter and the page counters are shared by these network callbacks.
 * Tapping an entry opens KaoDianDetailsActivity with the whole list and that entry's index.
 */
package com.cyvato.tourguidepass.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder;
import com.mingle.widget.LoadingView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingMenuLayout;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.KaoDianCompreHensiveHeaderBottomAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetKdListBean;
import com.cyvato.tourguidepass.bean.GetKdTypesBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KaoDianComprehensiveActivity extends BaseActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener {

    private FlowingDrawer mDrawer;
    private ImageView ivKaodianComprehensiveBack;
    private TextView tvKaodianComprehensiveMenu;
    private RecyclerView rvActivityKaodianComprehensiveContent;
    private FlowingMenuLayout menulayout;
    private RotateLoading loading;
    private AlertDialog loading_dialog;
    private LoadingView loadingview;
    /**
     * Total page count reported by the last page-1 response; onLoadMore stops requesting once
     * page_now passes it.
     */
    private int page_all;
    /**
     * Last page requested; set from the page-1 response, incremented before each load-more request
     * and decremented again if that request fails.
     */
    private int page_now;
    private SwipeToLoadLayout swipetoloadlayout_activity_kaodian_comprehensive;
    //传递过来的数据
    private String book_id;
    private String book_pic;
    private String book_title;
    private String book_money;
    private String book_info;
    private String book_zhang;
    private String book_jie;
    private String book_state;
    private String book_buy;
    //header数据（封装在以下list数组中）
    private ArrayList<String> book;
    //菜单
    private RecyclerView rvActivityKaodianComprehensiveMenu;
    //菜单expandlist
    private RecyclerViewExpandableItemManager expMgr;
    private KaoDianCompreHensiveHeaderBottomAdapter adapter;
    //接口需要
    private String jie_list_id;
    /**
     * Entries shown below the header; replaced on each page-1 load and appended to on load-more.
     */
    private List<GetKdListBean.ListBean> wenzhang_list;
    //判断一级目录是否展开
    private String isShow;

    @Override
    public void initView() {
        // Must come first, since every findViewById below resolves against this layout.
        setContentView(R.layout.activity_kaodian_comprehensive);
        mDrawer = (FlowingDrawer) findViewById(R.id.flowingdrawer);
        ivKaodianComprehensiveBack = (ImageView) findViewById(R.id.iv_kaodian_comprehensive_back);
        tvKaodianComprehensiveMenu = (TextView) findViewById(R.id.tv_kaodian_comprehensive_menu);
        rvActivityKaodianComprehensiveContent = (RecyclerView) findViewById(R.id.swipe_target);
        menulayout = (FlowingMenuLayout) findViewById(R.id.menulayout);
        loadingview = (LoadingView) findViewById(R.id.loadView_activity_kaodian_comprehensive);
        swipetoloadlayout_activity_kaodian_comprehensive = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout_activity_kaodian_comprehensive);
        rvActivityKaodianComprehensiveMenu = (RecyclerView) findViewById(R.id.rv_activity_kaodian_comprehensive_menu);
    }

    @Override
    public void initData() {
        //获取上一个页面传递过来的数据
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // Book fields are read only for flag "book"; for any other flag, book_id is still null
        // when it is passed to the menu request below.
        if (!TextUtils.isEmpty(flag) && "book".equals(flag)) {
            book_id = intent.getStringExtra("book_id");
            book_pic = intent.getStringExtra("book_pic");
            book_title = intent.getStringExtra("book_title");
            book_money = intent.getStringExtra("book_money");
            book_info = intent.getStringExtra("book_info");
            book_zhang = intent.getStringExtra("book_zhang");
            book_jie = intent.getStringExtra("book_jie");
            book_state = intent.getStringExtra("book_state");
            book_buy = intent.getStringExtra("book_buy");
            // The list carries no keys, so this insertion order (id, pic, title, money, info,
            // zhang, jie, state, buy) is the only way the values can be told apart.
            book=new ArrayList<>();
            book.add(book_id);
            book.add(book_pic);
            book.add(book_title);
            book.add(book_money);
            book.add(book_info);
            book.add(book_zhang);
            book.add(book_jie);
            book.add(book_state);
            book.add(book_buy);
        }

        //获取章节数据渲染侧滑菜单，并设置其中一个的所有文章
        getBookZhangList();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvActivityKaodianComprehensiveContent.setLayoutManager(manager);
        manager.setOrientation(LinearLayout.VERTICAL);
        rvActivityKaodianComprehensiveContent.setItemAnimator(new DefaultItemAnimator());
        rvActivityKaodianComprehensiveContent.setHasFixedSize(true);
        rvActivityKaodianComprehensiveContent.setNestedScrollingEnabled(false);
        rvActivityKaodianComprehensiveContent.addItemDecoration(new MyDecoration(this, 1));

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        rvActivityKaodianComprehensiveMenu.setLayoutManager(manager1);
        manager.setOrientation(LinearLayout.VERTICAL);
        rvActivityKaodianComprehensiveMenu.setItemAnimator(new DefaultItemAnimator());
        rvActivityKaodianComprehensiveMenu.setHasFixedSize(true);
        rvActivityKaodianComprehensiveMenu.setNestedScrollingEnabled(false);
        rvActivityKaodianComprehensiveMenu.addItemDecoration(new MyDecoration(this, 1));
        // No saved state is passed, so no earlier expand/collapse state is restored.
        expMgr = new RecyclerViewExpandableItemManager(null);
        expMgr.attachRecyclerView(rvActivityKaodianComprehensiveMenu);

        //loading初始化
        AlertDialog.Builder builder = new AlertDialog.Builder(KaoDianComprehensiveActivity.this, R.style.RandomDialog);
        View view = View.inflate(KaoDianComprehensiveActivity.this, R.layout.law_shuati_download, null);
        loading = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        TextView tvdowload= (TextView) view.findViewById(R.id.law_shuati_tvdowload);
        tvdowload.setText("正在加载数据，请稍候...");
        builder.setView(view);
        loading_dialog = builder.create();
        // Not cancelable, so the dialog stays until one of getWenZhangList's callbacks dismisses
        // it.
        loading_dialog.setCancelable(false);
    }

    @Override
    public void initListener() {
        //设置加载更多
        swipetoloadlayout_activity_kaodian_comprehensive.setOnLoadMoreListener(KaoDianComprehensiveActivity.this);

        //返回键监听
        ivKaodianComprehensiveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //打开左侧抽屉监听
        tvKaodianComprehensiveMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });


        // Expects initData to have run, since expMgr is created there; only user-triggered changes
        // update isShow, and programmatic expands and collapses leave it alone.
        expMgr.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
                if (fromUser) {
                    expMgr.expandGroup(groupPosition);
                    // Set before the notify call so the rebind sees the new value.
                    isShow = "true";
                    adapter.notifyItemChanged(groupPosition);
                }
            }
        });

        expMgr.setOnGroupCollapseListener(new RecyclerViewExpandableItemManager.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
                if (fromUser) {
                    expMgr.collapseGroup(groupPosition);
                    // Same order as on expand: isShow changes before the rebind is requested.
                    isShow = "false";
                    adapter.notifyItemChanged(groupPosition);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the check. With page_now 2 and page_all 3 this requests page 3. At
        // page_now 3 the counter becomes 4 and stays there, so later pulls also land in the else
        // branch.
        page_now++;
        if (page_now <= page_all) {
            //更新数据
            NewHRUtil.userGetInfo("getKdlist", "typesid", jie_list_id, "page", "" + page_now, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetKdListBean bean = ParseDataUtil.parse(result, GetKdListBean.class);
                    final List<GetKdListBean.ListBean> newList = bean.getList();
                    // Adapter position 0 is the header, so list index k sits at adapter position
                    // k+1. With 10 entries and 5 new ones, positions 11 to 15 are announced and
                    // the list scrolls to 11.
                    final int startPosition = wenzhang_list.size();
                    wenzhang_list.addAll(newList);
                    adapter.notifyItemRangeInserted(startPosition + 1, wenzhang_list.size() - startPosition);
                    rvActivityKaodianComprehensiveContent.smoothScrollToPosition(startPosition + 1);
                    swipetoloadlayout_activity_kaodian_comprehensive.setLoadingMore(false);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Undoes the increment so the next pull retries the same page.
                    page_now--;
                    swipetoloadlayout_activity_kaodian_comprehensive.setLoadingMore(false);
                    ToastUtil.showToast(KaoDianComprehensiveActivity.this, ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            //没有更多数据了
            swipetoloadlayout_activity_kaodian_comprehensive.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(KaoDianComprehensiveActivity.this, "没有更多数据了");
                    swipetoloadlayout_activity_kaodian_comprehensive.setLoadingMore(false);
                }
            }, 2000);
        }
    }

    //获取章节数据渲染侧滑菜单，并设置其中一个的所有文章
    public void getBookZhangList() {
        // The response is parsed as a JSON array. Group ids and child ids must be numeric strings,
        // because the menu adapter parses them with Long.parseLong.
        NewHRUtil.userGetInfo("getKdTypes", "c_id", book_id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                List<GetKdTypesBean> parse = gson.fromJson(result, new TypeToken<List<GetKdTypesBean>>() {
                }.getType());
                MyAdvanceAdapter adapter = new MyAdvanceAdapter(KaoDianComprehensiveActivity.this, parse);
                rvActivityKaodianComprehensiveMenu.setAdapter(expMgr.createWrappedAdapter(adapter));
                // Requires at least one group whose list holds at least one child. The first child
                // of the first group becomes the initial content, and its id is stored for
                // load-more.
                jie_list_id = parse.get(0).getList().get(0).getId();
                getWenZhangList(jie_list_id, "1", parse.get(0).getTitle(), parse.get(0).getList().get(0).getTitle(), parse.get(0).getInfo());
                //打开左侧抽屉
                mDrawer.openMenu(true);

                //RecycleView_item点击事件
                ItemClickSupport.addTo(rvActivityKaodianComprehensiveContent).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                // Position 0 is the header and opens nothing. Adapter position 3
                                // maps to list index 2, which is sent as "position".
                                if (position != 0) {
                                    Intent intent=new Intent(KaoDianComprehensiveActivity.this,KaoDianDetailsActivity.class);
                                    intent.putExtra("flag","comprehensive");
                                    intent.putExtra("position",position-1);
                                    Bundle bundle=new Bundle();
                                    // The whole current list is passed along with the index,
                                    // including pages appended by load-more.
                                    bundle.putSerializable("wenzhang_list", (Serializable) wenzhang_list);
                                    intent.putExtras(bundle);
                                    // Request code 10 is matched in onActivityResult.
                                    startActivityForResult(intent,10);
                                }
                            }
                        }
                );
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure neither the menu nor getWenZhangList runs, so loadingview stays
                // visible and the main list stays empty.
                ToastUtil.showToast(KaoDianComprehensiveActivity.this, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取一个节下的所有内容
    public void getWenZhangList(String part_id, String page, final String zhang_name, final String jie_name, final String zhang_info) {
        NewHRUtil.userGetInfo("getKdlist", "typesid", part_id, "page", page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hides the full-screen loading view of the first load; the dialog and spinner are
                // shown only by a menu child click, but they are stopped here on every success.
                loadingview.setVisibility(View.GONE);
                loading.stop();
                loading_dialog.dismiss();
                GetKdListBean bean = ParseDataUtil.parse(result, GetKdListBean.class);
                // page_all and page_now come from the response rather than the page argument, so
                // paging continues from whatever page the server reports.
                page_all = bean.getAllpage();
                page_now = bean.getPage();
                // An empty page still replaces the list, so the header is shown with no entries
                // below it.
                if(bean.getList().size()==0){
                    Toast.makeText(KaoDianComprehensiveActivity.this,"该章节下暂无内容",Toast.LENGTH_LONG).show();
                }
                wenzhang_list = bean.getList();

                adapter = new KaoDianCompreHensiveHeaderBottomAdapter(KaoDianComprehensiveActivity.this,book, wenzhang_list, zhang_name, jie_name, zhang_info);
                rvActivityKaodianComprehensiveContent.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the old adapter, list and page counters stay in place, and
                // loadingview is left as it was.
                loading.stop();
                loading_dialog.dismiss();
                ToastUtil.showToast(KaoDianComprehensiveActivity.this, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //章节展开箭头动画
    private void startPropertyAnim(ImageView iv, float fromDegrees) {
        // Rotates the view from 0 to the given angle over 500 ms and logs each frame's angle under
        // tag "arrowanim"; each call starts again from 0, so every rebind replays the whole turn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, "rotation", 0F, fromDegrees);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                Log.d("arrowanim", value + "");
            }
        });
        animator.start();
    }

    //从阅读界面返回且结果码为16时交给适配器处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x00010 equals 16; only results from the request started in the content click handler,
        // code 10, reach ToDingDan.
        if(requestCode==10&&resultCode==0x00010){
            adapter.ToDingDan();
        }
    }

    /**
     * Menu adapter: one group per parsed entry and one child per item in that entry's list, with
     * ids taken from the server ids.
     */
    private class MyAdvanceAdapter extends AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {
        private Context context;
        private List<GetKdTypesBean> parse;

        public MyAdvanceAdapter(Context context, List<GetKdTypesBean> parse) {
            this.context = context;
            this.parse = parse;
            // Stable ids let the expandable manager track groups and children by id; the ids come
            // from getGroupId and getChildId below.
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            return parse.size();
        }

        @Override
        public int getChildCount(int i) {
            return parse.get(i).getList().size();
        }

        @Override
        public long getGroupId(int i) {
            // A non-numeric id throws NumberFormatException here.
            return Long.parseLong(parse.get(i).getId());
        }

        @Override
        public long getChildId(int i, int i1) {
            return Long.parseLong(parse.get(i).getList().get(i1).getId());
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_kaodian_comprehensive_zhang_list_item, viewGroup, false);
            return new MyGroupViewHolder(view);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_kaodian_comprehensive_jie_list_item, viewGroup, false);
            return new MyChildViewHolder(view);
        }

        @Override
        public void onBindGroupViewHolder(MyGroupViewHolder myGroupViewHolder, final int i, int i1) {
            myGroupViewHolder.zhang_title.setText(parse.get(i).getTitle());
            // Because isShow is one value for all groups, any group bound while it is "false"
            // takes the second branch, whatever its own expanded state. While isShow is null,
            // neither branch runs and the layout's own icon stays.
            if (expMgr.isGroupExpanded(i)&&"true".equals(isShow)) {
                startPropertyAnim(myGroupViewHolder.arror, 180F);
                myGroupViewHolder.arror.setBackgroundResource(R.mipmap.ic_expand_more_red_500_24dp);
            } else if("false".equals(isShow)){
                startPropertyAnim(myGroupViewHolder.arror, -180F);
                myGroupViewHolder.arror.setBackgroundResource(R.mipmap.ic_expand_more_red_500_24dp_up);
            }
        }

        @Override
        public void onBindChildViewHolder(final MyChildViewHolder myChildViewHolder, final int i, final int i1, int i2) {
            myChildViewHolder.jie_title.setText(parse.get(i).getList().get(i1).getTitle());
            // Only the exact string "1" shows the marker. Any other value, including null, hides
            // it, which also clears a marker left on a recycled holder.
            if ("1".equals(parse.get(i).getList().get(i1).getFree())) {
                myChildViewHolder.jie_free.setVisibility(View.VISIBLE);
            } else {
                myChildViewHolder.jie_free.setVisibility(View.GONE);
            }

            myChildViewHolder.jie_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and spinner are shown before the request, and getWenZhangList's
                    // callbacks stop and dismiss them.
                    loading_dialog.show();
                    loading.start();
                    // Stored first so that later load-more requests use the newly chosen child.
                    jie_list_id = parse.get(i).getList().get(i1).getId();
                    getWenZhangList(jie_list_id, "1", parse.get(i).getTitle(), parse.get(i).getList().get(i1).getTitle(), parse.get(i).getInfo());
                    // The drawer closes right away, while the request for the chosen child is
                    // still running behind the dialog.
                    mDrawer.closeMenu(true);
                }
            });
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder myGroupViewHolder, int i, int i1, int i2, boolean b) {
            // No group is ever blocked from expanding or collapsing.
            return true;
        }
    }

    /**
     * Holder for group rows: the title text and the arrow image that startPropertyAnim rotates.
     */
    static class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
        private TextView zhang_title;
        private LinearLayout ll_zhang;
        private ImageView arror;

        public MyGroupViewHolder(View itemView) {
            super(itemView);
            zhang_title = (TextView) itemView.findViewById(R.id.tv_activity_kaodian_comprehensive_zhang_item_title);
            ll_zhang = (LinearLayout) itemView.findViewById(R.id.ll_activity_kaodian_comprehensive_zhang_item);
            arror = (ImageView) itemView.findViewById(R.id.iv_activity_kaodian_comprehensive_zhang_item_arror);
        }
    }

    /**
     * Holder for child rows; jie_item is the view whose click loads that child's entries.
     */
    static class MyChildViewHolder extends AbstractExpandableItemViewHolder {
        private TextView jie_title;
        private ImageView jie_free;
        private LinearLayout jie_item;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            jie_title = (TextView) itemView.findViewById(R.id.tv_activity_kaodian_comprehensive_jie_item_title);
            jie_free = (ImageView) itemView.findViewById(R.id.iv_activity_kaodian_comprehensive_jie_item_free);
            jie_item = (LinearLayout) itemView.findViewById(R.id.ll_activity_kaodian_comprehensive_jie_item);
        }
    }
}
