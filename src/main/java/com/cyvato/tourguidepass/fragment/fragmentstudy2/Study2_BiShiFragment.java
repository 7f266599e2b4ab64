/*
 * Loads the written-exam course list from the server and shows it as cards; tapping a card may
 * verify the login before the course is offered. getdata sends a getCourseList request of type
 * "笔试" using the stored uid and acode, and the success callback parses the reply and sets a
 * BaseQuickAdapter on the RecyclerView. On a tap, the card checks the phone-state permission,
 * decrypts the stored credentials, and sends them with the device id to LoginVerification.
 * Depending on the reply, it either passes the prepared course intent to showNoWifiPlayVideoDialog
 * or sends the user to LoginActivity. The user_* fields carry the decrypted values from the tap
 * handler into that request.
 */
package com.cyvato.tourguidepass.fragment.fragmentstudy2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.CourseDetailsActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetCourseListGBean;
import com.cyvato.tourguidepass.ui.MyDecoration;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.List;

import org.xutils.common.Callback;

public class Study2_BiShiFragment extends BaseFragment {

    private RecyclerView rv_fragment_bishi;
    private LoadingView loadView_fragment_bishi;
    /**
     * Set only in the success callback; until then the RecyclerView has no adapter.
     */
    private List<GetCourseListGBean.ListBean> bishilist;
    /**
     * Written in the tap handler only when acode, username and pwd are all stored. If decryption
     * throws, they keep whatever earlier taps left in them, which may be null.
     */
    private String user_acode;
    private String user_username;
    private String user_pwd;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_bishi, null);
        rv_fragment_bishi = (RecyclerView) view.findViewById(R.id.rv_fragment_bishi);
        loadView_fragment_bishi = (LoadingView) view.findViewById(R.id.loadView_fragment_bishi);
        return view;
    }

    @Override
    public void initData() {
        // The layout manager and divider are set before the request, so the adapter set later in
        // the callback can lay out right away.
        initRecyclerView(rv_fragment_bishi);
        getdata();
    }

    @Override
    public void initListen() {

    }

    private void initRecyclerView(RecyclerView view) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        view.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        MyDecoration dividerItemDecoration = new MyDecoration(mActivity,
                linearLayoutManager.VERTICAL);
        view.addItemDecoration(dividerItemDecoration);
        // The row size does not change the RecyclerView's own size, and with nested scrolling off,
        // scroll gestures are not passed to a parent.
        view.setHasFixedSize(true);
        view.setNestedScrollingEnabled(false);
    }

    public void getdata() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            // Decryption runs only when both values are stored. If either is empty, both are sent
            // exactly as stored; with nothing stored, both go out as empty strings.
            if (!"".equals(username) && !"".equals(acode)) {
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }
            // The loading view is hidden in onSuccess and onError. After a cancellation it
            // stays on screen and no list is shown.
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types", "笔试", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loadView_fragment_bishi.setVisibility(View.GONE);
                    // The reply is parsed into GetCourseListGBean, and its list becomes both the
                    // adapter data and bishilist.
                    GetCourseListGBean getCourseListGBean = ParseDataUtil.parse(result, GetCourseListGBean.class);
                    bishilist = getCourseListGBean.getList();
                    Log.i("ywy", "bishilist===" + bishilist.size());
                    MyRecycleviewAdapter myRecycleviewAdapter = new MyRecycleviewAdapter(R.layout.fragment_bishi_item, bishilist);
                    rv_fragment_bishi.setAdapter(myRecycleviewAdapter);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadView_fragment_bishi.setVisibility(View.GONE);
                    ToastUtil.showToast(mActivity, "加载失败，请检查网络后重试");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // A decryption failure lands here before the request is sent, so the loading view
            // stays visible and no error toast appears.
            e.printStackTrace();
        }
    }

    /**
     * Binds one course card per list entry and attaches the tap handler that guards entry to the
     * course.
     */
    class MyRecycleviewAdapter extends BaseQuickAdapter<GetCourseListGBean.ListBean, BaseViewHolder> {

        public MyRecycleviewAdapter(int layoutResId, @Nullable List<GetCourseListGBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GetCourseListGBean.ListBean item) {

            helper.setText(R.id.tv_kecheng_title, item.getCname());
            // The enrolled count and lesson count are shown with the suffixes 人 and 节, for example
            // 120 and 8 become "120人" and "8节".
            helper.setText(R.id.tv_kecheng_ren, item.getRen() + "人");
            helper.setText(R.id.tv_kecheng_jie, item.getJie() + "节");

            ImageView imageView = (ImageView) helper.getView(R.id.iv_kecheng_pic);
            Picasso.with(mActivity).load(item.getPic()).error(R.drawable.test).fit().into(imageView);

            String biaoqian = item.getBiaoqian();
            // Only the tags 基础, 提升 and 冲刺 set the type badge; any other tag leaves the badge view
            // as it was.
            if ("基础".equals(biaoqian)) {
                helper.setImageResource(R.id.iv_kecheng_type, R.mipmap.kc_jichu);
            } else if ("提升".equals(biaoqian)) {
                helper.setImageResource(R.id.iv_kecheng_type, R.mipmap.kc_tisheng);
            } else if ("冲刺".equals(biaoqian)) {
                helper.setImageResource(R.id.iv_kecheng_type, R.mipmap.kc_chongci);
            }
            // The position is captured when the card is bound and sent as the "position" extra.
            final  int position = helper.getLayoutPosition();
            // 添加点击事件
            helper.getView(R.id.iv_kecheng_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without READ_PHONE_STATE, the tap does nothing: no verification runs and no
                    // intent is sent.
                    if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager
                            .PERMISSION_GRANTED) {
                        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                        String appcode = telephonyManager.getDeviceId();
                        String pwd = SpUtils.getString(mActivity, "pwd", "");
                        String acode = SpUtils.getString(mActivity, "acode", "");
                        String username = SpUtils.getString(mActivity, "username", "");
                        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                            try {
                                user_acode = AESUtil.decrypt("acode", acode);
                                user_username = AESUtil.decrypt("username", username);
                                user_pwd = AESUtil.decrypt("pwd", pwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The course intent is built before verification so that both the verified
                        // path and the path without stored credentials hand the same extras to
                        // showNoWifiPlayVideoDialog.
                        final Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                        intent.putExtra("flag", "cid");
                        intent.putExtra("position", position);
                        intent.putExtra("cid", item.getKc_id());
                        intent.putExtra("money", item.getMoney());
                        intent.putExtra("jieshu", item.getJie());
                        intent.putExtra("cname", item.getCname());
                        intent.putExtra("teacher", item.getTeacher());
                        intent.putExtra("pic", item.getPic());
                        intent.putExtra("kechengzhuangtai", item.getFlag());
                        // This is the same all-three-present test as before. Users with stored
                        // credentials are checked against the server with this device's id;
                        // everyone else goes straight to the dialog.
                        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                            NewHRUtil.userGetInfo("LoginVerification", "acode", user_acode, "Uid", user_username, "appcode", appcode,
                                    "pwd", user_pwd, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            if (TextUtils.isEmpty(result)) {  //账号没有在其他设备登录
                                                showNoWifiPlayVideoDialog(intent);
                                            } else {
                                                // A non-empty reply means the account is active
                                                // elsewhere, so the course is not offered and
                                                // LoginActivity opens instead.
                                                ToastUtil.showToast(mActivity, "您的账号已在其他设备登录，请重新登录");
                                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // On a network failure, only the toast appears;
                                            // neither the course dialog nor the login page opens.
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
                            showNoWifiPlayVideoDialog(intent);
                        }

                    }
                }
            });
        }
    }
}
