/*
 * Shows the courses of type "面试" from the server and, on a row tap, verifies the saved login
 * before offering the course details. initData configures the RecyclerView and then calls getdata.
 * getdata's asynchronous success callback parses the reply and installs a MyRecycleviewAdapter
 * built from the parsed list. A tapped row, given READ_PHONE_STATE, decrypts the stored
 * credentials into the user_ fields and posts them with the device id to LoginVerification. An
 * empty reply hands the ready Intent to showNoWifiPlayVideoDialog; any other reply opens
 * LoginActivity.
 */
package com.cyvato.tourguidepass.fragment.fragmentstudy2;

import android.Manifest;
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

public class Study2_MianShiFragment extends BaseFragment{
    private RecyclerView rv_fragment_bishi;
    /**
     * Replaced by each successful getCourseList reply; the adapter wraps this same List.
     */
    private List<GetCourseListGBean.ListBean> mianshilist;
    private LoadingView loadView_fragment_bishi;//加载圈
    /**
     * Set only by a row click when all three stored strings are non-empty, and read by that
     * click's verification request. A throwing decrypt leaves the remaining fields unchanged, null
     * until a first success.
     */
    private String user_acode;
    private String user_username;
    private String user_pwd;

    @Override
    public View initView() {
        // The null parent means the root view is returned unattached for BaseFragment to place.
        View view = View.inflate(mActivity, R.layout.fragment_bishi, null);
        rv_fragment_bishi = (RecyclerView) view.findViewById(R.id.rv_fragment_bishi);
        loadView_fragment_bishi = (LoadingView) view.findViewById(R.id.loadView_fragment_bishi);
        return view;
    }
    @Override
    public void initData() {
        // The RecyclerView is configured first so that the adapter set later by the request's
        // callback has a layout manager.
        initRecyclerView(rv_fragment_bishi);
        getdata();
    }


    private void initRecyclerView(RecyclerView rd) {
        LinearLayoutManager ll = new LinearLayoutManager(mActivity);
        rd.setLayoutManager(ll);
        // VERTICAL matches the LinearLayoutManager default.
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rd.addItemDecoration(new MyDecoration(mActivity, 1));
        // The RecyclerView size is declared independent of adapter contents, which lets content
        // changes skip a full relayout.
        rd.setHasFixedSize(true);
        rd.setNestedScrollingEnabled(false);
    }
    public void getdata() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            // Both values are decrypted only if both are non-empty; otherwise they go out as read,
            // and an empty uid and acode are sent when nothing is stored.
            if (!"".equals(username) && !"".equals(acode)){
                // decrypt takes the preference key first; if it throws, the catch below runs and
                // the request is never started.
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }

            // Parameter names and values alternate after the action name; types is fixed to "面试"
            // here.
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types","面试", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The loading circle is hidden first, so it disappears even if the parse or
                    // the list access below throws.
                    loadView_fragment_bishi.setVisibility(View.GONE);
                    GetCourseListGBean getCourseListGBean = ParseDataUtil.parse(s, GetCourseListGBean.class);
                    mianshilist = getCourseListGBean.getList();
                    Log.i("tag_dev", "bishilist===" + mianshilist.size());
                    // Each success constructs a fresh adapter that replaces the previous one.
                    MyRecycleviewAdapter myRecycleviewAdapter = new MyRecycleviewAdapter(R.layout.fragment_bishi_item, mianshilist);
                    rv_fragment_bishi.setAdapter(myRecycleviewAdapter);
                }

                // The error, cancel and finish callbacks are empty, so a failed request leaves the
                // loading circle showing and the list empty.
                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Catches only failures before the request is sent; the callbacks run later, outside
            // this try.
            e.printStackTrace();
        }
    }
    /**
     * BaseQuickAdapter inflates fragment_bishi_item per row and calls convert with the bean at
     * each bound position.
     */
    class MyRecycleviewAdapter extends BaseQuickAdapter<GetCourseListGBean.ListBean, BaseViewHolder> {
        public MyRecycleviewAdapter(int layoutResId, @Nullable List<GetCourseListGBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetCourseListGBean.ListBean listBean) {
            baseViewHolder.setText(R.id.tv_kecheng_title, listBean.getCname());
            // A ren of 30 shows "30人"; below, a jie of 12 shows "12节".
            baseViewHolder.setText(R.id.tv_kecheng_ren, listBean.getRen()+"人");
            baseViewHolder.setText(R.id.tv_kecheng_jie, listBean.getJie()+"节");
            ImageView iv_kecheng_pic = (ImageView) baseViewHolder.getView(R.id.iv_kecheng_pic);
            // fit() scales the image to the view's measured size; R.drawable.test replaces it when
            // the load fails.
            Picasso.with(mActivity)
                    .load(listBean.getPic())
                    .error(R.drawable.test)
                    .fit()
                    .into(iv_kecheng_pic);
            // Read during binding, so the click sends the position the row had when it was bound.
            final int position = baseViewHolder.getLayoutPosition();
            String biaoqian = listBean.getBiaoqian();
            // Only the 面试 label sets an icon; other labels clear the type image.
            if ("面试".equals(biaoqian)){
                baseViewHolder.setImageResource(R.id.iv_kecheng_type,R.mipmap.kc_mianshi);
            } else {
                ((ImageView) baseViewHolder.getView(R.id.iv_kecheng_type)).setImageDrawable(null);
            }
            baseViewHolder.getView(R.id.iv_kecheng_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断权限;Android 6.0 为了保护用户隐私的
                    int permissionCheck = ActivityCompat.checkSelfPermission(mActivity,
                            Manifest.permission.READ_PHONE_STATE);
                    // If the permission is missing, the tap has no effect at all.
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager mTm = (TelephonyManager) Study2_MianShiFragment.this.getActivity().getSystemService(mActivity
                                .TELEPHONY_SERVICE);
                        // The permission checked above is what getDeviceId requires; the result is
                        // sent as appcode.
                        String appcode = mTm.getDeviceId();
                        // The locals shadow the same-named fields and stay encrypted; decrypted
                        // values go to the fields through Study2_MianShiFragment.this.
                        String user_pwd = SpUtils.getString(mActivity, "pwd", "");
                        String user_acode = SpUtils.getString(mActivity, "acode", "");
                        String user_username = SpUtils.getString(mActivity, "username", "");
                        if (!TextUtils.isEmpty(user_acode)&&!TextUtils.isEmpty(user_username)&&!TextUtils.isEmpty(user_pwd)){
                            try {
                                Study2_MianShiFragment.this.user_acode = AESUtil.decrypt("acode", user_acode);
                                Study2_MianShiFragment.this.user_username = AESUtil.decrypt("username", user_username);
                                Study2_MianShiFragment.this.user_pwd = AESUtil.decrypt("pwd", user_pwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The Intent is prepared before the verification so both outcomes below
                        // can reuse it.
                        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                        // "flag" always carries "cid", and the bean's own flag is sent as
                        // "kechengzhuangtai".
                        intent.putExtra("flag","cid");
                        intent.putExtra("position",position);
                        intent.putExtra("cid", listBean.getKc_id());
                        intent.putExtra("money",listBean.getMoney());
                        intent.putExtra("jieshu",listBean.getJie());
                        intent.putExtra("cname",listBean.getCname());
                        intent.putExtra("teacher",listBean.getTeacher());
                        intent.putExtra("pic",listBean.getPic());
                        intent.putExtra("kechengzhuangtai",listBean.getFlag());
                        //判断本地保存的这三个参数是否为空
                        if (TextUtils.isEmpty(user_acode)||TextUtils.isEmpty(user_username)||TextUtils.isEmpty(user_pwd)){
                            // The emptiness test is on the encrypted locals, so a failed decrypt
                            // still leads to verification with the fields' earlier values.
                            showNoWifiPlayVideoDialog(intent);
                        }else{
                            // The verification callback captures the Intent built above.
                            NewHRUtil.userGetInfo("LoginVerification", "acode", Study2_MianShiFragment.this.user_acode, "Uid", Study2_MianShiFragment.this.user_username, "appcode", appcode, "pwd", Study2_MianShiFragment.this.user_pwd, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // An empty reply is taken as a valid session, so the course
                                    // Intent goes on to the dialog.
                                    if (TextUtils.isEmpty(s)){
                                        showNoWifiPlayVideoDialog(intent);
                                    }else{
                                        // A non-empty reply shows the toast, opens LoginActivity
                                        // and drops the course Intent.
                                        ToastUtil.showToast(mActivity,"您的账号已在其他设备登录，请重新登录");
                                        Intent intent1 = new Intent(mActivity, LoginActivity.class);
                                        startActivity(intent1);
                                    }
                                }
                                // If verification fails or is cancelled, the tap produces nothing
                                // visible.
                                @Override
                                public void onError(Throwable throwable, boolean b) {

                                }
                                @Override
                                public void onCancelled(CancelledException e) {

                                }
                                @Override
                                public void onFinished() {

                                }
                            });
                        }

                    }
                }
            });
        }
    }
}
