/*
 * Shows the exam-point book list of the study section. initData decrypts the stored access code
 * and user name into fields, sets the banner text and calls getBookList, which sends a getKd
 * request using those fields. On success the reply is parsed and shown as a vertical list through
 * MyRecycleViewAdapter. Only then is a click listener attached, which opens
 * KaoDianComprehensiveActivity with the clicked book's details. The list field is shared by that
 * listener and the adapter, and PicassoRoundTransform rounds each cover image.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.KaoDianComprehensiveActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetKdBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.List;

import org.xutils.common.Callback;

/**
 * @Description 学习页面-考点综合
 */
public class Study_TestCenterFragment extends BaseFragment {
    private RecyclerView rv_fragment_course;
    private LoadingView loadView_fragment_course;
    private TextView tv_fragment_course_wenan;
    private ImageView iv_fragment_course_wenan_close;
    private LinearLayout ll_fragment_study_course;
    private String imei;
    /**
     * Decrypted in initData and read by getBookList. They stay null when either stored value is
     * empty or decryption throws, and the request is then sent with whatever they hold.
     */
    private String user_acode;
    private String user_username;
    /**
     * Book list from the last successful reply, read by the click listener by position.
     */
    private List<GetKdBean.ListBean> list;

    @Override
    public View initView()
    {
        View view = View.inflate(mActivity, R.layout.fragment_course, null);
        rv_fragment_course = (RecyclerView) view.findViewById(R.id.rv_fragment_course);
        loadView_fragment_course = (LoadingView) view.findViewById(R.id.loadView_fragment_course);
        tv_fragment_course_wenan = (TextView) view.findViewById(R.id.tv_fragment_course_wenan);
        iv_fragment_course_wenan_close = (ImageView) view.findViewById(R.id.iv_fragment_course_wenan_close);
        ll_fragment_study_course = (LinearLayout) view.findViewById(R.id.ll_fragment_study_course);
        loadView_fragment_course = (LoadingView) view.findViewById(R.id.loadView_fragment_course);

        return view;
    }

    @Override
    public void initData() {
        String acode = SpUtils.getString(mActivity, "acode", "");
        String username = SpUtils.getString(mActivity, "username", "");
        // Both stored values must be present before either one is decrypted.
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名", user_username);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        tv_fragment_course_wenan.setText("教材看懵了？这里浓缩的都是纯考点哦！");
        // Called after decryption because getBookList reads user_acode and user_username.
        getBookList();
    }

