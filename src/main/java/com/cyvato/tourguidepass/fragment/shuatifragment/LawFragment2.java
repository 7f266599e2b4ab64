/*
 * Shows the study screen for subject code "239". Its parts are a completion percentage read from
 * the local question tables, an ad image loaded over the network, and a child area (law_fl) that
 * switches between a chapter list, a whole mock test and a core mock test. initView fills the view
 * fields, and initData and initListen read those fields, so initView has to run first. A single
 * onClick handles every tap: it swaps the child fragment, opens related activities, draws ten
 * random questions, or confirms and then deletes this subject's local question records.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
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
import java.util.Random;

import org.xutils.common.Callback;

/**
 * Implements View.OnClickListener, so the one onClick below serves every view that initListen
 * registers.
 */
public class LawFragment2 extends BaseFragment implements View.OnClickListener {
    private TextView law_tv_test, law_tv_suiji;
    private TextView law_bfb, tv_kemu_title;
    private ImageView law_iv_notebook, law_iv_errorbook, law_iv_favorites, law_iv_exclude, shuati_guanggao;
    private FrameLayout law_fl;//专网题库专业题库选择的切换
    private String is_checked = "0";
    private String xuanke = "0";
    private int addnumber = 0;
    private int upnumber = 0;
    private RecyclerViewExpandableItemManager expMgr;//可扩展的View
    private RecyclerViewHeader header;//RecyclerView的头布局
    /**
     * Reassigned to a new transaction in initData and at the start of every onClick, because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction ft;
    private RadioButton rb_brushtopic_zhangjie, rb_brushtopic_quanzhen, rb_brushtopic_hexin;
    private RoundProgressBar myprogress_fragment_law;
    private int num;
    private String pic;
    private TextView update_tiku;
    private AlphaAnimation mHiddenAmin;//渐变动画
    private AlphaAnimation mShowAnim;
    private ProgressBar law_shuati_downdialog_progressbar;
    private TextView law_downdialog_tv_number;
    private static final int DOWN_LOAD = 0;
    private AlertDialog dialog;

    @Override
    public View initView() {
        // Inflates with a null parent, so the layout is not attached here; the view is returned
        // for the fragment to use.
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
        tv_kemu_title.setText("政策与法律法规");
        // This transaction is committed at the end of initData, after the chapter fragment
        // replaces law_fl.
        ft = getChildFragmentManager().beginTransaction();
        mHiddenAmin = new AlphaAnimation(1, 0); // 初始化动画对象--渐变效果动画类
        mHiddenAmin.setDuration(300); // 动画时间为300毫秒
        GetKeMuTestTypeDao typeDao = new GetKeMuTestTypeDao(mActivity);
        String kemu = "239";//（政策与法律法规的科目是239）
        // First the total number of questions for the subject, then the number whose state is "1";
        // the second is used as the answered count for the percentage.
        int keMuCount = typeDao.show_KeMuCount(kemu);
        int keMuCount_yes = typeDao.show_YesKeMuCount(kemu,"1");
        Log.i("ywy","keMuCount====="+keMuCount);
        Log.i("ywy","keMuCount_yes====="+keMuCount_yes);

        // A positive count of both totals stores the computed percentage under "flfg"; otherwise
        // 0% is shown and stored.
        if (keMuCount>0 && keMuCount_yes>0){
            // Gives the share as a percent, e.g. 37 of 120 gives 30.83.
            double aDouble = (double)keMuCount_yes*100/(double)keMuCount;
            // The cast truncates toward zero, so 30.83 becomes 30 and 99.9 would show as 99, never
            // rounding up to 100.
            int i = (int)aDouble;
            law_bfb.setText(i+"%");
            // Stores the value under "flfg" so other code can read the last computed percentage
            // without querying again.
            SpUtils.setInt(mActivity, "flfg",i);
        }else {
            law_bfb.setText(0+"%");
            SpUtils.setInt(mActivity, "flfg",0);
        }
        // The image arrives asynchronously; the rest of initData does not wait for it.
        getPic();
        //赋值radioButton
        rb_brushtopic_zhangjie.setChecked(true);
        ft.replace(R.id.law_fl, new LawChapterFragment());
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

    @RequiresApi(api = 23)
    @Override
    public void onClick(View view) {
        // A fresh transaction for every tap; branches that don't call replace still reach the
        // commit at the end, which then commits an empty transaction.
        ft = getChildFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.rb_brushtopic_zhangjie:
                // The three buttons are checked and unchecked by hand in every branch, so exactly
                // one tab shows as selected.
                rb_brushtopic_zhangjie.setChecked(true);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(false);
                ft.replace(R.id.law_fl, new LawChapterFragment());
                break;
            case R.id.rb_brushtopic_quanzhen:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(true);
                rb_brushtopic_hexin.setChecked(false);
                // The subject code goes to the constructor, so the whole mock test loads questions
                // for subject 239 only.
                Mock_WholeFragment mock_wholeFragment = new Mock_WholeFragment("239");
                ft.replace(R.id.law_fl, mock_wholeFragment);
                break;

            case R.id.rb_brushtopic_hexin:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(true);
                Mock_CoreFragment mock_coreFragment = new Mock_CoreFragment("239");
                ft.replace(R.id.law_fl, mock_coreFragment);
                break;

            // Reloading takes two steps: the warning dialog below cannot be closed by touching
            // outside it, and only its positive button goes on to the progress dialog and the
            // deletion.
            case R.id.update_tiku:
                //弹出对话框提示是否清除做题记录
                new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setTitleColor(0xffff0000)
                        .setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
                        .setNegative("取消",null)
                        .setPositive("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                                builder.setView(view);
                                final AlertDialog ziDialog = builder.create();
                                // Not cancelable, so the user cannot close it while the two-second
                                // reset in Update_SJK is running; only that delayed task dismisses
                                // it.
                                ziDialog.setCancelable(false);
                                ziDialog.show();
                                Update_SJK(view, ziDialog);
                            }
                        }).show();
                break;
            case R.id.law_iv_notebook:
                Intent intent2 = new Intent(mActivity, NoteBookActivity.class);
                startActivity(intent2);
                break;
            // Error book and mock exam receive the subject code as "qkemu"; notebook and favorites
            // are opened without it.
            case R.id.law_iv_errorbook:
                Intent intent = new Intent(mActivity, ErrorBookActivity.class);
                intent.putExtra("qkemu","239");
                startActivity(intent);
                break;
            case R.id.law_iv_favorites:
                Intent intent3 = new Intent(mActivity, FavoritesActivity.class);
                startActivity(intent3);
                break;
            // The text link and the exclude icon both start the same random ten-question draw.
            case R.id.law_tv_suiji:
            case R.id.law_iv_exclude:
                extractext();
                break;
            case R.id.law_tv_test:
                Intent intent1 = new Intent(mActivity, MockExaminationActivity.class);
                intent1.putExtra("qkemu","239");
                startActivity(intent1);
                break;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost that the change may be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    /*
    *===============================================================================================
    * | Function：获取广告图
    * |==============================================================================================
    * */
    public void getPic() {
        // Asks for the "getTestAD" info; only onSuccess acts, and the other callbacks leave errors
        // and cancellation without any visible response.
        NewHRUtil.userGetInfo("getTestAD", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {

                ShuaTiPicBean shuaTiPicBean = ParseDataUtil.parse(response, ShuaTiPicBean.class);
                // A null parse result is treated as a network problem and shown as a toast instead
                // of an image.
                if (shuaTiPicBean != null) {
                    String pic = shuaTiPicBean.getPic();
                    // Picasso shows R.drawable.test if loading fails, and fit() scales the image
                    // to the ImageView's size.
                    Picasso.with(mActivity)
                            .load(pic)
                            .error(R.drawable.test)
                            .fit()
                            .into(shuati_guanggao);
                } else {
                    ToastUtil.showToast(mActivity, "请检查网络！！！");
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

    /*
     *===============================================================================================
     * | Function：更新题库
     * |==============================================================================================
     * */
    private void Update_SJK(View v, AlertDialog ziDialog) {
        // The spinner lives inside the progress dialog's layout and runs until the delayed task
        // stops it.
        final RotateLoading law_shuati_dowload = (RotateLoading) v.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        TiMu_StartDao timuStartDao = new TiMu_StartDao(mActivity);
        // Deletes four kinds of local records for subject 239: answer states, questions, update
        // records and category records. This is why the earlier warning says progress is lost.
        timuStartDao.delete_TiMu_State("239");//政策与法律法规的科目是239
        timuStartDao.delete_TiMu("239");
        timuStartDao.delete_Update("239", "239");
        timuStartDao.delete_FenLei("239", "239");
        // The Handler is created on the current thread, so after a fixed 2000 ms the task jumps
        // the main activity to page 0, stops the spinner and closes the dialog, whether or not any
        // later work has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                MainActivity activity = (MainActivity) getActivity();
                MainActivity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }
    /*
    *===============================================================================================
    * | Function：随机抽取
    * |==============================================================================================
    * */
    private void extractext() {
        GetKeMuTestshowDao kMshowDao = new GetKeMuTestshowDao(mActivity);
        // Loads every question stored locally for subject 239; the draw below needs at least ten
        // of them.
        ArrayList<ShuaTiBean> shuaTibeans = kMshowDao.show_KMList("239");
        int size = shuaTibeans.size();
        ArrayList<ShuaTiBean> mList = new ArrayList<>();
        if (size>=10){
            Random random = new Random();
            // A set keeps the drawn indices distinct, so a question can't appear twice. With size
            // 25, values come from 0 to 24 and the loop repeats until ten different ones exist,
            // which always happens because size is at least 10.
            HashSet<Integer> set = new HashSet<>();
            while (set.size()<10){//随机抽取10个题
                set.add(random.nextInt(size));
            }
            // HashSet iteration order is not insertion order, so the questions are passed on in
            // set order, not in the order they were drawn.
            for (Integer i : set) {
                mList.add(shuaTibeans.get(i));
            }
            Intent intent = new Intent(mActivity, AnswerActivity.class);
            // The "sj" flag is passed with the selected list, so AnswerActivity receives the ten
            // drawn questions.
            intent.putExtra("flag","sj");
            intent.putExtra("list",mList);
            startActivity(intent);
        }else {
            // With fewer than ten local questions, including none, nothing is launched and the
            // user is asked to download questions first.
            ToastUtil.showToast(mActivity,"题目不够,请先下载");
        }
    }
}
