/*
 * Practice-home fragment for subject id "241", titled "全国导基". initView inflates the layout and
 * looks up the widgets; initData and initListen then use those fields, so initView must run first.
 * initData fills in the percentage done, asks for the banner image and shows the chapter list in
 * the frame law_fl. onClick either swaps the child fragment in law_fl or opens another screen. The
 * reload option deletes this subject's records and then returns to the first page. The random
 * option starts AnswerActivity with up to ten distinct questions.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;

/**
 * content: 全国导基
 */
public class WholeCountryFragment2 extends BaseFragment implements View.OnClickListener {

    private static final int DOWN_LOAD = 0;
    private TextView law_bfb;
    private ImageView law_iv_notebook;
    private ImageView law_iv_errorbook;
    private ImageView law_iv_exclude;
    private ImageView law_iv_favorites;
    private TextView law_tv_suiji;
    private FrameLayout law_fl;

    private RadioButton rb_brushtopic_zhangjie;
    private RadioButton rb_brushtopic_quanzhen;
    private RadioButton rb_brushtopic_hexin;
    private RecyclerViewExpandableItemManager expMgr;
    private AlertDialog dialog;
    private ProgressBar law_shuati_downdialog_progressbar;
    private TextView law_downdialog_tv_number;
    private RoundProgressBar myprogress_fragment_law;
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHiddenAmin;
    private FragmentTransaction ft;
    private ImageView shuati_guanggao;
    private String is_checked = "0";

    private TextView law_tv_test;
    private TextView update_tiku;
    private RecyclerView law_recyclerView;
    private ImageView iv_fragment_law_loading;
    private RecyclerViewHeader header;
    private TextView tv_kemu_title;

    private String xuanke = "0";
    private List<String> mDatas;

    private int num;
    private int addnumber =0;
    private int upnumber = 0;

    @Override
    public View initView() {
        // Inflated with a null parent, so the root view gets no layout params from a container
        // until the base class attaches it.
        View view = View.inflate(mActivity, R.layout.fragment_law2, null);

        law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
        law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
        law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
        law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
        law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
        law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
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
        tv_kemu_title.setText("全国导基");
        // A FragmentTransaction can be committed only once, so this one is used only for the
        // default child and committed below; onClick begins its own.
        ft = getChildFragmentManager().beginTransaction();
        mHiddenAmin = new AlphaAnimation(1.0f,0.0f);
        mHiddenAmin.setDuration(300);
        //计算本科目已做题目的百分比
        GetKeMuTestTypeDao kemutypeDao = new GetKeMuTestTypeDao(mActivity);
        int allnumber = kemutypeDao.show_KeMuCount("241");
        int upnumber = kemutypeDao.show_YesKeMuCount("241", "1");
        Log.i("ywy", "keMuCount=====" + allnumber);
        Log.i("ywy", "keMuCount_yes=====" +upnumber);

        // Both counts must be positive: a zero total would divide by zero, and zero done means 0%
        // anyway.
        if(allnumber > 0 && upnumber > 0){
            // Casting to double before multiplying avoids integer division; e.g. 37 done of 120
            // gives 3700.0/120 = 30.83, and the int cast truncates it to 30, shown as "30%".
            int num = (int)((double)upnumber * 100 / allnumber);
            law_bfb.setText(num+"%");
            // The "qgdj" value is written only when both counts are positive, so on 0% the value
            // stored earlier stays as it was.
            SpUtils.setInt(mActivity, "qgdj", num);
        }else{
            // Covers an empty subject as well as one with no finished questions.
            law_bfb.setText("0%");
        }

        // The request is asynchronous, so the banner fills in after initData has returned.
        getPic();

        //设置默认的
        rb_brushtopic_zhangjie.setChecked(true);
        ft.replace(R.id.law_fl, new WholeChapterFragment());
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that the swap may not survive a restore.
        ft.commitAllowingStateLoss();

    }

