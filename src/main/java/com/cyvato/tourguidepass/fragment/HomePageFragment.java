/*
 * Runs the home screen: it fills the practice and video shortcuts from values saved through
 * SpUtils, shows a day countdown to the exam, and hosts a guide or outline sub-fragment in
 * home_fl. initData starts an asynchronous getExamDate request, puts the guide fragment in place,
 * and copies the saved practice and video values into fields. onClick later hands those fields to
 * AnswerActivity or NoWifiPlayVideo. Clicking the scan icon decrypts the stored login values into
 * user_acode and user_username before it opens CaptureActivity, and onActivityResult sends those
 * fields with the scanned token in the APPLogin request, so the result handler relies on that
 * earlier click. onResume replaces the countdown when the host Activity's intent carries a chosen
 * date.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.CalendarActivity;
import com.cyvato.tourguidepass.activity.Home_SouSuoActivity;
import com.cyvato.tourguidepass.activity.MockExaminationActivity;
import com.cyvato.tourguidepass.activity.NoWifiPlayVideo;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.APPLoginBean;
import com.cyvato.tourguidepass.bean.ExamDateBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.DateZH;
import com.cyvato.tourguidepass.utils.HRUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.TextColorAndSize;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;

/**
 * @des  首页的FragMent
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The guide and outline tabs work as a pair: onClick sets the selected tab's text to black and
     * the other to dark grey, and swaps the two background drawables between the icons.
     */
    private LinearLayout home_ll_kaoshi;
    private TextView home_tv_kaoshi;
    private ImageView home_iv_kaoshi;
    private LinearLayout home_ll_dagang;
    private TextView home_tv_dagang;
    private ImageView home_iv_dagang;
    private RelativeLayout home_rl;
    /**
     * Shows the countdown text written by SpData or onResume, and opens CalendarActivity when
     * tapped.
     */
    private TextView home_tv_number;
    private TextView home_tv_shuati;
    /**
     * Set once in initData to the saved practice title, or to a placeholder when none is saved.
     */
    private TextView home_tv_shuati_name;
    private TextView home_tv_kanke;
    /**
     * Set once in initData to the saved video name, or to a placeholder when none is saved.
     */
    private TextView home_tv_kanke_name;
    private TextView home_tv_sousuo;
    /**
     * Scan icon; its click decrypts the login values that onActivityResult needs later.
     */
    private ImageView home_iv_rwm;
    private ImageView home_hexin_juanyi;
    private ImageView home_hexin_juaner;

    /**
     * Each call to onClick or moren begins its own transaction here and commits it before
     * returning, so no transaction carries over from one call to the next.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * These values are read from SpUtils once in initData, with "" as the default. An empty id or
     * video_url is how onClick tells that no practice or video record exists. onResume does not
     * reload them.
     */
    private String qkemu;
    private String xuanke;
    private String id;
    private String is_checked;
    /**
     * Server exam date from the latest successful getExamDate response. It is only used as the
     * fallback when no MySetTima value is saved.
     */
    private String defaultData;
    private String timu_title;
    private String timu_tishu;
    /**
     * Stay null until the scan click decrypts them. onActivityResult sends whatever they hold.
     */
    private String user_acode;
    private String user_username;
    private String video_url;
    private String video_name;
    private LinearLayout llSingle;
    private List<Integer> singlelist;
    /**
     * Passed to startActivityForResult for the scanner. onActivityResult ignores results with any
     * other request code.
     */
    public static final int REQUEST_CODE = 111;
    //日历组件
    Calendar mCalendar = Calendar.getInstance();

    /**
     * Stores type in the arguments Bundle, which the framework keeps and restores with the
     * fragment when it is recreated, unlike constructor parameters.
     */
    public static HomePageFragment newInstance(String type) {
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView() {
        // Inflates with no parent view. Every id looked up below must exist in fragment_homepage,
        // because initData and initListen call methods on these views directly, so initView has to
        // run before both.
        View view = View.inflate(mActivity, R.layout.fragment_homepage, null);
        home_ll_kaoshi = (LinearLayout) view.findViewById(R.id.home_ll_kaoshi);
        home_tv_kaoshi = (TextView) view.findViewById(R.id.home_tv_kaoshi);
        home_iv_kaoshi = (ImageView) view.findViewById(R.id.home_iv_kaoshi);

        home_ll_dagang = (LinearLayout) view.findViewById(R.id.home_ll_dagang);
        home_tv_dagang = (TextView) view.findViewById(R.id.home_tv_dagang);
        home_iv_dagang = (ImageView) view.findViewById(R.id.home_iv_dagang);
        home_rl = (RelativeLayout) view.findViewById(R.id.home_rl);
        home_tv_number = (TextView) view.findViewById(R.id.home_tv_number);
        home_tv_shuati = (TextView) view.findViewById(R.id.home_tv_shuati);
        home_tv_shuati_name = (TextView) view.findViewById(R.id.home_tv_shuati_name);
        home_tv_kanke_name = (TextView) view.findViewById(R.id.home_tv_kanke_name);
        home_tv_kanke = (TextView) view.findViewById(R.id.home_tv_kanke);
        home_tv_sousuo = (TextView) view.findViewById(R.id.home_tv_sousuo);
        home_iv_rwm = (ImageView) view.findViewById(R.id.home_iv_rwm);
        home_hexin_juanyi = (ImageView) view.findViewById(R.id.home_hexin_juanyi);
        home_hexin_juaner = (ImageView) view.findViewById(R.id.home_hexin_juaner);

        return view;
    }


    @Override
    public void initData() {
        //获取考试日期并显示倒计时天数
        SpData();
        //默认显示考试指南
        moren();
        //获取保存的科目
        qkemu = SpUtils.getString(mActivity, "kemu", "");
        xuanke = SpUtils.getString(mActivity, "xuanke", "");
        id = SpUtils.getString(mActivity, "id", "");
        is_checked = SpUtils.getString(mActivity, "is_checked", "");
        timu_title = SpUtils.getString(mActivity, "timu_title", "");
        timu_tishu = SpUtils.getString(mActivity, "timu_tishu", "");
        video_name = SpUtils.getString(mActivity, "video_name", "");
        video_url = SpUtils.getString(mActivity, "video_url", "");
        // An empty title means nothing was saved, so the placeholder is shown instead.
        home_tv_shuati_name.setText("".equals(timu_title)? "暂无刷题记录": timu_title);
        home_tv_kanke_name.setText("".equals(video_name)? "暂无观看记录" : video_name);
    }

    @Override
    public void initListen() {
        // Every listener is this fragment, and onClick dispatches on the view id.
        home_ll_kaoshi.setOnClickListener(this);
        home_ll_dagang.setOnClickListener(this);
        home_tv_number.setOnClickListener(this);
        home_tv_shuati.setOnClickListener(this);
        home_tv_kanke.setOnClickListener(this);
        home_tv_sousuo.setOnClickListener(this);
        home_iv_rwm.setOnClickListener(this);
        home_hexin_juanyi.setOnClickListener(this);
        home_hexin_juaner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new transaction is started for every click. The commit at the end of onClick is
        // reached by every case, including those that only start an activity, for which the
        // transaction holds no operation.
        fm = getFragmentManager();
        ft = fm.beginTransaction();

        switch (v.getId()) {
            case R.id.home_iv_rwm:
                //点击扫描二维码按钮
                //先判断是否登录过
                String acode = SpUtils.getString(mActivity, "acode", "");
                String username = SpUtils.getString(mActivity, "username", "");

                // TextUtils.isEmpty treats both null and "" as missing, so a user without saved
                // login values gets a toast and the scanner does not open.
                if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username)) {
                    ToastUtil.showToast(mActivity, "请登录后再试");
                } else {
                    try {
                        // Each stored value is decrypted with its key name passed as the first
                        // argument. If either call throws, the catch only prints the stack trace
                        // and CaptureActivity is not started. In that case user_acode may already
                        // hold the new value while user_username keeps its old one.
                        user_acode = AESUtil.decrypt("acode", acode);
                        user_username = AESUtil.decrypt("username", username);
                        Log.i("ywy", "我被点击了");
                        //扫描二维码/条形码
                        Intent intent = new Intent(mActivity, CaptureActivity.class);
                        // Started from the fragment, so the result comes back to this fragment's
                        // onActivityResult with REQUEST_CODE.
                        startActivityForResult(intent, REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.home_tv_sousuo:
                //点击搜索按钮
                startActivity(new Intent(mActivity, Home_SouSuoActivity.class));
                break;
            case R.id.home_tv_number:
                //点击设置考试时间
                startActivity(new Intent(mActivity, CalendarActivity.class));
                break;
            case R.id.home_hexin_juanyi:
                //模拟考试--核心卷一
                Intent intent = new Intent(mActivity, MockExaminationActivity.class);
                // Each mock-exam image passes a fixed qkemu value. The two cases differ only in
                // that value.
                intent.putExtra("qkemu", "239");
                startActivity(intent);
                break;
            case R.id.home_hexin_juaner:
                //模拟考试--核心卷二
                intent = new Intent(mActivity, MockExaminationActivity.class);
                intent.putExtra("qkemu", "241");
                startActivity(intent);

                break;
            case R.id.home_tv_shuati:
                //刷题记录
                GetKeMuTestshowDao getKeMuTestshowDao = new GetKeMuTestshowDao(mActivity);
                //从数据库中查询是几级
                int show_isTowAndThree = getKeMuTestshowDao.show_isTowAndThree(id);

                if ("".equals(id)) {
                    ToastUtil.showToast(mActivity, "您还没有答过题，请先去答题");
                } else {
                    //取出请求答案需要的数据
                    if (show_isTowAndThree > 0) {
                        //从数据库中取出（二级）--全部，单选，多选，判断
                        ArrayList<ShuaTiBean> show_TM2jiWhole = getKeMuTestshowDao.show_TM2ji(id, is_checked, "1", "2", "3");
                        ArrayList<ShuaTiBean> single = getKeMuTestshowDao.show_TM2ji(id, is_checked, "1", "", "");
                        ArrayList<ShuaTiBean> multiple = getKeMuTestshowDao.show_TM2ji(id, is_checked, "2", "", "");
                        ArrayList<ShuaTiBean> judge = getKeMuTestshowDao.show_TM2ji(id, is_checked, "3", "", "");
                        if ("0".equals(xuanke)) {
                            if (show_TM2jiWhole.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                // AnswerActivity receives flag "home" plus the values snapshotted
                                // in initData, which are the same values that were saved for the
                                // last practice.
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                // SuspendActivity is started after AnswerActivity only while the
                                // "suspend_shuati_show" preference is unset or empty. This
                                // fragment never writes that key.
                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                // Reached when the selected list is empty, meaning the query
                                // returned no rows for that practice.
                                ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("1".equals(xuanke)) {
                            if (single.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("2".equals(xuanke)) {
                            if (multiple.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("3".equals(xuanke)) {
                            if (judge.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }
                    } else {
                        //从数据库中取出（三级）--全部，单选，多选，判断
                        ArrayList<ShuaTiBean> show_TM3jiWhole = getKeMuTestshowDao.show_TM3ji(id, is_checked, "1", "2", "3");
                        ArrayList<ShuaTiBean> single = getKeMuTestshowDao.show_TM3ji(id, is_checked, "1", "", "");
                        ArrayList<ShuaTiBean> multiple = getKeMuTestshowDao.show_TM3ji(id, is_checked, "2", "", "");
                        ArrayList<ShuaTiBean> judge = getKeMuTestshowDao.show_TM3ji(id, is_checked, "3", "", "");
                        if ("0".equals(xuanke)) {
                            if (show_TM3jiWhole.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("1".equals(xuanke)) {
                            if (single.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习单选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("2".equals(xuanke)) {
                            if (multiple.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习多选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        } else if ("3".equals(xuanke)) {
                            if (judge.size() > 0) {
                                Intent intent_shuati = new Intent(mActivity, AnswerActivity.class);
                                intent_shuati.putExtra("flag", "home");
                                intent_shuati.putExtra("kemu", qkemu);
                                intent_shuati.putExtra("xuanke", xuanke);
                                intent_shuati.putExtra("id", id);
                                intent_shuati.putExtra("is_checked", is_checked);
                                intent_shuati.putExtra("timu_title", timu_title);
                                intent_shuati.putExtra("timu_tishu", timu_tishu);
                                startActivity(intent_shuati);

                                if ("".equals(SpUtils.getString(mActivity, "suspend_shuati_show", ""))) {
                                    Intent intent_fu = new Intent(mActivity, SuspendActivity.class);
                                    intent_fu.putExtra("flag", "shuati");
                                    startActivity(intent_fu);
                                }
                            } else {
                                ToastUtil.showToast(mActivity, "该练习判断已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }
                    }
                }
                break;
            case R.id.home_tv_kanke:
                // Same login check as the scan branch, but here the values are only tested for
                // emptiness and never decrypted.
                String acode1 = SpUtils.getString(mActivity, "acode", "");
                String username1 = SpUtils.getString(mActivity, "username", "");

                if (TextUtils.isEmpty(acode1) || TextUtils.isEmpty(username1)) {
                    ToastUtil.showToast(mActivity, "请登录后再试");
                } else {
                    //点击看课,直接进入播放页面
                    if ("".equals(video_url)) {
                        ToastUtil.showToast(mActivity, "您还没有看课记录");
                    } else {
                        // The player receives flag "kan_ke" and the saved URL under the key "uri".
                        Intent intent_video = new Intent(mActivity, NoWifiPlayVideo.class);
                        intent_video.putExtra("flag", "kan_ke");
                        intent_video.putExtra("uri", video_url);
                        startActivity(intent_video);
                    }

                }
                break;
            case R.id.home_ll_kaoshi:
                //考试指南
                home_tv_kaoshi.setTextColor(Color.BLACK);
                home_tv_dagang.setTextColor(Color.DKGRAY);
                home_iv_kaoshi.setBackgroundResource(R.drawable.home_iv_zhinan);
                home_iv_dagang.setBackgroundResource(R.drawable.home_iv_dagang);

                // replace removes whatever fragment sits in home_fl and adds a new instance, so
                // clicking the already selected tab still builds a fresh fragment.
                ft.replace(R.id.home_fl, new HomeKaoShiFragment());
                break;
            case R.id.home_ll_dagang:
                //考试大纲
                home_tv_kaoshi.setTextColor(Color.DKGRAY);
                home_tv_dagang.setTextColor(Color.BLACK);
                home_iv_kaoshi.setBackgroundResource(R.drawable.home_iv_dagang);
                home_iv_dagang.setBackgroundResource(R.drawable.home_iv_zhinan);

                ft.replace(R.id.home_fl, new HomeDaGangFragment());
                break;
        }

        // commit only schedules the transaction, and it throws IllegalStateException if called
        // after the host has saved its state.
        ft.commit();
    }

    /**
     * 默认显示考试指南
     */
    public void moren() {
        // Called from initData, so the guide fragment is in place before any tab click.
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.home_fl, new HomeKaoShiFragment());
        // commitAllowingStateLoss does not throw when the host has already saved its state, unlike
        // commit. The cost is that this change may be lost if that saved state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 获取服务器设置的时间和sp设置的时间，计算并显示距离考试的天数
     */
    public void SpData() {
        // The request is asynchronous, and the callbacks below run when the response arrives.
        HRUtil.useGet("getExamDate", new com.lidroid.xutils.http.callback.RequestCallBack<String>() {
            @Override
            public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                // defaultData is overwritten by every successful response.
                ExamDateBean examDateBean = ParseDataUtil.parse(responseInfo.result, ExamDateBean.class);
                defaultData = examDateBean.getDate();

                try {
                    //获取设置的时间
                    String mySetTima = SpUtils.getString(mActivity, "MySetTima", defaultData);
                    //获取当前时间
                    String currentTime = DateZH.getCurrentTime();
                    //距离考试还有xx天
                    String number_yINxI = DateZH.Several_Days(mySetTima, currentTime);
                    //改变天数字体颜色
                    SpannableStringBuilder numberBuilder = TextColorAndSize.tvColor(number_yINxI, Color.WHITE, 0, number_yINxI.length());
                    home_tv_number.setText(numberBuilder);
                } catch (ParseException e) {
                    // On a parse failure the countdown keeps its previous text.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reads the host Activity's intent, not the fragment arguments. The same intent is
        // checked on every resume, so while it carries "flag", each resume saves the date again
        // and recomputes the countdown.
        Intent intent = mActivity.getIntent();
        if (intent.getStringExtra("flag") != null) {
            String date = intent.getStringExtra("date");
            // Every dot becomes a dash, so "a.b.c" is stored as "a-b-c". SpData later reads this
            // stored form under MySetTima.
            String replace = date.replace(".", "-");
            // The date is saved before the result check below, so a date that produces "" is still
            // stored and used by later SpData calls.
            SpUtils.setString(mActivity, "MySetTima", replace);
            String currentTime = DateZH.getCurrentTime();
            try {
                String Several_Days = DateZH.Several_Days(replace, currentTime);
                // An empty result is treated as an invalid choice: a toast is shown and the
                // countdown keeps its previous text.
                if ("".equals(Several_Days)) {
                    ToastUtil.showToast(mActivity, "日期选择错误");
                } else {
                    SpannableStringBuilder numberBuilder = TextColorAndSize.tvColor(Several_Days, Color.WHITE, 0, Several_Days.length());
                    home_tv_number.setText(numberBuilder);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    //这个接口用于返回扫码识别的数据。
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == REQUEST_CODE) {
            // A result without data, or without extras, returns with no toast.
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only result_type 1 reads the scanned text. Type 2 shows the failure toast, and
                // any other value does nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result_string = bundle.getString("result_string");
                    //开始切割字符串
                    String[] split = result_string.split(":");
                    if (split.length < 2) {
                        ToastUtil.showToast(mActivity, "解析二维码失败");
                        return;
                    }
                    //用于实现扫码登录操作

                    NewHRUtil.userGetInfo("APPLogin",
                            "uid", user_username,
                            "acode", user_acode,
                            "t", split[1], new Callback.CommonCallback<String>() {

                                @Override
                                public void onSuccess(String result) {
                                    Log.i("ywy", "result==" + result);
                                    APPLoginBean appLoginBean = ParseDataUtil.parse(result, APPLoginBean.class);
                                    // Only the exact text "success" counts as a login. Any other
                                    // result, including null, shows the failure toast.
                                    if ("success".equals(appLoginBean.getResult())) {
                                        ToastUtil.showToast(mActivity, "登录成功");
                                    } else {
                                        ToastUtil.showToast(mActivity, "登录失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Errors show the same toast as a rejected login, so the user
                                    // cannot tell them apart; the error message only goes to the
                                    // log.
                                    Log.i("ywy", "登录失败");
                                    ToastUtil.showToast(mActivity, "登录失败");
                                    Log.i("ywy", "错误==" + ex.getMessage());
                                }

                                // Cancellation and completion need no handling here, since both
                                // outcomes were already reported in onSuccess or onError.
                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showToast(mActivity, "解析二维码失败");
                }
            }
        }
    }

}
