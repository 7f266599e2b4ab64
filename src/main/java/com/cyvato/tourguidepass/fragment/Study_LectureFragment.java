/*
 * Shows the lecture list of the study section. initData sets the banner text and calls
 * getCourseList, which sends a getCourseList request with the stored, decrypted user name and
 * access code. On success it fills a two-column grid through MyRecycleViewAdapter. The parsed list
 * is kept in courseList_lits, which the adapter and the item click handler both read by position.
 * A click builds an Intent for CourseDetailsActivity from that item; if all three credentials are
 * stored, a LoginVerification request runs first, and otherwise the Intent goes straight to
 * showNoWifiPlayVideoDialog. PicassoRoundTransform clips each cover image to rounded corners.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetCourseListGBean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;

/**
 * @Description 学习-讲座
 */
public class Study_LectureFragment extends BaseFragment {
    private RecyclerView rv_fragment_course;
    private LoadingView loadView_fragment_course;
    private TextView tv_fragment_course_wenan;
    private ImageView iv_fragment_course_wenan_close;
    private LinearLayout ll_fragment_study_course;
    /**
     * Device ID, read again on every item click and sent as appcode in the login check.
     */
    private String imei;
    /**
     * Decrypted credentials, written by the click handler and read by its LoginVerification
     * callback. They are left unchanged when decryption throws, so the request can then carry
     * values from an earlier click, or null.
     */
    private String user_acode;
    private String user_username;
    private String user_pwd;

    /**
     * The same list instance the adapter displays. It is null until getCourseList succeeds, and
     * the click handler checks for that before it reads extras by position.
     */
    private List<GetCourseListGBean.ListBean> courseList_lits;

    @Override
    public View initView()
    {
        View view = View.inflate(mActivity, R.layout.fragment_course, null);
        rv_fragment_course = (RecyclerView) view.findViewById(R.id.rv_fragment_course);
        loadView_fragment_course = (LoadingView) view.findViewById(R.id.loadView_fragment_course);
        tv_fragment_course_wenan = (TextView) view.findViewById(R.id.tv_fragment_course_wenan);
        iv_fragment_course_wenan_close = (ImageView) view.findViewById(R.id.iv_fragment_course_wenan_close);
        ll_fragment_study_course = (LinearLayout) view.findViewById(R.id.ll_fragment_study_course);
        return view;
    }

    @Override
    public void initData()
    {
        tv_fragment_course_wenan.setText("三门讲座让你知己知彼，轻松学习，顺利拿证！");
        // The load is asynchronous, so the grid stays empty and the loading view stays shown until
        // one of the callbacks runs.
        getCourseList();
    }

