/*
 * Builds the personal page: it looks up the views, reads the stored login values, and fills the
 * page from two sources, a server request for ID, balance, nickname and avatar, and local DAO
 * counts for learned courses, answered questions and mastery. initData and initListen use the
 * views that initView finds, so they depend on it having run first. Clicks open other activities.
 * Request codes 16 and 10 come back through onActivityResult, which re-reads the login values or
 * resets the message icon. onResume takes the push message list from the hosting MainActivity and
 * picks the message icon from it.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.DownLoadVideoActivity;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.PersonalInformationActivity;
import com.cyvato.tourguidepass.activity.Personal_MasterDegressActivity;
import com.cyvato.tourguidepass.activity.Personal_MyBookActivity;
import com.cyvato.tourguidepass.activity.Personal_MyMessageActivity;
import com.cyvato.tourguidepass.activity.Personal_TuiJianZhuanQianActivity;
import com.cyvato.tourguidepass.activity.SettingActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.dao.MyCourseDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.xutils.common.Callback;

/**
 * The decrypted credentials live in user_acode and user_username; an empty or null value in either
 * is treated as logged out by the recommend click and by getUserInfo.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rl_fragment_personal_xtxx;//消息
    private RelativeLayout rl_fragment_personal_zwqk;//掌握度
    private RelativeLayout rl_fragment_personal_wdkc;//课程
    private RelativeLayout rl_fragment_personal_xzgl;//下载管理
    private RelativeLayout rl_fragment_personal_sz;//设置
    private RelativeLayout rl_fragment_personal_tjzq;//推荐赚钱
    private LinearLayout ll_fragment_personal_chongzhi;//充值
    private ImageView iv_fragment_personal_touxiang;//头像
    private TextView tv_fragment_personal_money;
    private TextView tv_fragment_personal_uid;
    private TextView tv_fragment_personal_name;
    private ImageView iv_xitongxiaoxi;
    private TextView tv_fragment_personal_yishuati;
    private TextView tv_fragment_personal_yixueke;
    private TextView tv_fragment_personal_zhangwodu;
    /**
     * Only set to 16, just before the profile screen is started; onActivityResult reads its own
     * parameter of the same name, not this field.
     */
    private int requestCode;

    /**
     * Set by initData and onActivityResult; the empty string stands for no stored login.
     */
    private String user_acode;
    private String user_username;
    private String user_jifen;
    private String user_xuebi;
    /**
     * Copied by reference from MainActivity on every resume and passed as a Serializable extra to
     * the message screen when not null.
     */
    private ArrayList jiGuangMainMessage;

    /**
     * The type string is kept in the argument bundle, so it stays with the fragment when the
     * system recreates it.
     */
    public static PersonalFragment newInstance(String type) {
        Bundle args = new Bundle();

        args.putString("type", type);


        PersonalFragment f = new PersonalFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View initView() {
        // A null root means the inflated view is not attached here; it is returned to the caller.
        View view = View.inflate(mActivity, R.layout.fragment_personal, null);
        // 消息
        rl_fragment_personal_xtxx = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_xtxx);
        //掌握度
        rl_fragment_personal_zwqk = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_zwqk);
        //课程
        rl_fragment_personal_wdkc = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_wdkc);
        //下载
        rl_fragment_personal_xzgl = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_xzgl);
        //设置
        rl_fragment_personal_sz = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_sz);
        //推荐
        rl_fragment_personal_tjzq = (RelativeLayout) view.findViewById(R.id.rl_fragment_personal_tjzq);
        //充值
        ll_fragment_personal_chongzhi = (LinearLayout) view.findViewById(R.id.ll_fragment_personal_chongzhi);
        //头像
        iv_fragment_personal_touxiang = (ImageView) view.findViewById(R.id.iv_fragment_personal_touxiang);
        // Apart from the avatar, these views get no click listener; initData, getUserInfo and
        // onResume fill them.
        tv_fragment_personal_money = (TextView) view.findViewById(R.id.tv_fragment_personal_money);
        tv_fragment_personal_uid = (TextView) view.findViewById(R.id.tv_fragment_personal_uid);
        tv_fragment_personal_name = (TextView) view.findViewById(R.id.tv_fragment_personal_name);
        iv_xitongxiaoxi = (ImageView) view.findViewById(R.id.iv_xitongxiaoxi);
        tv_fragment_personal_yishuati = (TextView) view.findViewById(R.id.tv_fragment_personal_yishuati);
        tv_fragment_personal_yixueke = (TextView) view.findViewById(R.id.tv_fragment_personal_yixueke);
        tv_fragment_personal_zhangwodu = (TextView) view.findViewById(R.id.tv_fragment_personal_zhangwodu);
        return view;
    }

    @Override
    public void initData() {
        // Both values are stored encrypted under these keys and are decrypted with the same key
        // names; if either is missing, both fields become empty and no request is sent.
        String acodeSp = SpUtils.getString(mActivity, "acode", "");
        String usernameSp = SpUtils.getString(mActivity, "username", "");
        if (!TextUtils.isEmpty(acodeSp) && !TextUtils.isEmpty(usernameSp)) {
            // If decryption throws, the exception is only printed and the fields keep their
            // earlier values, null on the first run, which TextUtils.isEmpty also treats as logged
            // out.
            try {
                user_acode = AESUtil.decrypt("acode", acodeSp);
                user_username = AESUtil.decrypt("username", usernameSp);
                Log.i("用户名", user_username);
                getUserInfo(user_acode, user_username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            user_acode = "";
            user_username = "";
        }

        //显示已学课程
        int countLearnCourse = new MyCourseDao(mActivity).getCountLearnCourse();
        // These counts come from local DAOs, so they show even when nobody is logged in.
        tv_fragment_personal_yixueke.setText(countLearnCourse + "");
        TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
        int i = tiMu_startDao.show_YZT();
        tv_fragment_personal_yishuati.setText(i + "");
        SpUtils.getInt(mActivity, "flfg", 0);
        //显示总题目数
        int zongTi = tiMu_startDao.show_zongTi();
        Log.i("当前下载的总题目数", zongTi + "");
        //显示正确答案的总题目数
        int xuan_ZQ_Zong = tiMu_startDao.show_ZQ_Zong();
        Log.i("当前答对的的总题目数", xuan_ZQ_Zong + "");
        // Both counts must be non-zero: a zero total would divide by zero, and zero correct
        // answers would show 0 anyway.
        if (zongTi != 0 && xuan_ZQ_Zong != 0) {
            BigDecimal b0 = new BigDecimal(xuan_ZQ_Zong);
            BigDecimal b1 = new BigDecimal(zongTi);
            // setScale(2) on a whole number only adds two zero decimals, so v1 and v2 equal the
            // plain counts; the ratio div_1, for example 7 / 9 ≈ 0.78, is only logged.
            double v1 = b0.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double v2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double div_1 = v1 / v2;
            Log.i("总掌握度", div_1 + "");
            // The shown percentage uses integer arithmetic and truncates: 7 correct out of 9 gives
            // 700 / 9 = 77, not 78.
            int div_11 = xuan_ZQ_Zong * 100 / zongTi;
            tv_fragment_personal_zhangwodu.setText(div_11 + "");
        } else {
            tv_fragment_personal_zhangwodu.setText("0");
        }
    }

    @Override
    public void initListen() {
        // Every listener points at this fragment's onClick, which dispatches on the view id.
        rl_fragment_personal_xtxx.setOnClickListener(this);
        rl_fragment_personal_zwqk.setOnClickListener(this);
        rl_fragment_personal_wdkc.setOnClickListener(this);
        rl_fragment_personal_xzgl.setOnClickListener(this);
        rl_fragment_personal_sz.setOnClickListener(this);
        iv_fragment_personal_touxiang.setOnClickListener(this);
        rl_fragment_personal_tjzq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_personal_touxiang:
                //跳转到个人信息界面
                Intent intent_personal = new Intent(getActivity(), PersonalInformationActivity.class);
                requestCode = 16;
                startActivityForResult(intent_personal, requestCode);
                break;
            case R.id.rl_fragment_personal_xtxx:
                //消息
                Intent intent = new Intent(getActivity(), Personal_MyMessageActivity.class);
                if (jiGuangMainMessage != null) {
                    intent.putExtra("flag", "jiguang");
                    intent.putExtra("JiGuang", jiGuangMainMessage);
                }
                startActivityForResult(intent, 10);
                break;
            case R.id.rl_fragment_personal_wdkc:
                startActivity(new Intent(getActivity(), Personal_MyBookActivity.class));
                break;
            case R.id.rl_fragment_personal_zwqk:
                startActivity(new Intent(getActivity(), Personal_MasterDegressActivity.class));
                break;
            case R.id.rl_fragment_personal_tjzq:

                // Recommending needs both credentials; without them a dialog that cannot be
                // dismissed by touch or back offers to stay, whose null listener just closes it,
                // or to log in.
                if (TextUtils.isEmpty(user_acode) || TextUtils.isEmpty(user_username)) {
                    // mActivity is cast to FragmentActivity for the dialog builder, so the host
                    // must be one or the cast throws.
                    new CircleDialog.Builder((FragmentActivity) mActivity)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("提示")
                            .setText("推荐链接前，需登录账号后方可推荐")
                            .setPositive("再看看吧", null)
                            .setNegative("去登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mActivity, LoginActivity.class);
                                    startActivity(intent);
                                    // Finishing the host takes it off the back stack, so pressing
                                    // back from the login screen does not return to it.
                                    mActivity.finish();
                                }
                            })
                            .show();

                }else {
                    startActivity(new Intent(getActivity(), Personal_TuiJianZhuanQianActivity.class));
                }
                break;
            case R.id.rl_fragment_personal_xzgl:
                //下载管理界面
                startActivity(new Intent(getActivity(), DownLoadVideoActivity.class));
                break;
            case R.id.rl_fragment_personal_sz:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码 和响应码 数据
        if (requestCode == 16 || requestCode == 17) {
            String acodeSp = SpUtils.getString(mActivity, "acode", "");
            String usernameSp = SpUtils.getString(mActivity, "username", "");
            if (!TextUtils.isEmpty(acodeSp) && !TextUtils.isEmpty(usernameSp)) {
                try {
                    user_acode = AESUtil.decrypt("acode", acodeSp);
                    user_username = AESUtil.decrypt("username", usernameSp);
                    Log.i("用户名", user_username);
                    getUserInfo(user_acode, user_username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                user_acode = "";
                user_username = "";
                Log.i("用户名", user_username);
                tv_fragment_personal_uid.setText("");
                tv_fragment_personal_money.setText("");
                tv_fragment_personal_name.setText("");
                iv_fragment_personal_touxiang.setImageDrawable(null);
            }
            // Sends the profile request when both decrypted values are non-empty.
            if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
                getUserInfo(user_acode, user_username);
            }
        } else if (requestCode == 10) {
            // Coming back from the message screen shows the plain icon, so the messages count as
            // seen.
            iv_xitongxiaoxi.setBackgroundResource(R.mipmap.personal_xiaoxi);

        }
    }

    /**
     * The guard checks the fields, not the parameters, so callers must set user_acode and
     * user_username first; both call sites pass those same fields. The server gets action
     * getUserInfo with acode and uid set to the username. The error, cancel and finish callbacks
     * do nothing, so a failed request leaves the views as they were.
     */
    public void getUserInfo(String acode, String uid) {
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getUserInfo", "acode", acode, "uid", uid, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // jifen and money must be numeric strings for Double.valueOf. Points are
                    // converted 100 to 1 and added to money: jifen "250" and money "3.5" give 2.5
                    // + 3.5, shown as "余额:6.0元".
                    GetUserInfoBean getUserInfoBean = ParseDataUtil.parse(result, GetUserInfoBean.class);
                    String jifen = getUserInfoBean.getJifen();
                    String money = getUserInfoBean.getMoney();
                    // 积分按 100:1 折算后加上余额
                    double add = new BigDecimal(Double.toString(Double.valueOf(jifen) / 100.0))
                            .add(new BigDecimal(Double.valueOf(money))).doubleValue();
                    tv_fragment_personal_uid.setText("ID:" + user_username);
                    tv_fragment_personal_money.setText("余额:" + String.valueOf(add) + "元");
                    tv_fragment_personal_name.setText(getUserInfoBean.getNicename());
                    // Memory and network caches are both bypassed, so an avatar changed on the
                    // profile screen is fetched again instead of served from cache;
                    // CircleTransform crops it round and fit() scales it to the view.
                    Picasso.with(mActivity)
                            .load(getUserInfoBean.getHeadPic())
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .transform(new CoursedetailsEvaluateFragment.CircleTransform())
                            .fit()
                            .into(iv_fragment_personal_touxiang);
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
        // The host must be MainActivity or the cast throws; the list is re-read on each resume, so
        // messages that arrived while away change the icon.
        jiGuangMainMessage = ((MainActivity) getActivity()).jiGuangMainMessage;
        Log.i("我的页面拿到的main里极光的集合", jiGuangMainMessage.toString());
        // An empty list shows the plain icon; otherwise the stored "isLook" flag decides, and any
        // value other than "true", including the missing-value default "", shows the new-message
        // icon.
        if (jiGuangMainMessage.size() == 0 || jiGuangMainMessage == null) {
            iv_xitongxiaoxi.setBackgroundResource(R.mipmap.personal_xiaoxi);
        } else {
            String isLook = SpUtils.getString(mActivity, "isLook", "");
            Log.i("是否看过新消息", isLook);
            if ("true".equals(isLook)) {
                iv_xitongxiaoxi.setBackgroundResource(R.mipmap.personal_xiaoxi);
            } else {
                iv_xitongxiaoxi.setBackgroundResource(R.mipmap.personal_newxiaoxi);
            }
        }

    }
}
