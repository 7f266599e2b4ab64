/*
 * Shows a paged list of articles and opens one in GuangGaoDetail_Activity when it is tapped.
 * initData requests page 1, which sets the total page count page_all, the list and the adapter.
 * onLoadMore, triggered by the swipe layout's pull-up, then fetches the next page and appends its
 * rows until page_now passes page_all. page_now, page_all, list and myAdapter are shared between
 * the two request callbacks, so load-more results can only be appended after the first page has
 * arrived.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetJQListBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 广告页面
 */
public class GuangGao_Activity extends BaseActivity implements OnLoadMoreListener {

    private ImageView iv_activity_guanggao_back;
    private RecyclerView rv;
    /**
     * Total page count from the first response; it stays 0 if that request fails, which sends
     * every load-more to the no-more branch.
     */
    int page_all =0;
    /**
     * Last page requested; it starts at 1 because getJQInfo always asks for page 1.
     */
    int page_now = 1;
    private SwipeToLoadLayout swipetoloadlayout_activity_guanggao;
    /**
     * Rows shown so far: the result of page 1's getList(), with later pages appended to it in
     * place.
     */
    List<GetJQListBean.ListBean> list;
    private MyRecycleviewAdapter myAdapter;
    /**
     * 子类初始化时只需要设置布局的id
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_guanggao);
        rv = (RecyclerView) findViewById(R.id.swipe_target);
        iv_activity_guanggao_back = (ImageView) findViewById(R.id.iv_activity_guanggao_back);
        swipetoloadlayout_activity_guanggao = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout_activity_guanggao);

    }

    /**
     * 子类取到view上要绑的数据
     */
    @Override
    public void initData() {
        getJQInfo();
    }

    /**
     * 子类对view上的事件进行监听
     */
    @Override
    public void initListener() {
        swipetoloadlayout_activity_guanggao.setOnLoadMoreListener(this);
        iv_activity_guanggao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoadMore() {
          // Incremented before the check so that it names the page to fetch. With page_all at 3,
          // two pulls request pages 2 and 3, and the next pull makes it 4 and reaches the else
          // branch. Further pulls keep raising it, and the comparison stays false.
          page_now++;
        if (page_now<=page_all) {

                     NewHRUtil.userGetInfo("getJQList", "page", page_now + "", new Callback.CommonCallback<String>() {
                         @Override
                         public void onSuccess(String result) {
                             GetJQListBean parse = ParseDataUtil.parse(result, GetJQListBean.class);
                             // Set only by getJQInfo's success callback; without it there is no
                             // list to append to.
                             if (myAdapter != null){
                                 // The old size is where the insert starts: with 10 rows and 10
                                 // new ones, rows 10 to 19 are announced and the list scrolls to
                                 // row 10, the first new row.
                                 int initpage = list.size();
                                 list.addAll(parse.getList());
                                 //通知myAdapter有多少条数据被插入
                                 myAdapter.notifyItemRangeInserted(initpage,list.size()-initpage);
                                 rv.smoothScrollToPosition(initpage);
                                 swipetoloadlayout_activity_guanggao.setLoadingMore(false);
                             }
                         }

                         @Override
                         public void onError(Throwable ex, boolean isOnCallback) {
                             // Rolls back the increment so that the next pull asks for the same
                             // page again.
                             page_now--;
                             swipetoloadlayout_activity_guanggao.setLoadingMore(false);
                         }

                         @Override
                         public void onCancelled(Callback.CancelledException cex) {

                         }

                         @Override
                         public void onFinished() {

                         }
                     });
        } else {
            // The 2-second delay keeps the loading footer visible briefly before the toast appears
            // and loading is reset.
            swipetoloadlayout_activity_guanggao.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(GuangGao_Activity.this,"没有更多数据了");
                    swipetoloadlayout_activity_guanggao.setLoadingMore(false);
                }
            },2000);
        }


    }
    private void getJQInfo() {
        NewHRUtil.userGetInfo("getJQList", "page", "1", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetJQListBean parse = ParseDataUtil.parse(result, GetJQListBean.class);
                    String page_all1 = parse.getPage_all();
                    // page_all arrives as a string and must be a decimal integer; anything else
                    // makes parseInt throw inside this callback.
                    page_all = Integer.parseInt(page_all1);
                      list = parse.getList();
                // The layout manager and adapter are attached only here, so the list stays empty
                // until page 1 succeeds, because onError does nothing.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GuangGao_Activity.this);
                rv.setLayoutManager(linearLayoutManager);
                rv.setHasFixedSize(true);
                myAdapter = new MyRecycleviewAdapter(parse);
                rv.setAdapter(myAdapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
    /**
     * Reads every row through the bean passed in, so the row count and row content follow whatever
     * its getList() returns at bind time.
     */
    private class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder>{
        private GetJQListBean parse;

        public MyRecycleviewAdapter(GetJQListBean parse) {
            this.parse = parse;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //设置布局
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_guanggao_item, parent, false);
            //创建viewHolder
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }



        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            //获取图片链接
            String pic = parse.getList().get(position).getPic();
            //空字符过滤
            if (!TextUtils.isEmpty(pic)){
                // Only a non-empty picture link is loaded; fit() scales the image to the size of
                // the ImageView.
                Picasso.with(GuangGao_Activity.this).load(pic).fit().into(holder.iv);
            }
            holder.title.setText(parse.getList().get(position).getTitle());
            holder.tv_browse.setText(parse.getList().get(position).getInfo());
           // A click listener is attached to the RecyclerView as part of binding; the position it
           // uses is the listener's own parameter, the clicked row, not the row being bound.
           ItemClickSupport.addTo(rv).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
               @Override
               public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                   //传入id、图片链接和标题，跳转到详情页
                   Intent intent = new Intent(GuangGao_Activity.this, GuangGaoDetail_Activity.class);
                      // This flag value is the one GuangGaoDetail_Activity checks before it reads
                      // id, pic and title.
                      intent.putExtra("flag","guanggao_id");
                   intent.putExtra("id",parse.getList().get(position).getId());
                   intent.putExtra("pic",parse.getList().get(position).getPic());
                   intent.putExtra("title",parse.getList().get(position).getTitle());
                   startActivity(intent);
               }
           });

        }


        @Override
        public int getItemCount() {
            return parse.getList().size();
        }



        public class ViewHolder extends RecyclerView.ViewHolder{

            ImageView iv;
            TextView title;
            TextView tv_browse;

            public ViewHolder(View inflate) {
                super(inflate);
                iv = (ImageView) inflate.findViewById(R.id.iv_activity_guanggao_item_pic);
                title = (TextView) inflate.findViewById(R.id.tv_activity_guanggao_item_title);
                tv_browse = (TextView) inflate.findViewById(R.id.tv_activity_guanggao_item_browse);
            }
        }
    }
}