    @Override
    public void initListen() {
        // Every listener is this fragment, so all taps are routed through the single onClick
        // switch by view id.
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


    @Override
    @RequiresApi(api = 23)
    public void onClick(View v) {
        // A fresh transaction on each click, because the previous one is already committed. Every
        // branch reaches the commit at the end, so branches that open screens or dialogs commit an
        // empty transaction.
        ft = getChildFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.update_tiku://更新题库

                // First confirmation, which cannot be cancelled by touch or back; only "确定"
                // continues. The title color -65536 is the ARGB int 0xFFFF0000, opaque red.
                new com.mylhyl.circledialog.CircleDialog.Builder(((FragmentActivity) mActivity)).setCanceledOnTouchOutside(false).setCancelable(false).setTitle("提示").setTitleColor(-65536).setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。").setNegative("取消", null).setPositive("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Second dialog with the spinner layout. It is not cancelable and is
                        // closed only by Update_SJK after its delay.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                        builder.setView(view);
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();

                        Update_SJK(view, dialog);
                    }
                }).show();
                break;
            case R.id.law_iv_notebook://我的笔记
                startActivity(new Intent(mActivity, NoteBookActivity.class));
                break;
            case R.id.law_iv_errorbook://我的错题本
                Intent intent = new Intent(mActivity, ErrorBookActivity.class);
                // The subject id travels to the next screen under the "qkemu" extra; the mock-exam
                // branch below uses the same key.
                intent.putExtra("qkemu", "241");
                startActivity(intent);
                break;
            case R.id.law_iv_favorites://我的收藏
                startActivity(new Intent(mActivity, FavoritesActivity.class));
                break;
            // The random-practice text and the exclusion icon share the same handler.
            case R.id.law_tv_suiji:
            case R.id.law_iv_exclude://排除法做题
                extractext();
                break;
            case R.id.law_tv_test://模考试卷
                Intent intent1 = new Intent(mActivity, MockExaminationActivity.class);
                intent1.putExtra("qkemu", "241");
                startActivity(intent1);

                break;
            case R.id.rb_brushtopic_zhangjie://按章考试
                // All three buttons are set by hand so that exactly one stays checked, then the
                // matching child goes into law_fl.
                rb_brushtopic_zhangjie.setChecked(true);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(false);
                ft.replace(R.id.law_fl, new WholeChapterFragment());

                break;
            case R.id.rb_brushtopic_quanzhen://真题模拟
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(true);
                rb_brushtopic_hexin.setChecked(false);
                // The child fragment receives the subject id through its constructor.
                ft.replace(R.id.law_fl, new Mock_WholeFragment("241"));

                break;
            case R.id.rb_brushtopic_hexin://核心冲刺
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(true);
                ft.replace(R.id.law_fl, new Mock_CoreFragment("241"));

                break;
        }
        ft.commitAllowingStateLoss();
    }


    /**
     *获取页面的图片
     */
    public void getPic(){
        NewHRUtil.userGetInfo("getTestAD", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null bean from the parser is treated as a network problem and only shown as a
                // toast.
                ShuaTiPicBean bean = ParseDataUtil.parse(result,ShuaTiPicBean.class);
                if(bean != null){
                    String pic = bean.getPic();
                    // fit() scales the image to the ImageView's bounds; if loading fails, the test
                    // drawable is shown instead.
                    Picasso.with(mActivity).load(pic).error(R.drawable.test).fit().into(shuati_guanggao);
                }else {
                    ToastUtil.showToast(mActivity,"请检查网络！！！");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //清除本科目的题库记录，稍后返回首页
    private void Update_SJK(View view, final AlertDialog ziDialog) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        // Spinner animation runs for the whole of the deletion and the delay, until the delayed
        // task stops it.
        law_shuati_dowload.start();
        TiMu_StartDao startDao = new TiMu_StartDao(mActivity);
        // Four deletions for "241" run one after another on the click's thread before the delay is
        // scheduled, so all have returned by the time the page switches.
        startDao.delete_TiMu_State("241");
        startDao.delete_TiMu("241");
        startDao.delete_Update("241", "241");
        startDao.delete_FenLei("241","241");
        // Handler() binds to the current thread's looper, which is the main thread for a click, so
        // run() can touch views; it fires after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) getActivity();
                // A static call, so it doesn't use the activity cast on the line above; the
                // spinner is stopped and the dialog dismissed afterwards.
                MainActivity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }

    /**排除法做题*/
    private void extractext() {
        // Loads every stored question for this subject; an empty list means nothing has been
        // downloaded.
        ArrayList<ShuaTiBean> kmlist = new GetKeMuTestshowDao(mActivity).show_KMList("241");
        int size = kmlist.size();
        ArrayList<ShuaTiBean> tmlist = new ArrayList<ShuaTiBean>();

        //判断数据库是否有数据
        if (size > 0) {
            Random random = new Random();
            HashSet<Integer> hashSet = new HashSet<>();
            // At most ten questions, fewer when the subject has fewer. For example, size 4 gives
            // count 4 and the loop ends once all four indexes are drawn, while size 50 gives ten
            // distinct indexes. Because count never exceeds size, the loop always ends.
            int count = Math.min(10, size);
            // The HashSet drops repeated draws, so the loop keeps drawing until it has count
            // distinct indexes.
            while (hashSet.size()<count) {//取够不重复的随机下标后跳出循环
                hashSet.add(random.nextInt(size));
            }

            // Questions are added in the set's iteration order, not in the order the indexes were
            // drawn.
            for (int i : hashSet) {
                tmlist.add(kmlist.get(i));
            }

            Intent intent = new Intent(mActivity, AnswerActivity.class);
            intent.putExtra("flag", "sj");
            // The ArrayList is passed as a Serializable extra under "list", together with flag
            // "sj".
            intent.putExtra("list", tmlist);
            startActivity(intent);
        } else {
            // With no stored questions, only a toast is shown and no activity starts.
            ToastUtil.showToast(mActivity, "题目不够,请先下载");
        }

    }


}