    @Override
    public void initListen()
    {
        iv_fragment_course_wenan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the banner row with GONE so the list below takes its space.
                ll_fragment_study_course.setVisibility(View.GONE);
            }
        });
        ItemClickSupport.addTo(rv_fragment_course).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Reads the device ID on each click through TelephonyManager; this needs a
                // non-null host activity and the phone-state permission on Android.
                imei = ((TelephonyManager) getActivity().getSystemService(mActivity.TELEPHONY_SERVICE)).getDeviceId();
                String pwd = SpUtils.getString(mActivity, "pwd", "");
                String acode = SpUtils.getString(mActivity, "acode", "");
                String username = SpUtils.getString(mActivity, "username", "");
                // Decrypts only when all three stored values are present; each call passes its
                // preference name as the first argument.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)  && !TextUtils.isEmpty(pwd)) {
                    try {
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        user_pwd = AESUtil.decrypt("pwd", pwd);
                    } catch (Exception e) {
                        // A failed decryption is only logged; the user_ fields keep their earlier
                        // values, and the request below still runs with them.
                        e.printStackTrace();
                    }
                }
                // Declared final so the asynchronous callback below can pass this same Intent on.
                final Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("flag", "cid");
                intent.putExtra("position", position);
                // With no list loaded, the Intent carries only flag and position.
                if (courseList_lits != null) {
                    // The RecyclerView position indexes this field directly, which works because
                    // the adapter holds the same list instance.
                    intent.putExtra("cid", courseList_lits.get(position).getKc_id());
                    intent.putExtra("money", courseList_lits.get(position).getMoney());
                    intent.putExtra("jieshu", courseList_lits.get(position).getJie());
                    intent.putExtra("cname", courseList_lits.get(position).getCname());
                    intent.putExtra("teacher", courseList_lits.get(position).getTeacher());
                    intent.putExtra("pic", courseList_lits.get(position).getPic());
                    intent.putExtra("kechengzhuangtai", courseList_lits.get(position).getFlag());
                }
                // Same test as above: with complete stored credentials the server checks the login
                // first; otherwise no request is made.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)  && !TextUtils.isEmpty(pwd))
                {
                    // Sends the decrypted credentials and the device ID as name/value pairs; the
                    // callback runs after this click handler has already returned.
                    NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", imei,"pwd",user_pwd, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // 返回为空表示登录状态有效，否则账号已在其他设备登录
                            if (TextUtils.isEmpty(result))
                            {
                                showNoWifiPlayVideoDialog(intent);
                            }else {
                                // A non-empty reply shows a toast and opens LoginActivity, and the
                                // detail Intent is dropped.
                                ToastUtil.showToast(mActivity,"您的账号已在其他设备登录，请重新登录");
                                Intent intent1 = new Intent(mActivity,LoginActivity.class);
                                startActivity(intent1);
                            }
                        }

                        // On cancellation nothing is shown, so that click has no visible result.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.showToast(mActivity, "网络请求失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }else {
                    showNoWifiPlayVideoDialog(intent);
                }

            }
        });
    }

    /**
     * Loads the lecture list. Stored values are decrypted only when both the user name and the
     * access code are non-empty; otherwise the empty strings are sent. If decryption throws, the
     * catch below skips the request entirely, so no callback runs.
     */
    private void getCourseList() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            if (!"".equals(username) && !"".equals(acode)) {
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }
            // The types value restricts the returned courses to this tab's category.
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types", "导考套餐", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loadView_fragment_course.setVisibility(View.GONE);
                    // The parsed list is stored in the field so the click handler can read items
                    // by the same positions the adapter binds.
                    GetCourseListGBean courseListGBean = ParseDataUtil.parse(result, GetCourseListGBean.class);
                    courseList_lits = courseListGBean.getList();
                    // Two columns: items fill each row in turn, e.g. items 0 and 1 on the first
                    // row and 2 and 3 on the second.
                    GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
                    rv_fragment_course.setLayoutManager(manager);
                    // Uses the decoration class from Study_BasicsFragment with a spacing argument
                    // of 20.
                    rv_fragment_course.addItemDecoration(new Study_BasicsFragment.SpaceItemDecoration(20));
                    rv_fragment_course.setAdapter(new MyRecycleViewAdapter(courseList_lits));

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Hides the loading view before the toast so the screen does not keep showing
                    // progress after a failure.
                    loadView_fragment_course.setVisibility(View.GONE);
                    ToastUtil.showToast(mActivity, "网络请求失败，请稍后重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds each ListBean to a card showing its title, a fixed 讲座 tag, the getJie and getRen
     * counts suffixed with 节 and 人, and a rounded cover image.
     */
    private class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder> {
        private List<GetCourseListGBean.ListBean> courseList_lits;

        public MyRecycleViewAdapter(List<GetCourseListGBean.ListBean> courseList_lits) {
            super();
            this.courseList_lits = courseList_lits;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_recycleview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Card height is a fixed share of the screen height, e.g. screenHeight 1920 gives 1920
            // * 8 / 25 = 614 px. Multiplying before dividing keeps integer division from losing
            // more precision.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 8 / 25);
            holder.rl_fragment_course_recycleview_item.setLayoutParams(params);
            holder.tv_title.setText(courseList_lits.get(position).getCname());
            holder.tv_mode.setText("讲座");
            holder.tv_mode.setBackgroundResource(R.mipmap.jiangzuo);
            holder.tv_fragment_course_recycleview_item_jieshu.setText(courseList_lits.get(position).getJie() + "节");
            holder.tv_fragment_course_recycleview_item_renshu.setText(courseList_lits.get(position).getRen() + "人");
            // Loads the cover URL, falls back to R.drawable.test on error, and scales the image to
            // the ImageView with fit(), which waits until the view is measured, before rounding
            // the corners.
            Picasso.with(mActivity).load(courseList_lits.get(position).getPic()).error(R.drawable.test).fit().transform(new Study_LectureFragment.PicassoRoundTransform()).into(holder.iv_title);
        }

        @Override
        public int getItemCount() {
            // Expects a non-null list; the adapter is only created with the list parsed on
            // success.
            return courseList_lits.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            ImageView iv_title;
            TextView tv_mode;
            TextView tv_fragment_course_recycleview_item_jieshu;
            TextView tv_fragment_course_recycleview_item_renshu;
            RelativeLayout rl_fragment_course_recycleview_item;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_fragment_course_item_title);
                iv_title = (ImageView) itemView.findViewById(R.id.iv_fragment_course_item_title);
                tv_mode = (TextView) itemView.findViewById(R.id.tv_fragment_course_item_mode);
                tv_fragment_course_recycleview_item_jieshu = (TextView) itemView.findViewById(R.id.tv_fragment_course_recycleview_item_jieshu);
                tv_fragment_course_recycleview_item_renshu = (TextView) itemView.findViewById(R.id.tv_fragment_course_recycleview_item_renshu);
                rl_fragment_course_recycleview_item = (RelativeLayout) itemView.findViewById(R.id.rl_fragment_course_recycleview_item);
            }
        }

    }

    /**
     * Gives every item the RecyclerView can position a top gap of space pixels.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildPosition returns -1 for a view with no adapter position, and such views get
            // no offset. With space 20, each positioned item gets a 20 px top gap, while left,
            // right and bottom stay 0.
            if (parent.getChildPosition(view) != -1) {
                outRect.top = space;
            }
        }
    }


    /**
     * Picasso transformation that clips a bitmap to a rounded rectangle. Because it returns a new
     * bitmap, Picasso requires the source to be recycled, which is done after drawing.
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
            canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), width / 10, height / 10, paint);
            // The corner radii come from integer division, e.g. a 400 x 300 image gets radii of 40
            // and 30.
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
}
