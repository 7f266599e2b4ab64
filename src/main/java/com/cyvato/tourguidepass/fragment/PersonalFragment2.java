/*
 * Builds the personal page: initView inflates the layout and looks up its views, initData decrypts
 * the stored acode and username and, when both are non-empty, calls getUserInfo, and initListen
 * routes row taps to onClick, which opens the matching activity. initView must run before the
 * other two, because both use the views it finds. getUserInfo sends the decrypted pair through
 * NewHRUtil.userGetInfo and, on success, fills the ID, balance, nickname and avatar. The
 * user_acode and user_username fields are shared by initData, onClick, onActivityResult and
 * getUserInfo, and onActivityResult refreshes them after screens opened with request code 16 or 17
 * return.
 */
package com.cyvato.tourguidepass.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.ConsultationActivity;
import com.cyvato.tourguidepass.activity.DownLoadVideoActivity;
import com.cyvato.tourguidepass.activity.LXHCActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.Personal_MasterDegressActivity;
import com.cyvato.tourguidepass.activity.Personal_MyBookActivity2;
import com.cyvato.tourguidepass.activity.Personal_MyMessageActivity;
import com.cyvato.tourguidepass.activity.Personal_TuiJianZhuanQianActivity;
import com.cyvato.tourguidepass.activity.SettingActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * Expects MainActivity as its host, since onResume casts getActivity() to it to read the message
 * list.
 */
public class PersonalFragment2 extends BaseFragment implements View.OnClickListener {

    private LinearLayout rl_fragment_personal2_wdkc;
    private RelativeLayout rl_fragment_personal2_xtxx;
    private RelativeLayout rl_fragment_personal2_sz;
    private ImageView iv_fragment_personal2_touxiang;
    private TextView tv_fragment_personal2_money;
    private TextView tv_fragment_personal2_uid;
    /**
     * Decrypted values; set to empty strings when nothing is stored, and left unchanged from
     * before if decryption throws.
     */
    private String user_acode;
    private String user_username;
    private TextView tv_fragment_personal2_name;
    private RelativeLayout rl_fragment_personal2_yhj;
    private RelativeLayout rl_fragment_personal2_kfrx;
    /**
     * Refreshed from MainActivity on every onResume; onClick attaches it to the message-screen
     * intent only when it is non-null.
     */
    private ArrayList jiGuangMainMessage;
    private LinearLayout ll_fragment_personal2_zwqk;
    private LinearLayout ll_fragment_personal2_tjzq;
    private TextView tv_fragment_personal_yishuati;

    private AlertDialog call_phone;
    private TextView tv_fragment_personal_yixueke;
    private TextView tv_fragment_personal_zhangwodu;
    /**
     * Set to 16 before the profile screen opens; onActivityResult tests its own parameter, not
     * this field.
     */
    private int requestCode;
    private LinearLayout ll_fragment_personal_chongzhi;
    private String user_jifen;
    private String user_xuebi;
    private RelativeLayout rl_fragment_personal_yjjc;
    private RelativeLayout rl_fragment_personal_xzgl;
    private LinearLayout rl_fragment_personal2_lxhc;
    private RelativeLayout rl_fragment_personal2_zixun;

