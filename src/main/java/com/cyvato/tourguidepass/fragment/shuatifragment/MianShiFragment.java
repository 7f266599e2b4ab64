/*
 * Shows the practice home for the subject code "255": a completion percentage, an ad image and one
 * of three child fragments in the law_fl frame. initView binds the views, initData fills them and
 * loads the chapter list, and initListen routes every click to onClick. onClick opens the book and
 * exam screens, swaps the child fragment, starts a random 10-question practice, or, after two
 * confirmations, deletes the subject's stored questions and sends MainActivity back to its first
 * page. Each child fragment swap goes through the ft field, which onClick rebuilds before every
 * click.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.squareup.picasso.Picasso;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.ErrorBookActivity;
import com.cyvato.tourguidepass.activity.FavoritesActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.MockExaminationActivity;
import com.cyvato.tourguidepass.activity.NoteBookActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.bean.ShuaTiPicBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.fragment.Mock_CoreFragment;
import com.cyvato.tourguidepass.fragment.Mock_WholeFragment;
import com.cyvato.tourguidepass.ui.RoundProgressBar;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

import org.xutils.common.Callback;

public class MianShiFragment extends BaseFragment implements View.OnClickListener {
    private FrameLayout law_fl;
    private TextView law_tv_test, law_tv_suiji, law_bfb, tv_kemu_title, update_tiku;
    private ImageView law_iv_notebook, law_iv_errorbook, law_iv_exclude, law_iv_favorites, shuati_guanggao;
    private RadioButton rb_brushtopic_zhangjie, rb_brushtopic_quanzhen, rb_brushtopic_hexin;
    private FragmentTransaction ft;
    private String is_checked = "0";
    private String xuanke = "0";
    private RoundProgressBar myprogress_fragment_law;
    private static final int DOWN_LOAD = 0x00;
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerViewHeader header;
    private AlphaAnimation mShowAnim, mHiddenAmin;
    private int num;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_law2, null);
        law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
        law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
        law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
        law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
        law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
        law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
        law_bfb = (TextView) view.findViewById(R.id.law_bfb);
        tv_kemu_title = (TextView) view.findViewById(R.id.tv_kemu_title);
        update_tiku = (TextView) view.findViewById(R.id.update_tiku);
        rb_brushtopic_zhangjie = (RadioButton) view.findViewById(R.id.rb_brushtopic_zhangjie);
        rb_brushtopic_quanzhen = (RadioButton) view.findViewById(R.id.rb_brushtopic_quanzhen);
        rb_brushtopic_hexin = (RadioButton) view.findViewById(R.id.rb_brushtopic_hexin);
        law_fl = (FrameLayout) view.findViewById(R.id.law_fl);
        shuati_guanggao = (ImageView) view.findViewById(R.id.shuati_guanggao);
        return view;
    }

    @Override
    public void initData() {
        tv_kemu_title.setText("面试");
        // A transaction can be committed only once, so this one is used for the first child
        // fragment and onClick begins a fresh one for each click.
        ft = getChildFragmentManager().beginTransaction();
        //设置“全真练习，核心考点”不可用
        rb_brushtopic_quanzhen.setEnabled(false);
        rb_brushtopic_hexin.setEnabled(false);
        //初始化隐藏动画
        mHiddenAmin = new AlphaAnimation(1, 0);
        mHiddenAmin.setDuration(300);
        GetKeMuTestTypeDao dao = new GetKeMuTestTypeDao(mActivity);
        // The total and the count matching "1" are both read for subject "255" and give the
        // percentage below.
        int keMuCount = dao.show_KeMuCount("255");
        int keMuCount_yes = dao.show_YesKeMuCount("255", "1");
        Log.i("ywy", "keMuCount=====" + keMuCount);
        Log.i("ywy", "keMuCount_yes=====" + keMuCount_yes);
        if (keMuCount > 0 && keMuCount_yes > 0) {
            // The ratio is taken in doubles and cast to int, which truncates. For example, 37 of
            // 120 gives 3700 / 120 = 30.83, which is shown as 30%.
            int i = (int) (((double) keMuCount_yes * 100 / ((double) keMuCount)));
            law_bfb.setText(i + "%");
            // The percentage is only stored under "ms" when both counts are positive. Otherwise
            // only the label shows 0% and the stored value is left as it was.
            SpUtils.setInt(mActivity, "ms", i);
        } else {
            law_bfb.setText("0%");
        }
        getPic();
        // Checking the chapter button keeps the buttons in step with the chapter fragment placed
        // into law_fl on the next line.
        rb_brushtopic_zhangjie.setChecked(true);
        ft.replace(R.id.law_fl, new MianShiChapterFragment());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initListen() {
        law_tv_test.setOnClickListener(this);
        law_iv_notebook.setOnClickListener(this);
        law_iv_errorbook.setOnClickListener(this);
        law_iv_exclude.setOnClickListener(this);
        law_iv_favorites.setOnClickListener(this);
        law_tv_suiji.setOnClickListener(this);
        update_tiku.setOnClickListener(this);
        rb_brushtopic_zhangjie.setOnClickListener(this);
        rb_brushtopic_quanzhen.setOnClickListener(this);
        rb_brushtopic_hexin.setOnClickListener(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // A new transaction is begun on every click and committed at the end of the switch, even
        // for cases that replace nothing.
        ft = getChildFragmentManager().beginTransaction();
        switch (view.getId()) {

            // Both dialogs here cannot be cancelled, so only the buttons close them. Confirming
            // shows a download layout and starts Update_SJK, which dismisses that dialog itself.
            case R.id.update_tiku:
                // 升级提示
                new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity).setCanceledOnTouchOutside(false).setCancelable(false).setTitle("提示").setTitleColor(Color.RED)
                        .setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
                        .setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder ziBuild = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View ziView = View.inflate(mActivity, R.layout.law_shuati_download, null);
                        ziBuild.setView(ziView);
                        final AlertDialog ziDialog = ziBuild.create();
                        ziDialog.setCancelable(false);
                        ziDialog.show();
                        Update_SJK(ziView, ziDialog);
                    }
                }).show();
                break;
            case R.id.law_iv_notebook:
                startActivity(new Intent(mActivity, NoteBookActivity.class));
                break;
            case R.id.law_iv_errorbook:
                Intent intent4 = new Intent(mActivity, ErrorBookActivity.class);
                // The "qkemu" extra carries the subject code to the started screen. The notebook
                // and favorites screens get no code.
                intent4.putExtra("qkemu", "255");
                startActivity(intent4);
                break;
            case R.id.law_iv_favorites:
                startActivity(new Intent(mActivity, FavoritesActivity.class));
                break;
            // The text link and the exclude icon both start the same random practice.
            case R.id.law_tv_suiji:
            case R.id.law_iv_exclude:
                //随机练习
                extractext();
                break;
            case R.id.law_tv_test:
                //模拟考试
                Intent intent2 = new Intent(mActivity, MockExaminationActivity.class);
                intent2.putExtra("qkemu", "255");
                startActivity(intent2);
                break;
            //章节练习
            case R.id.rb_brushtopic_zhangjie:
                // All three checks are set by hand so that exactly one button shows as selected
                // after any of these clicks.
                rb_brushtopic_zhangjie.setChecked(true);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(false);
                ft.replace(R.id.law_fl, new MianShiChapterFragment());
                break;
            //全真练习
            case R.id.rb_brushtopic_quanzhen:
                // initData disables this button and the core button, and a disabled view delivers
                // no clicks, so these two branches run only once the buttons are enabled again.
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(true);
                rb_brushtopic_hexin.setChecked(false);
                ft.replace(R.id.law_fl, new Mock_WholeFragment("255"));
                break;
            //核心考点
            case R.id.rb_brushtopic_hexin:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(true);
                ft.replace(R.id.law_fl, new Mock_CoreFragment("255"));
                break;
            default:
                break;
        }
        // commitAllowingStateLoss still commits after the activity has saved its state, but then
        // the swap can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    // 获取广告图片
    public void getPic() {
        // The request is asynchronous. The result is parsed into ShuaTiPicBean, and only a
        // successful parse loads an image.
        NewHRUtil.userGetInfo("getTestAD", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                ShuaTiPicBean ziPicBean = ParseDataUtil.parse(result, ShuaTiPicBean.class);
                if (ziPicBean != null) {
                    final String pic = ziPicBean.getPic();
                    // Picasso shows the bundled test drawable if the URL fails to load, and fit()
                    // scales the image to the ImageView's size.
                    Picasso.with(mActivity).load(pic).error(R.drawable.test).fit().into(shuati_guanggao);
                } else {
                    // A null parse is reported as a network problem, even though the request
                    // itself succeeded.
                    ToastUtil.showToast(mActivity, "请检查网络！！！");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // *更新数据库
    private void Update_SJK(View ziView, final AlertDialog ziDialog) {
        // The spinner belongs to the dialog's layout, so it is looked up in ziView and not in the
        // fragment's own view.
        final RotateLoading law_shuati_dowload = (RotateLoading) ziView.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        TiMu_StartDao dao = new TiMu_StartDao(mActivity);
        // The four deletes for "255" run one after another on the calling thread and finish before
        // the delay starts. Their row counts are only logged.
        int deleteTiMu_State = dao.delete_TiMu_State("255");
        int deleteTiMu = dao.delete_TiMu("255");
        int deleteUpdate = dao.delete_Update("255", "255");
        int deleteFenLei = dao.delete_FenLei("255", "255");
        Log.i("ywy", "tiMuState==" + deleteTiMu_State + "...deleteTiMu==" + deleteTiMu + "...deleteUpdate==" + deleteUpdate + "...deleteFenLei==" + deleteFenLei);
        // The Handler is built on the UI thread, so the Runnable runs there after a fixed 2000 ms
        // wait, not when any work completes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cast needs the fragment to still be attached to a MainActivity when the
                // delay ends. setFirstPage(0) moves the app back to its first page after the data
                // is removed.
                MainActivity mainActivity = (MainActivity) MianShiFragment.this.getActivity();
                mainActivity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }

    // *生成10道随机题
    private void extractext() {
        // Twice this value, so 10 questions, are drawn.
        int random = 5;
        GetKeMuTestshowDao GetKeMuTestshowDao = new GetKeMuTestshowDao(
                mActivity);
        ArrayList<ShuaTiBean> ziList2 = GetKeMuTestshowDao.show_KMList("255");
        // The whole subject list is loaded just to pick 10 items from it.
        final int ziSize = ziList2.size();
        final ArrayList<ShuaTiBean> ziList = new ArrayList<ShuaTiBean>();
        // 题目数需不少于要抽取的数量，否则无法凑齐不重复的题目
        if (ziSize >= random * 2) {
            final Random ziRandom = new Random();
            final HashSet<Integer> ziSet = new HashSet<Integer>();
            // The set holds distinct indices, so the loop draws until it has 10 different ones.
            // The size check above makes sure it can end: with exactly 10 questions it ends only
            // after it has drawn every index.
            while (ziSet.size() < random * 2) {
                ziSet.add(ziRandom.nextInt(ziSize));
            }
            // The chosen questions follow the HashSet's iteration order, not the order they were
            // drawn.
            for (final int i : ziSet) {
                ziList.add(ziList2.get(i));
            }
            final Intent ziIntent = new Intent(mActivity,
                    AnswerActivity.class);
            ziIntent.putExtra("flag", "sj");
            // The ArrayList goes through putExtra's Serializable overload, so every ShuaTiBean in
            // it must be serializable too. The "sj" flag marks this launch for AnswerActivity.
            ziIntent.putExtra("list", ziList);
            startActivity(ziIntent);
        } else {
            // For example, a subject with only 8 stored questions gets this toast and no practice
            // screen.
            ToastUtil.showToast(mActivity, "题目不够,请先下载");
        }
    }
}