    @Override
    public void initListen()
    {
        iv_fragment_course_wenan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_fragment_study_course.setVisibility(View.GONE);
            }
        });
    }

    public void getBookList()
    {
        // Unlike the lecture tab, this request sends no device ID or password, and opening a book
        // needs no login check.
        NewHRUtil.userGetInfo("getKd", "acode", user_acode, "uid", user_username, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadView_fragment_course.setVisibility(View.GONE);
                GetKdBean kdBean = ParseDataUtil.parse(result, GetKdBean.class);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                rv_fragment_course.setLayoutManager(linearLayoutManager);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rv_fragment_course.setItemAnimator(new DefaultItemAnimator());
                // A fixed size tells RecyclerView that item changes do not resize it, and turning
                // off nested scrolling leaves scrolling to an enclosing scroll container.
                rv_fragment_course.setHasFixedSize(true);
                rv_fragment_course.setNestedScrollingEnabled(false);
                // Stored in the field so the click listener reads the same items the adapter
                // shows.
                list = kdBean.getList();
                MyRecycleViewAdapter myRecycleViewAdapter = new MyRecycleViewAdapter(list);
                rv_fragment_course.setAdapter(myRecycleViewAdapter);
                // The listener is attached only after a successful load, so taps do nothing before
                // that or after an error.
                ItemClickSupport.addTo(rv_fragment_course).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Copies the clicked book's fields into extras, together with flag "book".
                        Intent intent = new Intent(mActivity, KaoDianComprehensiveActivity.class);
                        intent.putExtra("flag", "book");
                        intent.putExtra("book_id",list.get(position).getId());
                        intent.putExtra("book_pic", list.get(position).getPic());
                        intent.putExtra("book_title", list.get(position).getTitle());
                        intent.putExtra("book_money", list.get(position).getMoney());
                        intent.putExtra("book_info", list.get(position).getInfo());
                        intent.putExtra("book_zhang", list.get(position).getZhang_nums());
                        intent.putExtra("book_jie", list.get(position).getJie_num());
                        intent.putExtra("book_state", list.get(position).getFlag());
                        intent.putExtra("book_buy", list.get(position).getBuy());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Hides the loading view and shows a toast; the list stays empty.
                loadView_fragment_course.setVisibility(View.GONE);
                Toast.makeText(mActivity, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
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
     * Same rounding as the lecture tab's transform but with radii of one twentieth of the size,
     * e.g. 400 x 300 gives 20 and 15. It also recycles the source because it returns a new bitmap.
     */
    public static class PicassoRoundTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // 获取图片的宽,高
            int width = source.getWidth();
            int height = source.getHeight();
            // 创建一张bitmap.参数：位图的宽，高，配置信息。ARGB_8888：每个像素占四个字节
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            // 创建画布
            Canvas canvas = new Canvas(output);
            // 画笔
            Paint paint = new Paint();
            // 抗锯齿
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // 画圆角矩形
            canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), width / 20, height / 20, paint);
            Paint paint1 = new Paint();
            // 只在已画出的圆角矩形区域内绘制原图
            paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            // 参数：位图，左边的距离，上边的距离，画笔
            canvas.drawBitmap(source, 0, 0, paint1);
            // 释放bitmap
            source.recycle();
            // 将原本的bitmap(有棱角的) 返回为一张有圆角的bitmap
            return output;
        }

        // 请区分是绘制不同资源的
        @Override
        public String key() {
            // Picasso adds this string to the cache key of each image that passes through this
            // transformation.
            return "roundcorner";
        }
    }

    /**
     * Binds each book to a row with a chapter and lesson summary whose counts are coloured, the
     * status text from getFlag, the title and a rounded cover.
     */
    private class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder> {
        private List<GetKdBean.ListBean> list;

        public MyRecycleViewAdapter(List<GetKdBean.ListBean> list) {
            super();
            this.list = list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_study_testcenter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Builds 共{chapters}章，{lessons}节; the span offsets below depend on this exact layout.
            String total = "共"+list.get(position).getZhang_nums() + "章，" + list.get(position).getJie_num()+"节";
            SpannableStringBuilder style=new SpannableStringBuilder(total);
            int color = mActivity.getResources().getColor(R.color.BottomMenuItemSelected);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // Both spans use the same colour but need separate span objects, because setting one
            // span object a second time moves it rather than adding a copy.
            ForegroundColorSpan foregroundColorSpan_red = new ForegroundColorSpan(color);
            // Colours the lesson count, which starts after 共, the chapter digits and 章， and ends
            // before the final 节. E.g. chapters "12" and lessons "5" give "共12章，5节" (7 chars), and
            // the span [5, 6) covers "5".
            style.setSpan(foregroundColorSpan_red,(list.get(position).getZhang_nums().length()+3),total.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Colours the chapter count, which starts right after 共 at index 1; for "12" the span
            // is [1, 3).
            style.setSpan(foregroundColorSpan,1,(list.get(position).getZhang_nums().length()+1),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.total.setText(style);
            holder.state.setText(list.get(position).getFlag());
            holder.title.setText(list.get(position).getTitle());
            // An empty or null picture URL loads the bundled R.drawable.test through the same
            // transform instead.
            if (!TextUtils.isEmpty(list.get(position).getPic())) {
                Picasso.with(mActivity).load(list.get(position).getPic()).transform(new Study_TestCenterFragment.PicassoRoundTransform()).fit().into(holder.pic);
            }else {
                Picasso.with(mActivity).load(R.drawable.test).transform(new Study_TestCenterFragment.PicassoRoundTransform()).fit().into(holder.pic);
            }
        }

        @Override
        public int getItemCount() {
            // Expects a non-null list; the adapter is only created with the list parsed on
            // success.
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView total,state,title;
            ImageView pic;
            public MyViewHolder(View itemView) {
                super(itemView);
                pic = (ImageView) itemView.findViewById(R.id.iv_testcenter_item_pic);
                state = (TextView) itemView.findViewById(R.id.tv_testcenter_item_state);
                total = (TextView) itemView.findViewById(R.id.tv_testcenter_item_total);
                title = (TextView) itemView.findViewById(R.id.tv_testcenter_item_title);
            }
        }

    }

}
