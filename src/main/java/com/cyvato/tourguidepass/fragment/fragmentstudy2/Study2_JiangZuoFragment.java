/*
 * Lists the courses of type "导考套餐" fetched from the server and opens a course's details after a
 * login check. initData sets up the RecyclerView and then calls getdata, whose asynchronous
 * success callback parses the reply into GetCourseListGBean and attaches a MyRecycleviewAdapter.
 * Each bound row gets a click listener that needs the READ_PHONE_STATE permission. The listener
 * decrypts the saved credentials into the fragment's three user_ fields and sends them, with the
 * device id, in a LoginVerification request. An empty reply passes the prepared Intent to
 * showNoWifiPlayVideoDialog, and any other reply opens LoginActivity.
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

public class Study2_JiangZuoFragment extends BaseFragment{
    private RecyclerView rv_fragment_bishi;
    /**
     * Holds the list from the latest successful getCourseList reply; the adapter is given this
     * same List object.
     */
    private List<GetCourseListGBean.ListBean> jiangzuolist;
    private LoadingView loadView_fragment_bishi;//加载圈
    /**
     * Decrypted acode, username and pwd are written only by a row click when all three saved
     * values are non-empty, and that click's LoginVerification request reads them. A decrypt that
     * throws leaves that field and the later ones with their previous values, null before the
     * first success.
     */
    private String user_acode;
    private String user_username;
    private String user_pwd;

    @Override
    public View initView() {
        // Inflated with a null parent, so the unattached root view is returned to BaseFragment.
        View view = View.inflate(mActivity, R.layout.fragment_bishi, null);
        rv_fragment_bishi = (RecyclerView) view.findViewById(R.id.rv_fragment_bishi);
        loadView_fragment_bishi = (LoadingView) view.findViewById(R.id.loadView_fragment_bishi);
        return view;
    }
    @Override
    public void initData() {
        // The list is configured before the request starts, so the adapter set in getdata's
        // callback lands on a ready RecyclerView.
        initRecyclerView(rv_fragment_bishi);
        getdata();
    }


    private void initRecyclerView(RecyclerView rd) {
        LinearLayoutManager ll = new LinearLayoutManager(mActivity);
        rd.setLayoutManager(ll);
        // VERTICAL is also the LinearLayoutManager default.
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        rd.addItemDecoration(new MyDecoration(mActivity, 1));
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip a full relayout on them.
        rd.setHasFixedSize(true);
        rd.setNestedScrollingEnabled(false);
    }
    public void getdata() {
        try {
            String username = SpUtils.getString(getActivity(), "username", "");
            String acode = SpUtils.getString(getActivity(), "acode", "");
            // Decrypts only when both saved values are non-empty; otherwise both are sent exactly
            // as read, so with nothing saved the request carries an empty uid and acode.
            if (!"".equals(username) && !"".equals(acode)){
                // The preference key is passed as decrypt's first argument; if decrypt throws, the
                // catch below runs and no request is sent.
                username = AESUtil.decrypt("username", username);
                acode = AESUtil.decrypt("acode", acode);
            }

            // Arguments after the action name alternate parameter name and value; types is fixed
            // to "导考套餐" in this fragment.
            NewHRUtil.userGetInfo("getCourseList", "uid", username, "acode", acode, "types","导考套餐", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The loading circle is hidden before parsing, so it is gone even if parsing
                    // or building the list fails.
                    loadView_fragment_bishi.setVisibility(View.GONE);
                    GetCourseListGBean getCourseListGBean = ParseDataUtil.parse(s, GetCourseListGBean.class);
                    jiangzuolist = getCourseListGBean.getList();
                    Log.i("tag_dev", "bishilist===" + jiangzuolist.size());
                    // A new adapter is built on every success and replaces any adapter already
                    // set.
                    MyRecycleviewAdapter myRecycleviewAdapter = new MyRecycleviewAdapter(R.layout.fragment_bishi_item, jiangzuolist);
                    rv_fragment_bishi.setAdapter(myRecycleviewAdapter);
                }

                // Error, cancellation and finish do nothing, so after a failed request the loading
                // circle stays visible and no list appears.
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
            // Only exceptions from reading or decrypting the saved values or from starting the
            // request reach here; the callbacks run later, outside this try.
            e.printStackTrace();
        }
    }
    /**
     * BaseQuickAdapter inflates fragment_bishi_item for each row and calls convert once per bound
     * position with that position's bean.
     */
    class MyRecycleviewAdapter extends BaseQuickAdapter<GetCourseListGBean.ListBean, BaseViewHolder> {
        public MyRecycleviewAdapter(int layoutResId, @Nullable List<GetCourseListGBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GetCourseListGBean.ListBean listBean) {
            // For example, ren 30 and jie 12 show as "30人" and "12节".
            baseViewHolder.setText(R.id.tv_kecheng_title, listBean.getCname());
            baseViewHolder.setText(R.id.tv_kecheng_ren, listBean.getRen()+"人");
            baseViewHolder.setText(R.id.tv_kecheng_jie, listBean.getJie()+"节");
            ImageView iv_kecheng_pic = (ImageView) baseViewHolder.getView(R.id.iv_kecheng_pic);
            // Picasso loads the pic URL and fit() resizes it to the view's measured bounds;
            // R.drawable.test is shown if loading fails.
            Picasso.with(mActivity)
                    .load(listBean.getPic())
                    .error(R.drawable.test)
                    .fit()
                    .into(iv_kecheng_pic);

            String biaoqian = listBean.getBiaoqian();
            // Only these four labels set the type icon. Any other label clears the image view.
            if("基础".equals(biaoqian)){
                baseViewHolder.setImageResource(R.id.iv_kecheng_type,R.mipmap.kc_jichu);
            }else if("提升".equals(biaoqian)){
                baseViewHolder.setImageResource(R.id.iv_kecheng_type,R.mipmap.kc_tisheng);
            }else if("冲刺".equals(biaoqian)){
                baseViewHolder.setImageResource(R.id.iv_kecheng_type,R.mipmap.kc_chongci);
            }else if("面试".equals(biaoqian)){
                baseViewHolder.setImageResource(R.id.iv_kecheng_type,R.mipmap.kc_mianshi);
            }else{
                ((ImageView) baseViewHolder.getView(R.id.iv_kecheng_type)).setImageDrawable(null);
            }
            // Captured at bind time, so the click sends the position the row had when it was
            // bound.
            final int position = baseViewHolder.getLayoutPosition();
            baseViewHolder.getView(R.id.iv_kecheng_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断权限;Android 6.0 为了保护用户隐私的
                    int permissionCheck = ActivityCompat.checkSelfPermission(mActivity,
                            Manifest.permission.READ_PHONE_STATE);
                    // Without the permission the click does nothing: no request, dialog or
                    // activity starts.
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        TelephonyManager mTm = (TelephonyManager) Study2_JiangZuoFragment.this.getActivity().getSystemService(mActivity
                                .TELEPHONY_SERVICE);
                        // getDeviceId is called only after the permission check it depends on, and
                        // its value is sent as appcode.
                        String appcode = mTm.getDeviceId();
                        // These locals shadow the same-named fields and hold the still-encrypted
                        // saved strings; the fields are written only through
                        // Study2_JiangZuoFragment.this.
                        String user_pwd = SpUtils.getString(mActivity, "pwd", "");
                        String user_acode = SpUtils.getString(mActivity, "acode", "");
                        String user_username = SpUtils.getString(mActivity, "username", "");
                        if (!TextUtils.isEmpty(user_acode)&&!TextUtils.isEmpty(user_username)&&!TextUtils.isEmpty(user_pwd)){
                            try {
                                Study2_JiangZuoFragment.this.user_acode = AESUtil.decrypt("acode", user_acode);
                                Study2_JiangZuoFragment.this.user_username = AESUtil.decrypt("username", user_username);
                                Study2_JiangZuoFragment.this.user_pwd = AESUtil.decrypt("pwd", user_pwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The Intent is built before verification so that either branch below can
                        // hand it to showNoWifiPlayVideoDialog.
                        Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
                        intent.putExtra("flag","cid");
                        intent.putExtra("position",position);
                        // "flag" is always the string "cid", while the bean's own flag travels
                        // under "kechengzhuangtai".
                        intent.putExtra("cid", listBean.getKc_id());
                        intent.putExtra("money",listBean.getMoney());
                        intent.putExtra("jieshu",listBean.getJie());
                        intent.putExtra("cname",listBean.getCname());
                        intent.putExtra("teacher",listBean.getTeacher());
                        intent.putExtra("pic",listBean.getPic());
                        intent.putExtra("kechengzhuangtai",listBean.getFlag());
                        //判断本地保存的这三个参数是否为空
                        if (TextUtils.isEmpty(user_acode)||TextUtils.isEmpty(user_username)||TextUtils.isEmpty(user_pwd)){
                            // This test uses the encrypted locals, so a failed decrypt still takes
                            // the verification branch, sending whatever the fields held.
                            showNoWifiPlayVideoDialog(intent);
                        }else{
                            // LoginVerification receives the decrypted fields and the device id;
                            // the Intent is captured by the callback below.
                            NewHRUtil.userGetInfo("LoginVerification", "acode", Study2_JiangZuoFragment.this.user_acode, "Uid", Study2_JiangZuoFragment.this.user_username, "appcode", appcode, "pwd", Study2_JiangZuoFragment.this.user_pwd, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // An empty reply counts as a valid session and continues to
                                    // the dialog with the course Intent.
                                    if (TextUtils.isEmpty(s)){
                                        showNoWifiPlayVideoDialog(intent);
                                    }else{
                                        // Any non-empty reply shows the toast and opens
                                        // LoginActivity, and the course Intent is never used.
                                        ToastUtil.showToast(mActivity,"您的账号已在其他设备登录，请重新登录");
                                        Intent intent1 = new Intent(mActivity, LoginActivity.class);
                                        startActivity(intent1);
                                    }
                                }
                                // A failed or cancelled verification leaves the click with no
                                // visible result.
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
            });//设置布局点击事件
    }
}
}
