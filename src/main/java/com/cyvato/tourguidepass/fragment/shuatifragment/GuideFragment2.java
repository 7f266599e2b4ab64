/*
 * Builds the question-bank page for subject code "240". It shows the share of that subject's
 * questions marked done, read from the database, and saves that percentage under the preference
 * key "dyyw". It also loads an advert image over the network and swaps a child FrameLayout between
 * a chapter list, a whole mock and a core mock fragment. Other buttons open the notebook, error
 * book, favorites and mock exam activities, start a practice of 10 random questions, or clear this
 * subject's stored questions and state after a confirmation. Every click opens a fresh child
 * FragmentTransaction and commits it at the end, even when that click added no replace.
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
import com.cyvato.tourguidepass.dao.Update_Biao;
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
 * 刷题页面中导游业务模块的fragment
 * */
public class GuideFragment2 extends BaseFragment implements View.OnClickListener{
    /**
     * Replaced with a new transaction in initData and on every click, because a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction ft;
    private String xuanke="0";
    private String is_checked="0";//是否随机出题
    private TextView law_tv_test;
    private ImageView law_iv_notebook,law_iv_errorbook,law_iv_exclude,law_iv_favorites;
    private TextView law_bfb;
    private TextView law_tv_suiji;
    private TextView tv_kemu_title;
    private TextView update_tiku;
    private TiMu_StartDao tiMu_startDao;
    private GetKeMuTestTypeDao kmtt;
    private List<String> mDatas;
    private Update_Biao updateBiao;
    private int addnumber = 0;
    private int upnumber = 0;
    private RecyclerView.LayoutManager mylayoutManager;
    private RecyclerViewExpandableItemManager expMgr;
    private RecyclerViewHeader header;
    private ProgressBar law_shuati_downdialog_progressbar;
    private TextView law_downdialog_tv_number;
    private RadioButton rb_brushtopic_zhangjie;
    private RadioButton rb_brushtopic_quanzhen;
    private RadioButton rb_brushtopic_hexin;
    private FrameLayout law_fl;
    private ImageView shuati_guanggao;
    private RoundProgressBar myprogress_fragment_law;
    private AlertDialog dialog;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_law2,null);
        law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
        law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
        law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
        law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
        law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
        law_bfb = (TextView) view.findViewById(R.id.law_bfb);
        law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
        tv_kemu_title = (TextView) view.findViewById(R.id.tv_kemu_title);
        update_tiku = (TextView) view.findViewById(R.id.update_tiku);
        rb_brushtopic_zhangjie = (RadioButton) view.findViewById(R.id.rb_brushtopic_zhangjie);
        rb_brushtopic_quanzhen = (RadioButton) view.findViewById(R.id.rb_brushtopic_quanzhen);
        rb_brushtopic_hexin = (RadioButton) view.findViewById(R.id.rb_brushtopic_hexin);
        law_fl = (FrameLayout) view.findViewById(R.id.law_fl);
        shuati_guanggao = (ImageView) view.findViewById(R.id.shuati_guanggao);
        return view;
    }


    private AlphaAnimation mShowAnim, mHiddenAmin;
    @Override
    public void initData() {
        tv_kemu_title.setText("导游业务");
        ft = getChildFragmentManager().beginTransaction();
        // Fades from fully opaque (1) to fully transparent (0) over 300 ms once started.
        mHiddenAmin = new AlphaAnimation(1, 0);
        mHiddenAmin.setDuration(300);

        GetKeMuTestTypeDao kmtt = new GetKeMuTestTypeDao(mActivity);
        int keMuCount = kmtt.show_KeMuCount("240");
        int keMuCount_yes = kmtt.show_YesKeMuCount("240", "1");
        Log.i("ywy", "keMuCount=====" + keMuCount);
        Log.i("ywy", "keMuCount_yes=====" + keMuCount_yes);
        // Requiring both counts to be positive avoids a division by zero; with no done questions
        // the result would be 0% in any case.
        if (keMuCount > 0 && keMuCount_yes > 0) {
            // Casting to double before multiplying avoids integer division, and the cast back to
            // int truncates. For example, 37 done out of 120 gives 3700 / 120 = 30.83, which is
            // shown and saved as 30.
            int percentage = (int) (((double) keMuCount_yes * 100 / keMuCount));
            law_bfb.setText(percentage + "%");
            // The percentage is saved here; the 0% case below saves 0 to the stored "dyyw" value.
            SpUtils.setInt(mActivity, "dyyw", percentage);
        } else {
            law_bfb.setText("0%");
            SpUtils.setInt(mActivity, "dyyw", 0);
        }
        //网络请求
        getPic();

        // The chapter page is the default, so its button starts checked.
        rb_brushtopic_zhangjie.setChecked(true);
        ft.replace(R.id.law_fl, new GuideChapterFragment());
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, at the cost that this change may be missing after a restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initListen() {
        law_tv_test.setOnClickListener(this);//模拟考试
        law_iv_notebook.setOnClickListener(this);//笔记
        law_iv_errorbook.setOnClickListener(this);//错题
        law_iv_exclude.setOnClickListener(this);//随机抽题
        law_iv_favorites.setOnClickListener(this);//收藏
        law_tv_suiji.setOnClickListener(this);
        update_tiku.setOnClickListener(this);
        rb_brushtopic_zhangjie.setOnClickListener(this);
        rb_brushtopic_quanzhen.setOnClickListener(this);
        rb_brushtopic_hexin.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {

        // Operations added to this transaction, if any, are committed after the switch.
        ft = getChildFragmentManager().beginTransaction();
        switch (v.getId()){
            case R.id.update_tiku://重置体库
                    // The dialog can only be closed with a button. Cancel does nothing, while
                    // confirm opens a non-cancelable progress dialog and hands it to Update_SJK,
                    // which is then responsible for dismissing it.
                    new com.mylhyl.circledialog.CircleDialog.Builder(((FragmentActivity) mActivity)).setCanceledOnTouchOutside(false)
							.setCancelable(false)
							.setTitle("提示")
							.setTitleColor(Color.RED)
							.setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
							.setNegative("取消", null)
							.setPositive("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									AlertDialog.Builder dowload_builder = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
									View dowload_dialog = View.inflate(mActivity, R.layout.law_shuati_download, null);
									dowload_builder.setView(dowload_dialog);
									AlertDialog Dowload_dialog = dowload_builder.create();
									Dowload_dialog.setCancelable(false);
									Dowload_dialog.show();
									Update_SJK(dowload_dialog,Dowload_dialog);

								}
							})
							.show();
            break;
            case R.id.law_iv_notebook:
                Intent note = new Intent(mActivity, NoteBookActivity.class);
                startActivity(note);
                break;
            case R.id.law_iv_errorbook:
                Intent zj_error = new Intent(mActivity, ErrorBookActivity.class);
                // The "qkemu" extra tells the error-book screen which subject code to use; the
                // mock-exam intent below passes the same code.
                zj_error.putExtra("qkemu", "240");
                startActivity(zj_error);
                break;
            case R.id.law_iv_favorites:
                Intent favorites = new Intent(mActivity, FavoritesActivity.class);
                startActivity(favorites);
                break;
			// Both the text and the icon start the same random 10-question practice.
			case R.id.law_tv_suiji:
			case R.id.law_iv_exclude: //随机选择十道题目
				extractext();
				break;
			case R.id.law_tv_test:
				Intent mo_ni_kao_shi = new Intent(mActivity, MockExaminationActivity.class);
                mo_ni_kao_shi.putExtra("qkemu","240");
				startActivity(mo_ni_kao_shi);
			    break;
            case R.id.rb_brushtopic_zhangjie:
                rb_brushtopic_zhangjie.setChecked(true);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(false);
                ft.replace(R.id.law_fl, new GuideChapterFragment());
                break;
            case R.id.rb_brushtopic_quanzhen:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(true);
                rb_brushtopic_hexin.setChecked(false);
			    // The mock fragments take the subject code in their constructor, unlike the
			    // chapter fragment.
			    ft.replace(R.id.law_fl, new  Mock_WholeFragment("240"));
	    	    break;
            case R.id.rb_brushtopic_hexin:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(true);
			   	ft.replace(R.id.law_fl, new Mock_CoreFragment("240"));
				break;
        }
        ft.commitAllowingStateLoss();
    }

    public void getPic(){
        // Requests "getTestAD". If the result parses to a bean, its picture URL is loaded; if it
        // parses to null, a network toast is shown. Network errors, cancellation and completion
        // are ignored, so the image view keeps whatever it had.
        NewHRUtil.userGetInfo("getTestAD", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShuaTiPicBean shuaTiPicBean = ParseDataUtil.parse(result,ShuaTiPicBean.class);
                if (shuaTiPicBean != null){
                    String url = shuaTiPicBean.getPic();
                    // On load failure Picasso shows R.drawable.test instead, and fit() scales the
                    // image to the ImageView's measured bounds.
                    Picasso.with(mActivity).load(url).error(R.drawable.test).fit().into(shuati_guanggao);
                }else {
                    ToastUtil.showToast(mActivity,"请检查网络！！！");
                }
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
    // 重载题库
    private void Update_SJK(View dowload_dialog, final AlertDialog Dowload_dialog) {  // 重载题库前先清空表
        // This spinner lives inside the progress dialog that the caller inflated and already
        // showed.
        final RotateLoading law_shuati_dowload = (RotateLoading) dowload_dialog.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // The four deletions below run at once on the calling thread, before the delayed step.
        final TiMu_StartDao startDao = new TiMu_StartDao(mActivity);
        // 1、删除本分类状态
        startDao.delete_TiMu_State("240");
        // 2、删除本分类题目
        startDao.delete_TiMu("240");
        // 3、更新状态
        startDao.delete_Update("240", "240");
        // 删除本科目的分类
        startDao.delete_FenLei("240", "240");
        // The Handler posts to the looper of the thread that created it, here the click thread.
        // After 2000 ms it sets MainActivity's first page to 0, stops the spinner and dismisses
        // the dialog. The delay only keeps the spinner visible, since the data work is already
        // finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = (MainActivity) getActivity();
                MainActivity.setFirstPage(0);
                law_shuati_dowload.stop();
                Dowload_dialog.dismiss();
            }
        }, 2000);
    }
	/**
	 * 从数据库中随机提取10道题目
	 * */
	private void extractext() {
		GetKeMuTestshowDao getKeMuTestshowDao = new GetKeMuTestshowDao(mActivity);
		// Loads every stored question for subject code "240"; the draw below picks from this full
		// list.
		ArrayList<ShuaTiBean> questionlist = getKeMuTestshowDao.show_KMList("240"); //获取所有数据
		int datasize = questionlist.size();
		ArrayList<ShuaTiBean> randomquestion = new ArrayList<>();
		// 至少需要10道题目才能抽出10个不同的下标
		if (datasize >= 10) {
			// The draw needs datasize of at least 10, because it collects exactly 10 distinct
			// indices.
			Random random = new Random();
			HashSet<Integer> randsets = new HashSet<Integer>();
			//生产10道题目的数量
			while (randsets.size() < 10) {
				// nextInt returns an index in [0, datasize), and the set drops repeats, so the
				// loop keeps drawing until 10 distinct indices are held. With exactly 10 questions
				// it ends only once every index 0 to 9 has been drawn.
				randsets.add(random.nextInt(datasize));
			}
			// The questions are added in the set's iteration order, not in the order they were
			// drawn.
			for (Integer intsets : randsets) {
				randomquestion.add(questionlist.get(intsets));
			}
			Intent answer = new Intent(mActivity, AnswerActivity.class);
			answer.putExtra("flag", "sj");
			// The ArrayList is put into the intent as a Serializable extra, together with the flag
			// value "sj".
			answer.putExtra("list", randomquestion);
			startActivity(answer);
		}else
			ToastUtil.showToast(mActivity,"题目不够,请先下载");
	}
}
