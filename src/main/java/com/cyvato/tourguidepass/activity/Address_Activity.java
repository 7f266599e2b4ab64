/*
 * Shows a two-column grid of entries for the shengfen string passed in the launching Intent,
 * fetched page by page through NewHRUtil. initView must run before initData, since initData writes
 * the title view that initView finds; initData requests page 1 and onLoadMore requests later
 * pages, both sharing list, page_all, page_now and myAdapter. The adapter binds each row from the
 * parsed response and rounds images with PicassoRoundTransform, and a tap opens
 * Address_LvItemActivity with that entry's id, pic and title.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetDaoyouciListBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 每个省份的
 */
public class Address_Activity extends BaseActivity implements com.aspsine.swipetoloadlayout.OnLoadMoreListener {
    /**
     * Holds what parse.getList() returned for page 1; onLoadMore appends later pages to it, then
     * notifies the adapter, which reads its count and rows through parse.getList().
     */
    List<GetDaoyouciListBean.ListBean> list;
    private String shengfen = null;
    /**
     * Total page count from the first response; it stays 0 until that arrives, so an earlier
     * onLoadMore goes straight to the no-more branch.
     */
    int page_all = 0;
    /**
     * Last page requested. onLoadMore raises it before asking and lowers it again on error; with
     * page_all 3, two pulls request pages 2 and 3 and the third pull finds 4 > 3.
     */
    int page_now = 1;
    private RecyclerView address_gv_lv;
    private ImageView address_gv_iv_back;
    private TextView tv_address_gv_item_title;
    private MyRecycleviewAdapter myAdapter;
    private SwipeToLoadLayout swipetoloadlayout_activity_gv_item;

    @Override
    public void initView() {
        setContentView(R.layout.address_gv_item);
        address_gv_lv = (RecyclerView) findViewById(R.id.swipe_target);
        address_gv_iv_back = (ImageView) findViewById(R.id.address_gv_iv_back);
        tv_address_gv_item_title = (TextView) findViewById(R.id.tv_address_gv_item_title);
        swipetoloadlayout_activity_gv_item = (SwipeToLoadLayout) findViewById(R.id.swipetoloadlayout_activity_gv_item);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // Only an empty flag skips loading; a missing extra gives null, which does not equal the
        // empty string, so the request still runs with whatever shengfen holds.
        if (!"".equals(flag)) {
            shengfen = intent.getStringExtra("shengfen");
            getInfo(shengfen);
            // Title is the shengfen value followed by a fixed suffix.
            tv_address_gv_item_title.setText(shengfen + "导游词");
        }

    }

