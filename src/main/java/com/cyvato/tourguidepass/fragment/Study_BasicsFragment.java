/*
 * Loads a course list from the server and shows it as a two-column grid of cards with rounded
 * images; on a tap it checks the saved login before passing on a course-details Intent. initData
 * sets the banner text and starts getCourseList, whose success callback stores the list in
 * courseList_lits and only then installs the layout manager, spacing and adapter. The click
 * handler reads that same field to fill the Intent, so a tap before the list arrives carries only
 * flag and position. Saved credentials are kept in SpUtils in encrypted form and are decrypted
 * with AESUtil both when loading and on each tap.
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
import android.support.v4.app.ActivityCompat;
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
 * 学习-课程
 */

public class Study_BasicsFragment extends BaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    private LoadingView loadView_fragment_course;
    /**
     * Null until getCourseList succeeds; it is set in the network callback and read by the click
     * handler.
     */
    private List<GetCourseListGBean.ListBean> courseList_lits;
    private RecyclerView rv_fragment_course;//课程列表

    private TextView tv_fragment_course_wenan;//学习-课程-文案
    private ImageView iv_fragment_course_wenan_close;//学习-课程-文案 关闭按钮
    private LinearLayout ll_fragment_study_course;

    /**
     * Read from the telephony service on each tap and sent as the appcode value of the
     * verification request.
     */
    private String imei;
    /**
     * Decrypted credentials from the latest tap; they are rewritten only when all three stored
     * values are non-empty and decryption succeeds.
     */
    private String user_acode;
    private String user_username;
    private String user_pwd;

    private int REQUEST_READ_PHONE_STATE = 0;

    public Study_BasicsFragment() {
    }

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
        tv_fragment_course_wenan.setText("这里的课程适合零基础的小伙伴学习哦");
        getCourseList();
    }

    @Override
    public void initListen() {
        iv_fragment_course_wenan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_fragment_study_course.setVisibility(View.GONE);
            }
        });
        ItemClickSupport.addTo(rv_fragment_course).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
                // The device id is read on every tap, before any branch, so it is ready for the
                // verification request.
                imei = ((TelephonyManager) getActivity().
                        getSystemService(getActivity().TELEPHONY_SERVICE)).getDeviceId();
                //登录密码
                String pwd = SpUtils.getString(mActivity, "pwd", "");
                //登录acode
                String acode = SpUtils.getString(mActivity, "acode", "");
                //登录username
                String username = SpUtils.getString(mActivity, "username", "");

                // Decrypts only when all three stored values exist. If a call throws, the
                // exception is printed, and the user_ fields keep their earlier values, which are
                // null on a first tap.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {//说明以前登录过
                    //解密
                    try {
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        user_pwd = AESUtil.decrypt("pwd", pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Built before the login check and declared final, so the anonymous callback below
                // can pass on the same Intent.
                final Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                //给这个课程详情页面传标记flag
                intent.putExtra("flag", "cid");//课程
                intent.putExtra("position", position);
                // Extras are copied from the fetched list at the tapped position; the adapter
                // binds from the same list, so the position matches the tapped card.
                if (courseList_lits!=null) {
                    intent.putExtra("cid", courseList_lits.get(position).getKc_id());//kc_id
                    intent.putExtra("money", courseList_lits.get(position).getMoney());//钱
                    intent.putExtra("jieshu", courseList_lits.get(position).getJie());//节数
                    intent.putExtra("cname", courseList_lits.get(position).getCname());//标题
                    intent.putExtra("teacher", courseList_lits.get(position).getTeacher());//老师
                    intent.putExtra("pic", courseList_lits.get(position).getPic());//图片
                    intent.putExtra("kechengzhuangtai", courseList_lits.get(position).getFlag());//课程状态
                }
                // If any stored value is empty, no request is sent and the Intent goes straight to
                // showNoWifiPlayVideoDialog.
                if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {//未登录过,可以播放
                    showNoWifiPlayVideoDialog(intent);
                } else {//登录过,验证一下是否在其他设备登录
                    // Asks the server whether this account is signed in on another device, sending
                    // the decrypted credentials and the device id. onCancelled, onError and
                    // onFinished do nothing, so a failed request gives the tap no visible result.
                    NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", imei, "pwd", user_pwd, new Callback.CommonCallback<String>() {
                        @Override
                        public void onCancelled(Callback.CancelledException arg0) {

                        }

                        @Override
                        public void onError(Throwable arg0, boolean arg1) {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onSuccess(String result0) {
                            // An empty reply lets the Intent proceed; any other reply shows a
                            // toast and opens LoginActivity instead of the course.
                            if (TextUtils.isEmpty(result0)) {//未在其他设备登录,可以播放
                                showNoWifiPlayVideoDialog(intent);
                            } else {//返回信息不为空,说明该账号已经在其他设备登录了,跳到登录页面
                                ToastUtil.showToast(mActivity, "您的账号已在其他设备登录，请重新登录");
                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * 获取课程列表 uid 用户名 acode 登陆密钥 types 基础套餐
     * <p>
     * 获取成功后才进行复值操作 防止全局变量被覆盖
     */
    private void getCourseList() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            // Credentials are decrypted only when both username and acode are stored; otherwise
            // both are sent as stored, which may be empty strings.
            if (!"".equals(username) && !"".equals(acode)) {
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types", "基础套餐", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // Only onSuccess hides the loading view; the other callbacks leave it showing.
                    loadView_fragment_course.setVisibility(View.GONE);
                    GetCourseListGBean getCourseListGBean = ParseDataUtil.parse(result, GetCourseListGBean.class);
                    courseList_lits = getCourseListGBean.getList();
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);//设置几列
                    rv_fragment_course.setLayoutManager(layoutManager);
                    // Gives each card a 20-pixel gap above it.
                    rv_fragment_course.addItemDecoration(new SpaceItemDecoration(20));
                    rv_fragment_course.setAdapter(new MyRecycleViewAdapter(courseList_lits));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyRecycleViewAdapter extends RecyclerView.Adapter<MyRecycleViewAdapter.MyViewHolder> {

        private List<GetCourseListGBean.ListBean> courseList_lits;

        public MyRecycleViewAdapter(List<GetCourseListGBean.ListBean> courseList_lits) {
            this.courseList_lits = courseList_lits;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent and attachToRoot false, so the card gets the RecyclerView's
            // layout params but is added to the screen by the RecyclerView itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_recycleview_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Card height is eight twenty-fifths of screenHeight with integer math; for example,
            // 1920 gives 15360 / 25 = 614.
            RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight * 8 / 25);
            holder.rl_fragment_course_recycleview_item.setLayoutParams(pa);
            holder.tv_title.setText(courseList_lits.get(position).getCname());
            holder.tv_mode.setText("基础");
            holder.tv_mode.setBackgroundResource(R.mipmap.jichu);
            holder.tv_fragment_course_recycleview_item_jieshu.setText(courseList_lits.get(position).getJie() + "节");
            holder.tv_fragment_course_recycleview_item_renshu.setText(courseList_lits.get(position).getRen() + "人");
            // Picasso fits the image to the ImageView, rounds it with PicassoRoundTransform and
            // shows R.drawable.test if loading fails.
            Picasso.with(mActivity).load(courseList_lits.get(position).getPic()).error(R.drawable.test).fit().transform(new PicassoRoundTransform()).into(holder.iv_title);
        }

        @Override
        public int getItemCount() {
            // Size of the list given at construction; the adapter is created only after a
            // successful parse.
            return courseList_lits.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_title;
            ImageView iv_title;
            TextView tv_mode;
            TextView tv_fragment_course_recycleview_item_jieshu;
            TextView tv_fragment_course_recycleview_item_renshu;
            RelativeLayout rl_fragment_course_recycleview_item;

            public MyViewHolder(View view) {
                super(view);
                tv_title = (TextView) view.findViewById(R.id.tv_fragment_course_item_title);
                iv_title = (ImageView) view.findViewById(R.id.iv_fragment_course_item_title);
                tv_mode = (TextView) view.findViewById(R.id.tv_fragment_course_item_mode);
                tv_fragment_course_recycleview_item_jieshu = (TextView) view.findViewById(R.id.tv_fragment_course_recycleview_item_jieshu);
                tv_fragment_course_recycleview_item_renshu = (TextView) view.findViewById(R.id.tv_fragment_course_recycleview_item_renshu);
                rl_fragment_course_recycleview_item = (RelativeLayout) view.findViewById(R.id.rl_fragment_course_recycleview_item);
            }
        }

    }

    /**
     * 给RecycleView的item之间添加空隙
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only items with a known adapter position get the top gap; the other sides keep a
            // zero offset.
            int itemPosition = parent.getChildPosition(view);
            if (itemPosition != RecyclerView.NO_POSITION) {
                outRect.top = space;
            }
        }
    }

    /**
     * Picasso加载网络图片的圆角
     */
    public static class PicassoRoundTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int widthLight = source.getWidth();
            int heightLight = source.getHeight();

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvasOld = new Canvas(output);
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Corner radii are a tenth of each side with integer division; for example, a 300 by
            // 200 bitmap gets radii 30 and 20.
            canvasOld.drawRoundRect(new RectF(new Rect(0, 0, widthLight,
                            heightLight)), widthLight / 10,
                    heightLight / 10, paint);

            // 只在圆角矩形内绘制原图
            Paint paintImg = new Paint();
            // SRC_ATOP keeps source pixels only where the round rectangle was already drawn, so
            // the corners outside it stay transparent.
            paintImg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvasOld.drawBitmap(source, 0, 0, paintImg);
            // Picasso expects a transformation that returns a new bitmap to recycle the input;
            // source must not be used after this.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso adds this key to its cache key, so images loaded with this transform are
            // cached apart from untransformed ones.
            return "roundcorner";
        }
    }
}
