/*
 * Fetches one category of courses from the server and shows them as a two-column grid of cards
 * with rounded cover images. initView binds the views that initData and initListen later use.
 * initData starts the list request, and its success callback stores the parsed list in
 * courseList_lits and builds the grid. A tap on a card reads the course at that index from the
 * same list into an Intent. If encrypted credentials are stored, the session is verified with the
 * server first; otherwise the Intent goes straight to showNoWifiPlayVideoDialog.
 */
package com.cyvato.tourguidepass.fragment;

import android.app.Activity;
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

public class Study_ChargeFragment extends BaseFragment {
    /**
     * Laid out two per row once the course list arrives; until then it has no adapter.
     */
    private RecyclerView rv_fragment_course;
    /**
     * Filled only by a successful list request; the click handler indexes it with the tapped
     * position to copy that course's fields into the Intent.
     */
    private List<GetCourseListGBean.ListBean> courseList_lits;
    private TextView tv_fragment_course_wenan;
    private LoadingView loadView_fragment_course;
    private ImageView iv_fragment_course_wenan_close;
    /**
     * The imei and user_* fields are rewritten on each tap and passed to the session check; if
     * decryption throws, they keep the values from an earlier tap, or null.
     */
    private String imei;
    private String user_acode;
    private String user_username;
    private String user_pwd;
    /**
     * Container of the banner text and its close icon; hiding it removes the whole banner.
     */
    private LinearLayout ll_fragment_study_course;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_course, null);
        rv_fragment_course = (RecyclerView) view.findViewById(R.id.rv_fragment_course);
        loadView_fragment_course = (LoadingView) view.findViewById(R.id.loadView_fragment_course);
        tv_fragment_course_wenan = (TextView) view.findViewById(R.id.tv_fragment_course_wenan);
        iv_fragment_course_wenan_close = (ImageView) view.findViewById(R.id.iv_fragment_course_wenan_close);
        ll_fragment_study_course = (LinearLayout) view.findViewById(R.id.ll_fragment_study_course);
        return view;
    }

    @Override
    public void initData() {
        tv_fragment_course_wenan.setText("想考高分的小伙伴一定要学这些呢");
        getCourseList();
    }

    @Override
    public void initListen() {
        iv_fragment_course_wenan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE rather than INVISIBLE, so the banner stops taking layout space.
                ll_fragment_study_course.setVisibility(View.GONE);
            }
        });
        ItemClickSupport.addTo(rv_fragment_course).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Read on every tap because the verification request sends it as the device code;
                // getDeviceId needs the phone-state permission.
                imei = ((TelephonyManager) getActivity().getSystemService(Activity.TELEPHONY_SERVICE)).getDeviceId();
                String pwd = SpUtils.getString(mActivity, "pwd", "");
                String acode = SpUtils.getString(mActivity, "acode", "");
                String username = SpUtils.getString(mActivity, "username", "");
                // Decrypts only when all three stored values are present, matching the check that
                // later decides whether the server is asked at all.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    try {
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        user_pwd = AESUtil.decrypt("pwd", pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                intent.putExtra("flag", "cid");
                // The position is both this extra and the index into courseList_lits for the
                // extras below, so it relies on the list and the adapter having the same order.
                intent.putExtra("position", position);//哪个item
                // Before a successful load the Intent carries only flag and position.
                if (courseList_lits != null) {
                    intent.putExtra("cid", courseList_lits.get(position).getKc_id());
                    intent.putExtra("money", courseList_lits.get(position).getMoney());
                    intent.putExtra("jieshu", courseList_lits.get(position).getJie());
                    intent.putExtra("cname", courseList_lits.get(position).getCname());
                    intent.putExtra("teacher", courseList_lits.get(position).getTeacher());
                    intent.putExtra("pic", courseList_lits.get(position).getPic());
                    intent.putExtra("kechengzhuangtai", courseList_lits.get(position).getFlag());

                }
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    // Only a logged-in user reaches this check. The details page opens only if the
                    // session is confirmed, and onError shows a toast instead.
                    NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", imei, "pwd", user_pwd, new Callback.CommonCallback<String>() {
                        // A non-empty reply sends the user to LoginActivity, and the course Intent
                        // built above is dropped.
                        @Override
                        public void onSuccess(String result) {
                            //空-----代表登录成功正常跳转-----其他就是账户登录
                            if (TextUtils.isEmpty(result)) {
                                showNoWifiPlayVideoDialog(intent);
                            } else {
                                ToastUtil.showToast(mActivity, "您的账号已在其他设备登录，请重新登录");
                                //登录页面
                                Intent intent1 = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent1);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // The details page does not open here, so a network failure blocks the
                            // tap for a logged-in user.
                            ToastUtil.showToast(mActivity, "网络异常，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // With no stored credentials there is nothing to verify, so the Intent is
                    // passed on without a server round trip.
                    showNoWifiPlayVideoDialog(intent);
                }

            }
        });
    }

    /**
     * Asks for the course list under the category value passed as "types". The user and access
     * code go along when stored, so the reply can depend on the account.
     */
    private void getCourseList() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            // When either stored value is empty, both are sent as they were read: the empty one as
            // an empty string, the other still encrypted.
            if (!"".equals(username) && !"".equals(acode)) {
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }
            // Any exception from decryption skips this call entirely, since the catch below only
            // logs it, so the loading view stays on screen.
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types", "冲刺套餐", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Runs on every path that ends the request except cancellation, which leaves
                    // the loader visible.
                    loadView_fragment_course.setVisibility(View.GONE);
                    GetCourseListGBean bean = ParseDataUtil.parse(result, GetCourseListGBean.class);
                    // Kept in the field so item clicks can read the same entries the adapter
                    // shows.
                    courseList_lits = bean.getList();
                    // Span count 2 gives two cards per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                    rv_fragment_course.setLayoutManager(layoutManager);
                    rv_fragment_course.addItemDecoration(new Study_BasicsFragment.SpaceItemDecoration(20));
                    rv_fragment_course.setAdapter(new MyRecycleViewAdapter(courseList_lits));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadView_fragment_course.setVisibility(View.GONE);
                    ToastUtil.showToast(mActivity, "网络异常，请稍后重试");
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
     * Pushes every laid-out item down by a fixed number of pixels, which gives the gaps between
     * grid rows.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Views not bound to an adapter position get no offset.
            if (parent.getChildPosition(view) != RecyclerView.NO_POSITION) {
                outRect.top = space;
            }
        }
    }

    /**
     * Clips each loaded bitmap to a rounded rectangle whose corner radii scale with the image
     * size.
     */
    public static class PicassoRoundTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            int w = source.getWidth();
            int h = source.getHeight();

            Bitmap result = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rectF = new RectF(new Rect(0, 0, w, h));

            // Radii use integer division. A 200 by 100 bitmap gives radii 20 and 10, and a 9 by 9
            // bitmap gives 0, which means square corners.
            canvas.drawRoundRect(rectF, w / 10, h / 10, paint);

            Paint paint2 = new Paint();
            // SRC_ATOP keeps source pixels only where the rounded rectangle was already drawn, so
            // the corners outside it stay transparent.
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            canvas.drawBitmap(source, 0, 0, paint2);

            // The Transformation contract requires recycling the input when a new bitmap is
            // returned; returning a different bitmap without doing so makes Picasso throw.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // Becomes part of Picasso's cache key. The transform has no parameters, so one
            // constant key serves every instance.
            return "roundcorner";
        }
    }

    /**
     * Binds each course entry to a card. Its list is the same reference the fragment stores, so
     * positions match for the click handler.
     */
    private class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder> {

        private List<GetCourseListGBean.ListBean> courseList_lits;

        public MyRecycleViewAdapter(List<GetCourseListGBean.ListBean> courseList_lits) {
            this.courseList_lits = courseList_lits;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_recycleview_item, parent, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Card height is 8/25 of screenHeight; for a height of 1920 that is 15360 / 25,
            // truncated to 614 pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 8 / 25);
            holder.rl_fragment_course_recycleview_item.setLayoutParams(layoutParams);
            holder.tv_title.setText(courseList_lits.get(position).getCname());
            // The mode label and its background are fixed for every card in this fragment, not
            // read from the entry.
            holder.tv_mode.setText("冲刺");
            holder.tv_mode.setBackgroundResource(R.mipmap.chongci);
            holder.tv_fragment_course_recycleview_item_jieshu.setText(courseList_lits.get(position).getJie()+"节");//jie  节数
            holder.tv_fragment_course_recycleview_item_renshu.setText(courseList_lits.get(position).getRen()+"人");//ren  人数
            // fit() resizes to the ImageView's measured size before the rounding transform runs. A
            // failed load shows the bundled fallback drawable instead.
            Picasso.with(mActivity).load(courseList_lits.get(position).getPic()).error(R.drawable.test).fit().transform(new PicassoRoundTransform()).into(holder.iv_title);
        }

        @Override
        public int getItemCount() {
            // Matches the size of the list parsed from the response.
            return courseList_lits.size();
        }

        /**
         * Looks up each card's views once when the holder is created, so binding only sets values.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_title;
            ImageView iv_title;
            TextView tv_mode;
            private TextView tv_fragment_course_recycleview_item_jieshu;
            private TextView tv_fragment_course_recycleview_item_renshu;
            private RelativeLayout rl_fragment_course_recycleview_item;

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
}