    @Override
    public void initListener() {
        swipetoloadlayout_activity_gv_item.setOnLoadMoreListener(this);
        address_gv_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Loads page 1 only and builds a new layout manager and adapter each time. Cancel is ignored
     * and an error shows a toast; on failure list stays null and page_all stays 0.
     */
    private void getInfo(String shengfen) {
        NewHRUtil.userGetInfo("getDaoyouciList", "province",
                shengfen, "page", "1", new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(Callback.CancelledException cancelledException) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        ToastUtil.showToast(Address_Activity.this, "加载失败");
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // ParseDataUtil returns a value that must be cast; parse is captured by
                        // the click listener below, which reads entries by the clicked position.
                        final GetDaoyouciListBean parse = (GetDaoyouciListBean) ParseDataUtil
                                .parse(result, GetDaoyouciListBean.class);
                        // page_all arrives as a string and is parsed to an int here, before any
                        // load-more check uses it.
                        page_all = Integer.parseInt(parse.getPage_all());
                        list = parse.getList();
                        // A grid with 2 spans, so items fill two per row in adapter order.
                        address_gv_lv.setLayoutManager(new GridLayoutManager(
                                Address_Activity.this, 2));
                        // Lets RecyclerView skip re-measuring itself when items are inserted,
                        // since inserts do not change its own size.
                        address_gv_lv.setHasFixedSize(true);
                        myAdapter = new MyRecycleviewAdapter(parse);
                        address_gv_lv.setAdapter(myAdapter);
                        // Clicks index parse.getList() by adapter position and pass that entry's
                        // id, pic and title, with flag set to ID, to Address_LvItemActivity.
                        ItemClickSupport.addTo(address_gv_lv)
                                .setOnItemClickListener(
                                        new ItemClickSupport.OnItemClickListener() {

                                            @Override
                                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                                Intent intent = new Intent(
                                                        Address_Activity.this,
                                                        Address_LvItemActivity.class);
                                                intent.putExtra("flag", "ID");
                                                intent.putExtra("ID", parse
                                                        .getList().get(position)
                                                        .getId());
                                                intent.putExtra("pic", parse
                                                        .getList().get(position)
                                                        .getPic());
                                                intent.putExtra("title", parse
                                                        .getList().get(position)
                                                        .getTitle());
                                                startActivity(intent);
                                            }
                                        });

                    }
                });
    }

    @Override
    public void onLoadMore() {
        // Raised first, so the check below compares the page about to be requested; after the last
        // page it keeps rising on each further pull and stays above page_all.
        page_now++;
        // Also refuses when shengfen is null or empty, since the request sends it as the province
        // value.
        if (page_now <= page_all && !TextUtils.isEmpty(shengfen)) {
            NewHRUtil.userGetInfo("getDaoyouciList", "province", shengfen,
                    "page", page_now + "", new Callback.CommonCallback<String>() {

                        @Override
                        public void onCancelled(
                                Callback.CancelledException cancelledException) {

                        }

                        @Override
                        public void onError(Throwable throwable,
                                            boolean isOnCallback) {
                            // Undoes the increment so the next pull retries the same page, and
                            // stops the loading indicator.
                            page_now--;
                            swipetoloadlayout_activity_gv_item.setLoadingMore(false);
                            ToastUtil.showToast(Address_Activity.this, "加载失败");
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(String s) {
                            GetDaoyouciListBean parse = (GetDaoyouciListBean) ParseDataUtil
                                    .parse(s, GetDaoyouciListBean.class);
                            // myAdapter exists only after page 1 succeeded; new rows go after the
                            // existing ones: with 10 rows and 10 more, start_position is 10, the
                            // inserted range is 10 to 19, and the grid scrolls to row 10.
                            if (myAdapter != null) {
                                int start_position = list.size();
                                list.addAll(parse.getList());
                                myAdapter.notifyItemRangeInserted(start_position,
                                        list.size() - start_position);
                                address_gv_lv.smoothScrollToPosition(start_position);
                                swipetoloadlayout_activity_gv_item.setLoadingMore(false);
                            }

                        }
                    });
        } else {
            // Runs 2000 ms later on the UI thread through the view's handler, then shows the
            // no-more toast and ends the loading state.
            swipetoloadlayout_activity_gv_item.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(Address_Activity.this, "没有更多数据了");
                    swipetoloadlayout_activity_gv_item.setLoadingMore(false);
                }
            }, 2000);

        }


    }

    /**
     * Reads rows straight from the stored response on every bind and count, so it shows whatever
     * parse.getList() holds at that moment.
     */
    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        private GetDaoyouciListBean parse;

        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.address_gv_lv_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyRecycleviewAdapter.ViewHolder holder, int position) {
            // A null or empty pic loads the placeholder drawable itself; otherwise the URL loads
            // with that drawable shown meanwhile, both rounded with a 40-pixel radius and fitted
            // to the view size.
            String pic = parse.getList().get(position).getPic();
            if (!TextUtils.isEmpty(pic)) {
                Picasso.with(Address_Activity.this).load(pic)
                        .placeholder(R.mipmap.daoyouci_normal).transform(new PicassoRoundTransform(40))
                        .fit().into(holder.iv);
            } else {
                Picasso.with(Address_Activity.this).load(R.mipmap.daoyouci_normal).transform(new PicassoRoundTransform(40)).fit().into(holder.iv);
            }
            holder.title.setText(parse.getList().get(position).getTitle());
            holder.dianjiliang.setText(parse.getList().get(position).getHit());
            holder.pinglun_num.setText(parse.getList().get(position).getPl_num());
            // Only the exact string 1 picks the audio icon and label; any other value, null
            // included, picks the text ones.
            if ("1".equals(parse.getList().get(position).getAudio())) {
                holder.iv_type.setBackgroundResource(R.mipmap.address_yuyin);
                holder.tv_type.setText("语音版");
            } else {
                holder.iv_type.setBackgroundResource(R.mipmap.address_wenzi);
                holder.tv_type.setText("文字版");
            }
        }

        @Override
        public int getItemCount() {
            return parse.getList().size();
        }

        /**
         * Looks up the six row views once per inflated item, so binding makes no findViewById
         * calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            ImageView iv_type;
            TextView title;
            TextView dianjiliang;
            TextView pinglun_num;
            TextView tv_type;

            public ViewHolder(View view) {
                super(view);
                this.iv = (ImageView) view.findViewById(R.id.address_gv_lv_item_iv);
                this.iv_type = (ImageView) view.findViewById(R.id.address_gv_lv_item_iv_type);
                this.title = (TextView) view.findViewById(R.id.address_gv_lv_item_tv_title);
                this.dianjiliang = (TextView) view.findViewById(R.id.address_gv_lv_item_tv_jiepan);
                this.pinglun_num = (TextView) view.findViewById(R.id.address_gv_lv_item_tv_pinglun);
                this.tv_type = (TextView) view.findViewById(R.id.address_gv_lv_item_tv_type);
            }
        }

        public MyRecycleviewAdapter(GetDaoyouciListBean parse) {
            this.parse = parse;
        }

    }

    /**
     * Returns a copy of the bitmap with its corners rounded to radius pixels.
     */
    private class PicassoRoundTransform implements Transformation {
        private int radius;

        public PicassoRoundTransform(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            // Same size and config as the source, so the rounded copy lines up with it pixel for
            // pixel.
            Bitmap result = Bitmap.createBitmap(width, height,source.getConfig());
            // 处理成圆角，就用一个一样大小的笔
            Paint paint = new Paint();
            // 把这张白纸铺上。
            Canvas canvas = new Canvas(result);
            paint.setAntiAlias(true);
            // CLAMP repeats edge pixels, but the drawn area equals the bitmap size, so no clamped
            // pixels appear.
            BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);// 让bitmap把整个区域铺满
            //PorterDuff.Mode图元合成的模式，Mode means：图元在重叠的时候使用的合成规则
            RectF rect = new RectF(new Rect(0, 0, width, height));
            // 圆角矩形
            canvas.drawRoundRect(rect, radius, radius, paint);
            // 画完之后，处理对角的地方
            paint.setFilterBitmap(true);
            // SRC_IN keeps source pixels only where the rounded rectangle already painted, so
            // pixels outside the rounded shape stay as the blank bitmap left them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 几何图形相交的部分。
            canvas.drawBitmap(source, 0, 0, paint);
            // Picasso requires the source to be recycled when a transform returns a different
            // bitmap.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Picasso adds this to the cache key, so bitmaps rounded with different radii are
            // cached separately.
            return "round : radius = " + radius;
        }
    }

}