    /**
     * Puts type in the arguments under the key "type"; none of the methods in this class reads it
     * back.
     */
    public static PersonalFragment2 newInstance(String type) {

        PersonalFragment2 fragment = new PersonalFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflated without a parent, so the root view is not attached here and the base class
        // receives it from the return value.
        View view = View.inflate(mActivity, R.layout.fragment_personal2, null);
        //我的看书
        rl_fragment_personal2_wdkc = (LinearLayout) view.findViewById(R.id.rl_fragment_personal2_wdkc);
        //消息通知
        rl_fragment_personal2_xtxx = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal2_xtxx);
        //头像
        iv_fragment_personal2_touxiang = (ImageView) view.findViewById(R.id.iv_fragment_personal2_touxiang);
        tv_fragment_personal2_money = (TextView) view.findViewById(R.id.tv_fragment_personal2_money);
        tv_fragment_personal2_uid = (TextView) view.findViewById(R.id.tv_fragment_personal2_uid);
        tv_fragment_personal2_name = (TextView) view.findViewById(R.id.tv_fragment_personal2_name);
        rl_fragment_personal2_sz = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal2_sz);
        ll_fragment_personal2_zwqk = (LinearLayout) view.findViewById(R.id.ll_fragment_personal2_zwqk);
        ll_fragment_personal2_tjzq = (LinearLayout) view.findViewById(R.id.ll_fragment_personal2_tjzq);
        tv_fragment_personal_yishuati = (TextView) view.findViewById(R.id.tv_fragment_personal_yishuati);
        tv_fragment_personal_yixueke = (TextView) view.findViewById(R.id.tv_fragment_personal_yixueke);
        tv_fragment_personal_zhangwodu = (TextView) view.findViewById(R.id.tv_fragment_personal_zhangwodu);
        rl_fragment_personal2_lxhc = (LinearLayout) view.findViewById(R.id.rl_fragment_personal2_lxhc);
        rl_fragment_personal_xzgl = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_xzgl);
        rl_fragment_personal2_zixun = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal2_zixun);

        return view;
    }

    @Override
    public void initData() {
        // Both values are stored encrypted; with the default of "" the emptiness check below fails
        // when no login was saved.
        String acode = SpUtils.getString(mActivity, "acode", "");
        String username = SpUtils.getString(mActivity, "username", "");
        if (acode != null && !TextUtils.isEmpty(acode) && username != null && !TextUtils.isEmpty(username)) {
            try {
                // Each value is decrypted with its own key name as the first argument. If the
                // second decrypt throws, user_acode is already updated while user_username keeps
                // its earlier value, and getUserInfo is skipped.
                user_acode = AESUtil.decrypt("acode", acode);
                user_username = AESUtil.decrypt("username", username);
                Log.i("用户名", user_username);

                // getUserInfo checks the fields rather than its arguments, so both fields must be
                // assigned before this call.
                getUserInfo(user_acode, user_username);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty strings here make the referral row show the login prompt instead of the
            // referral screen.
            user_acode = "";
            user_username = "";
        }

    }

    @Override
    public void initListen() {
        rl_fragment_personal2_xtxx.setOnClickListener(this);
        ll_fragment_personal2_zwqk.setOnClickListener(this);
        rl_fragment_personal2_wdkc.setOnClickListener(this);
        rl_fragment_personal_xzgl.setOnClickListener(this);
        rl_fragment_personal2_sz.setOnClickListener(this);
        iv_fragment_personal2_touxiang.setOnClickListener(this);
        ll_fragment_personal2_tjzq.setOnClickListener(this);

        rl_fragment_personal2_lxhc.setOnClickListener(this);
        rl_fragment_personal2_zixun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //消息通知
            case R.id.rl_fragment_personal2_xtxx:
                Intent intent7 = new Intent(getActivity(), Personal_MyMessageActivity.class);
                if (jiGuangMainMessage != null) {
                    intent7.putExtra("flag", "jiguang");
                    intent7.putExtra("JiGuang", jiGuangMainMessage);
                }
                // onActivityResult handles only codes 16 and 17, so code 10 returning from the
                // message screen does not reload the user info.
                startActivityForResult(intent7, 10);
                break;
            //掌握情况
            case R.id.ll_fragment_personal2_zwqk:
                Intent intent6 = new Intent(getActivity(), Personal_MasterDegressActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_fragment_personal_xzgl:
                Intent intent3 = new Intent(getActivity(), DownLoadVideoActivity.class);
                startActivity(intent3);
                break;
            //设置
            case R.id.rl_fragment_personal2_sz:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            //头像
            case R.id.iv_fragment_personal2_touxiang:
                Intent intent2 = new Intent(getActivity(), PersonalInformationActivity.class);
                requestCode = 16;
                // Code 16 makes onActivityResult re-read the stored credentials and reload the
                // user info when the profile screen closes.
                startActivityForResult(intent2, requestCode);
                break;
            //我的看书
            case R.id.rl_fragment_personal2_wdkc:
                Intent intentBook = new Intent(getActivity(), Personal_MyBookActivity2.class);
                startActivity(intentBook);
                break;
            //领学互成
            case R.id.rl_fragment_personal2_lxhc:
                Intent intent5 = new Intent(mActivity, LXHCActivity.class);
                startActivity(intent5);
                break;
            //推荐赚钱
            case R.id.ll_fragment_personal2_tjzq:
                // Only a non-empty decrypted pair opens the referral screen; otherwise a dialog
                // that cannot be dismissed by outside taps or back offers the way to login.
                if (user_acode != null && !TextUtils.isEmpty(user_acode) && user_username != null && !TextUtils.isEmpty(user_username)) {
                    Intent intent4 = new Intent(getActivity(), Personal_TuiJianZhuanQianActivity.class);
                    startActivity(intent4);
                } else {
                    new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setText("推荐链接前，需登录账号后方可推荐")
                            .setNegative("再看看吧", null)
                            .setPositive("去登录", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // LoginActivity is started and then the host activity is
                                    // finished, so the host is not left underneath the login
                                    // screen.
                                    Intent intentlogin = new Intent(mActivity, LoginActivity.class);
                                    startActivity(intentlogin);
                                    // 关闭当前页面
                                    mActivity.finish();
                                }
                            }).show();

                }
                break;
            //咨询
            case R.id.rl_fragment_personal2_zixun:
                Intent intentZixun = new Intent(mActivity, ConsultationActivity.class);
                startActivity(intentZixun);
                break;
            default:
                break;
        }

    }

    /**
     * Wires the two buttons of a caller-supplied dialog view: cancel dismisses the dialog, and the
     * call button dials a fixed number. The view must contain both button IDs, or findViewById
     * returns null and setOnClickListener throws.
     */
    public void MyDialog(View view, final AlertDialog dialog) {
        TextView boda = (TextView) view.findViewById(R.id.dialog_call_kefu_boda);
        TextView quxiao = (TextView) view.findViewById(R.id.dialog_call_kefu_quxiao);
        //取消按钮
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //拨打按钮
        boda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is placed only when CALL_PHONE is already granted. Otherwise the tap
                // does nothing; SplashActivity asks for it at launch.
                Intent intent4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent4);
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the avatar tap's code; 17 gets the same handling, though nothing in this class
        // starts an activity with it.
        if (requestCode == 16 || requestCode == 17) {
            // Reads the stored pair again instead of reusing the fields, so values saved while the
            // other screen was open are picked up.
            String acode = SpUtils.getString(mActivity, "acode", "");
            String username = SpUtils.getString(mActivity, "username", "");
            if (acode != null && !TextUtils.isEmpty(acode) && username != null && !TextUtils.isEmpty(username)) {
                try {
                    user_acode = AESUtil.decrypt("acode", acode);
                    user_username = AESUtil.decrypt("username", username);
                    Log.i("用户名", user_username);

                    getUserInfo(user_acode, user_username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On logout the fields become empty, and the guard in getUserInfo then blocks any
                // request.
                user_acode = "";
                Log.i("唯一编码", user_acode);
                user_username = "";
                Log.i("用户名", user_username);

            }

            if (user_acode != null && !TextUtils.isEmpty(user_acode) && user_username != null && !TextUtils.isEmpty(user_username)) {
                getUserInfo(user_acode, user_username);
            }
        }

    }

    /**
     * The guard checks the user_acode and user_username fields while the request sends ucode and
     * uid, so callers pass the fields themselves. Only onSuccess updates the views; on error or
     * cancel the page keeps its previous values.
     */
    public void getUserInfo(String ucode, String uid) {

        if (user_acode != null && !TextUtils.isEmpty(user_acode) && user_username != null && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getUserInfo", "acode", ucode, "uid", uid, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // getJifen and getMoney must give numeric text, since Double.valueOf throws on
                    // null or non-numeric input inside this callback.
                    GetUserInfoBean userInfoBean = ParseDataUtil.parse(result, GetUserInfoBean.class);

                    String jifen = userInfoBean.getJifen();
                    String xuebi = userInfoBean.getMoney();
                    double dou2 = Double.valueOf(jifen).doubleValue();
                    double dou1 = Double.valueOf(xuebi).doubleValue();
                    // 积分按 100:1 折算后与余额相加
                    BigDecimal bd2 = new BigDecimal(Double.toString(dou2 / 100.0));
                    BigDecimal bd1 = new BigDecimal(dou1);
                    Double douyue = bd2.add(bd1).doubleValue();

                    userInfoBean.getYHQ();

                    // The ID line shows the decrypted username held by the fragment, not a value
                    // from the response.
                    tv_fragment_personal2_uid.setText("ID:" + user_username);
                    tv_fragment_personal2_money.setText("余额:" + String.valueOf(douyue) + "元");
                    tv_fragment_personal2_name.setText(userInfoBean.getNicename());
                    // Both NO_CACHE policies skip the memory and disk caches so a newly changed
                    // avatar is fetched again; CircleTransform crops it round and fit() defers
                    // loading until the ImageView has been measured.
                    Picasso.with(mActivity)
                            .load(userInfoBean.getHeadPic())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .transform(new CoursedetailsEvaluateFragment.CircleTransform())
                            .fit()
                            .into(iv_fragment_personal2_touxiang);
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
    }


    @Override
    public void onResume() {
        super.onResume();

        // Takes MainActivity's list by reference, so later changes there are seen here; the list
        // must be non-null, because the next line calls toString on it.
        jiGuangMainMessage = ((MainActivity) getActivity()).jiGuangMainMessage;
        Log.i("我的页面拿到的main里极光的集合", jiGuangMainMessage.toString());

        if (jiGuangMainMessage.size() != 0 && jiGuangMainMessage != null) {

            String isLook = SpUtils.getString(mActivity, "isLook", "");
            Log.i("是否看过新消息", isLook);

            if ("true".equals(isLook)) {
            }
        }
    }
}
