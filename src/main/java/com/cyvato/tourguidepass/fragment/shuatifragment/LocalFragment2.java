/*
 * Runs the practice page for subject code "242". It shows the share of correct answers taken from
 * local counts, fetches a banner image over the network, and swaps one of three child fragments
 * into the frame based on which tab is clicked. initView must run before initData and initListen,
 * since both use the view fields it fills. Each click opens its own child transaction, which is
 * committed at the end of onClick. The reload path deletes the subject's local records behind two
 * dialogs. Random browsing sends up to ten distinct questions to AnswerActivity.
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
import com.mylhyl.circledialog.CircleDialog;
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

public class LocalFragment2 extends BaseFragment implements View.OnClickListener {
    private static final int DOWN_LOAD = 0;
    private TextView law_tv_test;
    private TextView law_tv_suiji;  // 随机浏览
    private ImageView law_iv_notebook;
    private ImageView law_iv_errorbook;
    private ImageView law_iv_exclude;
    private ImageView law_iv_favorites;
    /**
     * Holds the current child transaction. A transaction can be committed only once, so initData
     * and every onClick start a new one before using this field.
     */
    private FragmentTransaction ft;
    private TextView law_bfb;
    private TextView tv_kemu_title;
    private RecyclerViewExpandableItemManager expMgr;

    private TextView update_tiku;

    private RoundProgressBar myprogress_fragment_law;
    private int num;
    private RadioButton rb_brushtopic_zhangjie;
    private FrameLayout law_fl;
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHiddenAmin;
    private RadioButton rb_brushtopic_quanzhen;
    private RadioButton rb_brushtopic_hexin;
    private ImageView shuati_guanggao;
    private RecyclerViewHeader header;
    private String is_checked = "0";
    private String xuanke = "0";

    @Override
    public View initView() {
        // The layout is inflated without a parent, so no layout params from a container are
        // applied to its root view.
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
        tv_kemu_title.setText("地方导基");
        // Opened here and committed at the end of initData, after the chapter fragment has been
        // placed in the frame.
        ft = getChildFragmentManager().beginTransaction();
        mHiddenAmin = new AlphaAnimation(1.0f, 0.0f);
        mHiddenAmin.setDuration(300);
        // 刷题页面的总题数和做对的题
        GetKeMuTestTypeDao keMuTestTypeDao = new GetKeMuTestTypeDao(mActivity);
        // Both counts use the subject code "242"; the second call also passes "1" to count only
        // the answered-right questions.
        int keMuCount = keMuTestTypeDao.show_KeMuCount("242");
        int keMuCount_yes = keMuTestTypeDao.show_YesKeMuCount("242", "1");
        Log.i("ywy", "keMuCount=====" + keMuCount);
        Log.i("ywy", "keMuCount_yes=====" + keMuCount_yes);
        if (keMuCount > 0 && keMuCount_yes > 0) {
            // The cast to double comes before the division so the ratio is not cut to 0 by integer
            // division. For example, 7 right out of 9 gives 77.7, which is shown as 77%. The value
            // is stored under "dfdj" only when both counts are positive; otherwise the screen
            // shows 0% and the stored value is left as it was.
            int bfb = (int) ((double) keMuCount_yes * 100 / keMuCount);
            law_bfb.setText(bfb + "%");
            SpUtils.setInt(mActivity, "dfdj", bfb);
        } else {
            law_bfb.setText("0%");
        }

        // The request runs asynchronously, so the banner appears after initData returns, or not at
        // all if the request fails.
        getPic();

        // Selects the chapter tab so the checked button matches the fragment put into the frame
        // just below.
        rb_brushtopic_zhangjie.setChecked(true);
        ft.replace(R.id.law_fl, new LocalChapterFragment());
        // Unlike commit, this does not throw if the host state is already saved; in that case the
        // swap may be lost on restore.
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

    /**
     * The annotation tells lint that this handler is meant for API 23 and up.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // A new transaction for every click; it is committed at the end even when the branch only
        // starts an activity, leaving it empty.
        ft = getChildFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.update_tiku:
                // 重载提示框
                CircleDialog.Builder update = new CircleDialog.Builder((FragmentActivity) mActivity)
                        .setCancelable(false).setCanceledOnTouchOutside(false).setTitle("提示");
                update.setTitleColor(Color.RED).setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
                        .setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second dialog holds the loading spinner and is non-cancelable, so
                        // the user cannot close it before the delayed runnable in Update_SJK does.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        View view = View.inflate(mActivity, R.layout.law_shuati_download, null);
                        builder.setView(view);
                        final AlertDialog ziDialog = builder.create();
                        ziDialog.setCancelable(false);
                        ziDialog.show();
                        // Passes the inflated view so Update_SJK can find the spinner, and the
                        // dialog so it can dismiss it later.
                        Update_SJK(view, ziDialog);
                    }
                }).show();
                break;
            case R.id.law_iv_notebook: // 笔记本
                startActivity(new Intent(mActivity, NoteBookActivity.class));
                break;
            case R.id.law_iv_errorbook: // 错题本
                Intent intent6 = new Intent(mActivity, ErrorBookActivity.class);
                // The subject code goes under the key "qkemu", the same key used for the mock exam
                // below.
                intent6.putExtra("qkemu", "242");
                startActivity(intent6);
                break;
            case R.id.law_iv_favorites: // 收藏
                startActivity(new Intent(mActivity, FavoritesActivity.class));
                break;
            case R.id.law_tv_suiji:
            // Both the text link and the icon fall through to the same random pick.
            case R.id.law_iv_exclude: // 随机浏览
                extractext();
                break;
            case R.id.law_tv_test: // 模拟考试
                Intent intent5 = new Intent(mActivity, MockExaminationActivity.class);
                intent5.putExtra("qkemu", "242");
                startActivity(intent5);
                break;
            case R.id.rb_brushtopic_zhangjie:
                // The three buttons are checked and unchecked by hand here, so exactly one stays
                // checked after each tab click.
                rb_brushtopic_zhangjie.setChecked(true);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(false);
                // Each click builds a new fragment instance, so the previous tab's fragment and
                // its state are replaced.
                ft.replace(R.id.law_fl, new LocalChapterFragment());
                break;
            case R.id.rb_brushtopic_quanzhen:
                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(true);
                rb_brushtopic_hexin.setChecked(false);
                // The whole and core fragments get the subject code through their constructors.
                ft.replace(R.id.law_fl, new Mock_WholeFragment("242"));
                break;
            case R.id.rb_brushtopic_hexin:

                rb_brushtopic_zhangjie.setChecked(false);
                rb_brushtopic_quanzhen.setChecked(false);
                rb_brushtopic_hexin.setChecked(true);

                ft.replace(R.id.law_fl, new Mock_CoreFragment("242"));

                break;
            default:
                break;
        }
        ft.commitAllowingStateLoss();
    }

    public void getPic() {
        // Only onSuccess acts; cancel, error and finish are empty, so a failed request leaves the
        // banner unchanged and shows no message.
        NewHRUtil.userGetInfo("getTestAD", new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String content) {
                ShuaTiPicBean parseData = ParseDataUtil.parse(content, ShuaTiPicBean.class);
                // A null parse result is treated as a network problem and shown as a toast.
                if (parseData != null) {

                    String pic = parseData.getPic();
                    // If the image fails to load, R.drawable.test is shown instead; fit scales the
                    // image to the ImageView's measured size.
                    Picasso.with(mActivity)// 所需要的context
                            .load(pic)// 图片的url地址
                            .error(R.drawable.test)// 当请求错误的时候显示的图片
                            .fit()
                            .into(shuati_guanggao);// 把图片填充到ImageView
                } else {
                    ToastUtil.showToast(mActivity, "请检查网络！！！");
                }

            }
        });

    }

    /**
     * 题库更新
     */
    private void Update_SJK(View view, final AlertDialog ziDialog) {//地方导基
        // The spinner starts before the deletes, which run in order on the calling thread.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();


        // Four deletes clear the subject's state, questions, update and category records for
        // "242". Their returned counts are only logged and are not checked.
        TiMu_StartDao timuDao = new TiMu_StartDao(mActivity);
        int tiMuState = timuDao.delete_TiMu_State("242");
        int deleteTiMu = timuDao.delete_TiMu("242");
        int deleteUpdate = timuDao.delete_Update("242", "242");
        int deleteFenLei = timuDao.delete_FenLei("242", "242");
        Log.i("ywy", "tiMuState==" + tiMuState + "..." + "deleteTiMu==" + deleteTiMu + "..." + "deleteUpdate==" + deleteUpdate + "..." + "deleteFenLei==" + deleteFenLei);

        // The delay only keeps the loading dialog on screen for 2000 ms. When it ends, the host is
        // cast to MainActivity; the first page is reset only if the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity returns null once the fragment is detached, which is why the call
                // below is guarded.
                MainActivity ma = (MainActivity) getActivity();
                if (ma != null) {
                    ma.setFirstPage(0);
                }
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);


    }


    /**
     * Picks up to ten distinct random questions for subject "242" and opens AnswerActivity with
     * them. If the list is empty, it only shows a toast.
     */
    private void extractext() {
        ArrayList<ShuaTiBean> kmList = new GetKeMuTestshowDao(mActivity).show_KMList("242");
        // 总的习题数量
        int total = kmList.size();
        ArrayList<ShuaTiBean> indexTiMu = new ArrayList<>();
        if (total > 0) {
            Random rand = new Random();
            // 不重复的随机下标
            HashSet<Integer> indexlist = new HashSet<>();
            // 需要抽取的题目数量，最多10道，不超过总题数
            int index_0 = Math.min(10, total);
            // 循环取随机下标直到数量足够
            while (index_0 > indexlist.size()) {

                indexlist.add(rand.nextInt(total));

            }
            // 按下标取出题目
            for (Integer index : indexlist) {
                indexTiMu.add(kmList.get(index));
            }

            Intent intent = new Intent(mActivity, AnswerActivity.class);
            // "sj" is the flag value this path sends to AnswerActivity.
            intent.putExtra("flag", "sj");
            // ArrayList is Serializable, so this resolves to the Serializable overload; every
            // ShuaTiBean must also be serializable or marshalling the intent fails.
            intent.putExtra("list", indexTiMu);
            startActivity(intent);
        } else {
            // Reached when the subject has no local questions, asking the user to download them
            // first.
            ToastUtil.showToast(mActivity, "题目不够,请先下载");
        }
    }
}
