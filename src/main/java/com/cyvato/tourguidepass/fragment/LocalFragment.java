/*
 * Shows a two-level expandable list of question groups and their child entries for the fixed id
 * "242", reading them from local DAOs and, when show_shuaTiList reports false, first fetching and
 * storing them remotely. initView must run before initData and initListen, because both use the
 * views it looks up. A tap on a group's or child's practice control opens a loading dialog;
 * LoadingGroupData or LoadingChildData then downloads or refreshes that entry's questions through
 * NewHRUtil and stores them with addLeiBieAndKeMu or updateTiMu. Each load ends in MyDialog, which
 * starts AnswerActivity with the chosen filters. The fields is_checked and xuanke carry those
 * filter choices from one dialog to the next, and addnumber and upnumber are shared by the
 * asynchronous replies of one group load. The header buttons open other screens, pick ten random
 * questions, or delete the stored records for "242".
 */
package com.cyvato.tourguidepass.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.ErrorBookActivity;
import com.cyvato.tourguidepass.activity.ExcludeActivity;
import com.cyvato.tourguidepass.activity.FavoritesActivity;
import com.cyvato.tourguidepass.activity.MainActivity;
import com.cyvato.tourguidepass.activity.MockExaminationActivity;
import com.cyvato.tourguidepass.activity.NoteBookActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetKeMuTestTypeBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.bean.UpdateBIaoBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.ShuaTiDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.dao.Update_Biao;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.RoundProgressBar;
import com.cyvato.tourguidepass.ui.SwitchView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;

/**
 * One onClick serves every header control registered in initListen and switches on the clicked
 * view's id, so a new button needs both a registration there and a case in that switch.
 */
public class LocalFragment extends BaseFragment implements View.OnClickListener{

    private TextView law_tv_test;
    private TextView law_tv_suiji;
    private ImageView law_iv_notebook;
    private ImageView law_iv_errorbook;
    private ImageView law_iv_exclude;
    private ImageView law_iv_favorites;
    private RecyclerView law_recyclerView;
    private ImageView iv_fragment_law_loading;
    private TextView law_bfb;
    private TextView tv_kemu_title;
    private TextView update_tiku;
    private ProgressBar law_shuati_downdialog_progressbar;
    private TextView law_downdialog_tv_number;
    private AlphaAnimation mShowAnim;
    private AlphaAnimation mHiddenAmin;
    private RecyclerViewHeader header;
    /**
     * Created in initData before cunru_sjk runs, because chaxun_sjk wraps the adapter through it;
     * it also holds which group is open, which the group expand button reads and changes.
     */
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Stays null until chaxun_sjk finds at least one stored group, which is why Update_SJK checks
     * it before notifying.
     */
    private MyAdapter myAdapter;

    private List<String> mDatas;

    private RecyclerView.LayoutManager mylayoutManager;

    private RoundProgressBar myprogress_fragment_law;
    ShuaTiDao std;
    private String is_checked="0";//开关状态，1打开，0关闭
    private String xuanke="0";//选择的题型，0全部，1单选，2多选，3判断
    private static final int DOWN_LOAD = 0;
    private int num;
    private AlertDialog dialog;
    /**
     * Counters of finished responses for the group being loaded: addnumber counts full downloads
     * and upnumber counts incremental checks. They are fields because each response arrives in its
     * own callback. The practice dialog opens only when the two counters together equal the
     * number of child entries, and both are then set back to 0.
     */
    private int addnumber=0;
    private int upnumber=0;

    @Override
    public View initView() {
        // Every view field used by initData and initListen is looked up here, so this has to run
        // before either of them; a lookup returns null if fragment_law lacks that id, and the
        // later call on that field then throws.
        View view = View.inflate(mActivity,R.layout.fragment_law,null);
        law_tv_test = (TextView) view.findViewById(R.id.law_tv_test);
        law_tv_suiji = (TextView) view.findViewById(R.id.law_tv_suiji);
        law_iv_notebook = (ImageView) view.findViewById(R.id.law_iv_notebook);
        law_iv_errorbook = (ImageView) view.findViewById(R.id.law_iv_errorbook);
        law_iv_exclude = (ImageView) view.findViewById(R.id.law_iv_exclude);
        law_iv_favorites = (ImageView) view.findViewById(R.id.law_iv_favorites);
        law_recyclerView = (RecyclerView) view.findViewById(R.id.law_rv);
        iv_fragment_law_loading = (ImageView) view.findViewById(R.id.iv_fragment_law_loading);
        law_bfb = (TextView) view.findViewById(R.id.law_bfb);
        tv_kemu_title = (TextView) view.findViewById(R.id.tv_kemu_title);
        update_tiku = (TextView) view.findViewById(R.id.update_tiku);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void initData() {
        tv_kemu_title.setText("地方导基");
        update_tiku.setText("[重载地方题库]");
        mHiddenAmin = new AlphaAnimation(1f, 0f);
        mHiddenAmin.setDuration(300);
        LinearLayoutManager layoutManager;
        // 初始化列表
        layoutManager = new LinearLayoutManager(getActivity());
        law_recyclerView.setLayoutManager(layoutManager);
        ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        // Passing null means no saved expansion state is restored, so every group starts collapsed
        // when this screen is built.
        expMgr = new RecyclerViewExpandableItemManager(null);
        //处理数据
        cunru_sjk();

        ((SimpleItemAnimator) law_recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        expMgr.attachRecyclerView(law_recyclerView);

        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling view.
        law_recyclerView.setNestedScrollingEnabled(false);

        mylayoutManager = law_recyclerView.getLayoutManager();
        mDatas = new ArrayList<>();
        // Adds one-character strings from 'A' up to but not including 'z', which is 57 entries:
        // the 26 capitals, the six characters between 'Z' and 'a', and 'a' through 'y'.
        for(char x = 'A';x<'z';x++){
            mDatas.add(x+"");
        }
        //显示正确率
        GetKeMuTestTypeDao kmt = new GetKeMuTestTypeDao(mActivity);
        // Two counts for "242": all entries, and those matching "1" in show_YesKeMuCount. Their
        // ratio, times 100 and cut to an int, is shown as a percent; for example 37 of 50 gives
        // 0.74 and "74%", and 2 of 3 gives 66.6 and "66%".
        int keMuCount = kmt.show_KeMuCount("242");
        int keMuCount_yes = kmt.show_YesKeMuCount("242", "1");
        Log.i("ywy","keMuCount====="+keMuCount);
        Log.i("ywy","keMuCount_yes====="+keMuCount_yes);
        // A zero in either count shows "0%" and skips the SpUtils write, so the value stored under
        // "flfg" keeps whatever it held before; only a positive result overwrites it. Checking
        // keMuCount first also keeps the division from running with a zero divisor.
        if(keMuCount>0){
            if(keMuCount_yes>0){
                double dd=(double)keMuCount_yes/(double)keMuCount;
                int zql = (int)(dd*100);
                law_bfb.setText(zql+"%");
                SpUtils.setInt(mActivity,"flfg",zql);
            }else {
                law_bfb.setText("0%");
            }
        }else {
            law_bfb.setText("0%");
        }
    }

    @Override
    public void initListen() {
        // All eight views route to onClick below; law_recyclerView has no case there, so a click
        // on it matches nothing in the switch.
        law_recyclerView.setOnClickListener(this);
        law_tv_test.setOnClickListener(this);
        law_iv_notebook.setOnClickListener(this);
        law_iv_errorbook.setOnClickListener(this);
        law_iv_exclude.setOnClickListener(this);
        law_iv_favorites.setOnClickListener(this);
        law_tv_suiji.setOnClickListener(this);
        update_tiku.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        // Ids not listed in the switch fall out of it with no action.
        switch (v.getId()){
            case R.id.update_tiku:
                //确认后重载题库
                new com.mylhyl.circledialog.CircleDialog.Builder((FragmentActivity) mActivity)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setTitleColor(Color.RED)
                        .setText("注意:重载题库会导致自动清除本分类的做题记录，并且目前版本记录不可恢复，若没收到更新题库通知，请不要随便点击重载按钮，请慎重选择，后果自负。")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener(){

                                    @Override
                                    public void onClick(View v) {
                                        // This local dialog is separate from the dialog field; it
                                        // is passed on so Update_SJK closes the same instance
                                        // whose spinner it starts.
                                        AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                                        View view = View.inflate(mActivity,R.layout.law_shuati_download,null);
                                        ziDialog.setView(view);
                                        AlertDialog dialog = ziDialog.create();
                                        dialog.setCancelable(false);
                                        dialog.show();
                                        Update_SJK(view,dialog);
                                    }
                        })
                        .show();



                break;
            case  R.id.law_iv_notebook://跳转到笔记本页面
                startActivity(new Intent(mActivity,NoteBookActivity.class));
                break;
            case  R.id.law_iv_errorbook:
                // The error book and mock exam screens receive the id "242" under the key "qkemu";
                // the notebook, favorites and exclude screens are started with no extras.
                Intent errorBook = new Intent(mActivity, ErrorBookActivity.class);
                errorBook.putExtra("qkemu","242");
                startActivity(errorBook);
                break;
            case  R.id.law_iv_favorites://收藏
                startActivity(new Intent(mActivity,FavoritesActivity.class));
                break;
            case  R.id.law_iv_exclude:
                startActivity(new Intent(mActivity,ExcludeActivity.class));
                break;
            case R.id.law_tv_test:
                Intent intent = new Intent(mActivity, MockExaminationActivity.class);
                intent.putExtra("qkemu","242");
                startActivity(intent);
                break;
            case R.id.law_tv_suiji:
                // Random practice goes through extractext, which needs at least ten stored
                // questions for "242".
                extractext();
                break;
        }
    }


    /**
     * Deletes the stored records for "242", redraws the list, and after two seconds resets the
     * main page and closes the loading dialog it was given. The deletes run synchronously on the
     * calling thread; the delay only affects when the spinner stops and the dialog closes.
     */
    private void Update_SJK(View view, final AlertDialog ziDialog) {

       // The spinner lives in the dialog's own view, so the caller must pass the view inflated for
       // that same dialog.
       final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
       law_shuati_dowload.start();

        //清除记录

        TiMu_StartDao sd = new TiMu_StartDao(mActivity);
        // Four deletes, each returning a count that is only logged; zero rows or a failed delete
        // does not stop the steps that follow.
        int tiMuState = sd.delete_TiMu_State("242");
        int deleteTiMu = sd.delete_TiMu("242");
        int deleteUpdate = sd.delete_Update("242", "242");
        int deleteFenLei = sd.delete_FenLei("242", "242");
        // notifyDataSetChanged rebinds the visible rows, and the bind methods re-query the DAOs,
        // so the counts and progress bars reflect the deleted records.
        if(myAdapter!=null){
            myAdapter.notifyDataSetChanged();
        }
        Log.i("ywy","tiMuState=="+tiMuState+"...deleteTiMu=="+deleteTiMu+"...deleteUpdate=="+deleteUpdate+"...deleteFenLei=="+deleteFenLei);
        //关闭加载
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity mainActivity = (MainActivity) getActivity() ;
                MainActivity.setFirstPage(0);
                law_shuati_dowload.stop();
                ziDialog.dismiss();
            }
        }, 2000);
    }


    //随机10题，传递给答题界面
    private void extractext(){
        // Loads every stored question for "242" and, if there are at least ten, picks ten distinct
        // ones at random and sends them to AnswerActivity.
        GetKeMuTestshowDao show_kemu_Dao1 = new GetKeMuTestshowDao(mActivity);
        ArrayList<ShuaTiBean> show_KMList1 = show_kemu_Dao1.show_KMList("242");
        int sjnum=10;//随机题目数
        int size1 = show_KMList1.size();
        ArrayList<ShuaTiBean> arrayList0=new ArrayList<>();
        // Fewer than ten, including none at all, shows a toast instead; with ten or more the loop
        // below can always find ten distinct indices, so it ends.
        if(size1>=sjnum){
            Random rand1=new Random();
            HashSet<Integer> tempset1=new HashSet<>();
            // Indices are drawn until the set holds ten distinct values; a repeated draw is
            // absorbed by the set and the loop draws again. With size1 = 12, for example, each
            // draw falls in 0 to 11, and the loop ends once 10 different indices have appeared.
            while(tempset1.size()<sjnum){
                tempset1.add(rand1.nextInt(size1));
            }
            // The picked questions follow the set's iteration order, not the order in which they
            // were drawn.
            for(Integer itr:tempset1){
                arrayList0.add(show_KMList1.get(itr));
            }
            Intent intent1=new Intent(mActivity,AnswerActivity.class);
            intent1.putExtra("flag","sj");
            // The ArrayList goes in as a Serializable extra, so each ShuaTiBean must itself be
            // serializable for the intent to carry it; this path sends flag "sj" and the list
            // instead of the id and filter extras used by the practice dialog.
            intent1.putExtra("list",arrayList0);
            startActivity(intent1);
        }else {
            ToastUtil.showToast(mActivity,"题目不够,请先下载");
        }
    }

    //填充数据弹出dialog
    private void MyDialog(View view, final AlertDialog ziDialog, final String id, final String timu_title, final String timu_tishu){
        // Fills a practice dialog for one group or child id: its title and count, how many were
        // done and the accuracy, the saved filter choices, and a start button that queries
        // matching questions and opens AnswerActivity. The view must be inflated from brushdialog,
        // since every lookup below uses that layout's ids.
        TextView brushdialog_tv_title = (TextView) view.findViewById(R.id.brushdialog_tv_title);
        TextView brushdialog_tv_tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
        final RadioButton rb_all = (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
        RadioButton rb_danxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
        RadioButton rb_duoxuan = (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
        RadioButton rb_panduan = (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
        TextView tv_bt = (TextView) view.findViewById(R.id.randomdialog_bt);
        final SwitchView switchView = (SwitchView) view.findViewById(R.id.brushdialog_switch);
        TextView brushdialog_yd=(TextView)view.findViewById(R.id.brushdialog_yd);
        TextView brushdialog_zql=(TextView)view.findViewById(R.id.brushdialog_zql);
        //填充数据
        brushdialog_tv_title.setText(timu_title);
        brushdialog_tv_tishu.setText(timu_tishu);
        //显示已做题
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        // isTime2 picks one of two families of DAO calls: a positive value uses show_YDTCount,
        // show_DTCount and show_ZTCount here and show_TM2ji at start; otherwise the S-prefixed
        // counts and show_TM3ji. It is final so the start button uses the same family that filled
        // the text.
        final int isTime2=kmts.show_isTowAndThree(id);
        if(isTime2>0){
            int show_YDTCount = kmts.show_YDTCount(id);
            int show_DTCount = kmts.show_DTCount(id, "1");
            int show_ZTCount = kmts.show_ZTCount(id);

            // Only when both the done count and the matching count are zero does the dialog show
            // "0" and "0%". Otherwise the percent is show_DTCount over show_ZTCount times 100, cut
            // to an int; for example 7 of 20 gives 0.35 and "35%", while brushdialog_yd shows the
            // raw done count, not a percent.
            if(show_YDTCount==0&&show_DTCount==0){
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            }else{
                int zql=0;
                double dd=(double)show_DTCount/(double)show_ZTCount;
                zql=(int)(dd*100);
                int ydt=0;
                double aa=(double)show_YDTCount*100;
                double bb=(double)show_ZTCount;
                ydt=(int)(aa/bb);
                brushdialog_yd.setText(show_YDTCount+"");
                brushdialog_zql.setText(zql+"%");
            }
        }else{
            int show_SYDTCount = kmts.show_SYDTCount(id);

            int show_SDTCount = kmts.show_SDTCount(id, "1");
            int show_SZTCount = kmts.show_SZTCount(id);
            // Same rule as above with the S-prefixed counts: zero done and zero matching shows "0"
            // and "0%", and for example 3 of 8 gives 37.5, shown as "37%".
            if(show_SYDTCount==0&&show_SDTCount==0){
                brushdialog_yd.setText("0");
                brushdialog_zql.setText("0%");
            }else{
                int zql=0;
                double dd=(double)(show_SDTCount)/(double)show_SZTCount;
                zql=(int)(dd*100);
                int ydt=0;
                double aa=(double)show_SYDTCount*100;
                double bb=(double)show_SZTCount;
                ydt=(int)(aa/bb);

                brushdialog_yd.setText(show_SYDTCount+"");
                brushdialog_zql.setText(zql+"%");
            }
        }


        // rb_all is checked first so that a value outside "0" to "3" in xuanke still leaves a
        // choice shown; the block below then sets all four buttons for each known value.
        rb_all.setChecked(true);
        // is_checked and xuanke live on the fragment, not on the dialog, so a choice made in one
        // practice dialog is shown again in the next one, whichever group or child opens it.
        if("0".equals(is_checked)){
            switchView.setSwitch(false);
        }else if("1".equals(is_checked)){
            switchView.setSwitch(true);
        }
        if("0".equals(xuanke)){
            rb_all.setChecked(true);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(false);
        }else if("1".equals(xuanke)){
            rb_all.setChecked(false);
            rb_danxuan.setChecked(true);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(false);
        }else if("2".equals(xuanke)){
            rb_all.setChecked(false);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(true);
            rb_panduan.setChecked(false);
        }else if("3".equals(xuanke)){
            rb_all.setChecked(false);
            rb_danxuan.setChecked(false);
            rb_duoxuan.setChecked(false);
            rb_panduan.setChecked(true);
        }

        //选择题型
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanke="0";

            }
        });
        rb_danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanke="1";


            }
        });
        rb_duoxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanke="2";

            }
        });
        rb_panduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xuanke="3";

            }
        });
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read before flipping, and both branches set the view and
                // is_checked together, so the string later passed to show_TM2ji or show_TM3ji
                // matches what the switch shows.
                if(switchView.getSwitch()){
                    is_checked="0";
                    switchView.setSwitch(false);
                }else{
                    is_checked="1";
                    switchView.setSwitch(true);
                }
            }
        });
        //跳转答题界面
        tv_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the queries run; all four lists are fetched on every
                // click, whichever one xuanke then selects.
                ziDialog.dismiss();
                // Uses the isTime2 captured when the dialog was filled, so the questions come from
                // the same DAO family as the counts shown.
                if(isTime2>0){
                    //查出全部题型
                    ArrayList<ShuaTiBean> a1 = kmts.show_TM2ji(id, is_checked, "1", "2", "3");
                    //查出单选
                    ArrayList<ShuaTiBean> d1 = kmts.show_TM2ji(id, is_checked, "1", "", "");
                    //查出多选
                    ArrayList<ShuaTiBean> b1 = kmts.show_TM2ji(id, is_checked, "2", "", "");
                    //查出判断
                    ArrayList<ShuaTiBean> c1 = kmts.show_TM2ji(id, is_checked, "3", "", "");
                    // The four branches differ only in which list must be non-empty and in the
                    // toast text. Each starts AnswerActivity with the same six extras, stacks
                    // SuspendActivity on top when "suspend_shuati_show" is empty, and saves the
                    // six values under the same key names; the queried lists themselves are not
                    // passed, only the id and filter values.
                    if("0".equals(xuanke)){
                        if(a1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);
                            startActivity(intent);
                            // The empty default means a missing key also starts SuspendActivity;
                            // any non-empty stored string stops it. It is started after
                            // AnswerActivity, so it opens above it.
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            // These saved values mirror the extras just sent, written after both
                            // activities are started but within the same click.
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);

                        }else{
                            ToastUtil.showToast(mActivity,"该练习已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("1".equals(xuanke)){
                        if(d1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习单选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("2".equals(xuanke)){
                        if(b1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);;
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习多选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("3".equals(xuanke)){
                        if(c1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);;
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习判断已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }
                }else{
                    //查出全部题型
                    ArrayList<ShuaTiBean> a1 = kmts.show_TM3ji(id, is_checked, "1", "2", "3");
                    //查出单选
                    ArrayList<ShuaTiBean> d1 = kmts.show_TM3ji(id, is_checked, "1", "", "");
                    //查出多选
                    ArrayList<ShuaTiBean> b1 = kmts.show_TM3ji(id, is_checked, "2", "", "");
                    //查出判断
                    ArrayList<ShuaTiBean> c1 = kmts.show_TM3ji(id, is_checked, "3", "", "");
                    // Same four-way choice as the branch above, here over the lists returned by
                    // show_TM3ji.
                    if("0".equals(xuanke)){
                        if(a1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);

                        }else{
                            ToastUtil.showToast(mActivity,"该练习已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("1".equals(xuanke)){
                        if(d1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习单选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("2".equals(xuanke)){
                        if(b1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);;
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习多选已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }else if("3".equals(xuanke)){
                        if(c1.size()>0){
                            Intent intent = new Intent(mActivity,AnswerActivity.class);
                            intent.putExtra("kemu","242");
                            intent.putExtra("xuanke",xuanke);
                            intent.putExtra("id",id);
                            intent.putExtra("is_checked",is_checked);
                            intent.putExtra("timu_title",timu_title);
                            intent.putExtra("timu_tishu",timu_tishu);;
                            startActivity(intent);
                            if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                Intent suspend_shuati = new Intent(mActivity,SuspendActivity.class);
                                suspend_shuati.putExtra("flag","shuati");
                                startActivity(suspend_shuati);
                            }
                            SpUtils.setString(mActivity,"kemu","242");
                            SpUtils.setString(mActivity,"xuanke",xuanke);
                            SpUtils.setString(mActivity,"id",id);
                            SpUtils.setString(mActivity,"is_checked",is_checked);
                            SpUtils.setString(mActivity,"timu_title",timu_title);
                            SpUtils.setString(mActivity,"timu_tishu",timu_tishu);
                        }else{
                            ToastUtil.showToast(mActivity,"该练习判断已做完，请选择其他练习，或选择已做完的题目");
                        }
                    }

                }
            }
        });
    }


    //存入数据库
    public void cunru_sjk(){
        // Checks whether groups for "242" are already stored; if so they are read straight away,
        // otherwise the group tree is fetched remotely, stored, and then read.
        final GetKeMuTestTypeDao kemutetsttypeDao = new GetKeMuTestTypeDao(mActivity);
        boolean aBoolean = kemutetsttypeDao.show_shuaTiList("242");
        Log.i("ywy","difangdaoji====="+aBoolean);
        if(aBoolean){
            chaxun_sjk();
        }else{
            NewHRUtil.userGetInfo("getKeMuTestType", "types", "242", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("ywy","进入方法*************");
                    final GetKeMuTestTypeDao testDao = new GetKeMuTestTypeDao(mActivity);
                    Update_Biao biao = new Update_Biao(mActivity);
                    //解析
                    Gson gson = new Gson();
                    // The response is parsed as a JSON array of groups, each carrying its own list
                    // of children.
                    List<GetKeMuTestTypeBean> list = gson.fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());
                    // The two levels go into one table keyed by parent: each group is stored under
                    // "242", and each child under its group's id. That is why show_ZuList("242")
                    // gives the groups and show_ZuList(groupId) gives a group's children in
                    // MyAdapter. Every row is added with "1" as its last argument.
                    for (int i = 0; i < list.size(); i++) {
                        String typelistid = list.get(i).getId();
                        //存入分类
                        testDao.add("242",typelistid, list.get(i).getTitle(),list.get(i).getDo_num(),list.get(i).getRightnum(),list.get(i).getAll_num(),list.get(i).keys,"1");
                        List<GetKeMuTestTypeBean.ListBean> list_list = list.get(i).getList();
                        //遍历
                        for (int j = 0; j < list_list.size(); j++) {
                            testDao.add(typelistid, list_list.get(j).getId(),list_list.get(j).getTitle(),list_list.get(j).getDo_num(),list_list.get(j).getRightnum(),list_list.get(j).getAll_num(),list_list.get(j).keys,"1");
                        }
                    }
                    Log.i("ywy","添加完成*************");
                    // An update row for "242" is written with a fixed timestamp literal before the
                    // list is read; chaxun_sjk then builds the adapter from what was just stored.
                    biao.add("242","shuatilist","2016-12-12 9:00:00");
                    chaxun_sjk();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure only a toast is shown; chaxun_sjk is not called, so no adapter is
                    // set and the loading image stays visible.
                    Log.i("ywy","失败*************");
                    Log.i("ywy","ex*************"+ex.getMessage());
                    ToastUtil.showToast(mActivity,"加载失败");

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

    //查询数据库
    private void chaxun_sjk(){
        // Reads the groups stored under "242". With at least one, a new MyAdapter is wrapped by
        // expMgr, set on the list, and the loading image is hidden; with none, nothing changes,
        // the loading image stays, and myAdapter keeps its previous value.
        GetKeMuTestTypeDao kemutetstDao = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> arrayList1 = kemutetstDao.show_ZuList("242");
        if (arrayList1.size()>0){
            myAdapter = new MyAdapter(mActivity,arrayList1);
            law_recyclerView.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            iv_fragment_law_loading.setVisibility(View.GONE);
        }
    }


    //加载分组
    private void LoadingGroupData(View view, final AlertDialog ziDialog, final String id, final String keys, final String timu_title, final String timu_tishu) {

        // Prepares every child of the group before opening the practice dialog. A child with
        // stored questions and a time row sends an update request, one with stored questions but
        // no time row counts as done at once, and one with no stored questions sends a full
        // download. Each counted reply adds one to addnumber or upnumber and calls groupLoadDone,
        // which opens the dialog when the sum reaches the child count.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        final GetKeMuTestTypeDao getKMTTDao =  new GetKeMuTestTypeDao(mActivity);
        final GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao = new Update_Biao(mActivity);
        // Children are the entries whose parent is this group id.
        final ArrayList<GetKeMuTestTypeBean> kemuTypeList = getKMTTDao.show_fidTiaoMu(id);//查询子条目id
        // Both counters are reset before any child is handled, so counts left from an earlier
        // group cannot add to this one.
        addnumber=0;
        upnumber=0;
        // With no children the loop below does not run, so groupLoadDone is called here with total
        // 0; 0 + 0 equals 0 and the practice dialog opens at once.
        if(kemuTypeList.size()==0){
            groupLoadDone(law_shuati_dowload, ziDialog, 0, id, timu_title, timu_tishu);
        }
        // Worked case with three children: A has stored questions but no time row, so upnumber
        // becomes 1 during the loop, while B and C send requests. B's reply brings upnumber to 2,
        // and 2 + 0 is not 3; C's reply brings addnumber to 1, 2 + 1 equals 3, and the dialog
        // opens. Replies may arrive in either order.
        for (int i = 0; i < kemuTypeList.size(); i++) {//遍历子条目id
            final String did = kemuTypeList.get(i).getId();//子条目的id
            boolean isTrue = kmts.show_fid(did);
            if(isTrue){
                ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(did);
                // An incremental check needs a stored time row. With no row, no request is sent
                // for this child and it is counted as done.
                if(updateBIaoBeen.size()>0){
                    String update_time = updateBIaoBeen.get(0).update_time;
                    Log.i("ywy", did + "子条目上次上传的时间是******" + update_time);
                    //之前存放过,拿到did查看最后一次更新时间
                    NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, "T", update_time, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.i("ywy", result);
                            List<ShuaTiBean> kmtslist = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                            }.getType());
                            // Both branches count the reply. With an empty list the loading dialog
                            // is closed right away even if other children are still pending, and
                            // groupLoadDone then decides on the practice dialog as usual.
                            if (kmtslist.size() > 0) {
                                upnumber++;
                                updateTiMu(kmtslist, law_shuati_dowload, ziDialog, did,keys,timu_title,timu_tishu,kmts);
                                groupLoadDone(law_shuati_dowload, ziDialog, kemuTypeList.size(), id, timu_title, timu_tishu);
                            }else{
                                upnumber++;
                                Log.i("ywy", "不用更新");
                                //关闭加载
                                law_shuati_dowload.stop();
                                ziDialog.dismiss();
                                groupLoadDone(law_shuati_dowload, ziDialog, kemuTypeList.size(), id, timu_title, timu_tishu);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.i("ywy", "失败");
                            Log.i("ywy", "" + ex.getMessage());
                            //关闭加载
                            law_shuati_dowload.stop();
                            ziDialog.dismiss();
                            addnumber=0;
                            upnumber=0;
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    // These lines run as soon as the request is sent, before any reply arrives.
                    Log.i("ywy", "这个" + did + "已存在，不需要添加");
                    Log.i("ywy", "组条目上传的时间是******" + update_time);
                }else{
                    Log.i("ywy","updateBIaoBeen=="+updateBIaoBeen.size());
                    upnumber++;
                    groupLoadDone(law_shuati_dowload, ziDialog, kemuTypeList.size(), id, timu_title, timu_tishu);
                }
            }else{
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id",did, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        final List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>(){}.getType());
                        // The flag read here is keyed by "isshuati" plus the group id. While it is
                        // true, this response is not stored but is still counted.
                        boolean aBoolean = SpUtils.getBoolean(mActivity, "isshuati" + id, false);
                        Log.i("ywy","group_id===="+id);
                        Log.i("ywy","aBoolean===="+aBoolean);
                        // Either way addnumber goes up and groupLoadDone is called; only the false
                        // branch stores the list, under the child id did. addLeiBieAndKeMu writes
                        // its flag under "isshuati" plus the id it is given, which here is did.
                        if(aBoolean){
                            addnumber++;
                            groupLoadDone(law_shuati_dowload, ziDialog, kemuTypeList.size(), id, timu_title, timu_tishu);

                        }else{
                            addnumber++;
                            addLeiBieAndKeMu(list, law_shuati_dowload, ziDialog, did,keys,timu_title,timu_tishu,kmts);
                            groupLoadDone(law_shuati_dowload, ziDialog, kemuTypeList.size(), id, timu_title, timu_tishu);
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("ywy", "失败");
                        Log.i("ywy", String.valueOf(ex.getMessage()));
                        //关闭加载
                        ToastUtil.showToast(mActivity,"加载失败");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        addnumber=0;
                        upnumber=0;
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
        // Logged right after the loop sends its requests, so these show only what the synchronous
        // paths counted.
        Log.i("ywy","标记addnumber=="+addnumber);
        Log.i("ywy","标记upnumber=="+upnumber);
    }

    //子条目全部完成后弹出dialog
    private void groupLoadDone(RotateLoading law_shuati_dowload, AlertDialog ziDialog, int total, String id, String timu_title, String timu_tishu) {
        // Runs after every counted reply but acts only when the two counters together equal total.
        // It then fills and shows the practice dialog for the group id, stops the spinner, closes
        // the loading dialog, and resets both counters for the next load. Example: total 4 with
        // addnumber 1 and upnumber 2 does nothing; the next counted reply makes the sum 4 and the
        // dialog opens.
        if(addnumber+upnumber==total){
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
            View view = View.inflate(mActivity,R.layout.brushdialog,null);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // MyDialog runs before show so the text and listeners are in place when the dialog
            // appears.
            MyDialog(view,dialog,id,timu_title,timu_tishu);
            dialog.show();
            law_shuati_dowload.stop();
            ziDialog.dismiss();
            addnumber=0;
            upnumber=0;
        }
    }

    //加载子条目
    private void LoadingChildData(View view, final AlertDialog ziDialog, final String id, final String keys, final String timu_title, final String timu_tishu) {
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        final GetKeMuTestshowDao kmts =  new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao = new Update_Biao(mActivity);
        // Much the same choice as in LoadingGroupData, for a single child id. Stored questions
        // with a recorded time trigger an update check from that time, otherwise the full list is
        // downloaded.
        boolean aBoolean = kmts.show_fid(id);
        // The update path needs both stored questions and a time row; show_time is called again on
        // the next line to read that time.
        if(aBoolean && biao.show_time(id).size()>0){
            ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(id);
            String update_time = updateBIaoBeen.get(0).update_time;
            Log.i("ywy","子条目上次上传的时间是******"+update_time);
            Log.i("ywy","检查更新.....");
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, "T", update_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    List<ShuaTiBean> kmtslist = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>(){}.getType());
                    // Inside these callbacks, ziDialog still names the loading dialog parameter
                    // until the local Builder of the same name is declared; from that line on the
                    // name means the new builder, which creates the practice dialog.
                    if(kmtslist.size()>0){
                        updateTiMu(kmtslist,law_shuati_dowload,ziDialog,id,keys,timu_title,timu_tishu,kmts);
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                        View view = View.inflate(mActivity,R.layout.brushdialog,null);
                        ziDialog.setView(view);
                        AlertDialog dialog = ziDialog.create();
                        MyDialog(view,dialog,id,timu_title,timu_tishu);
                        dialog.show();
                    }else{
                        Log.i("ywy", "不用更新");
                        //关闭加载
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                        View view = View.inflate(mActivity,R.layout.brushdialog,null);
                        ziDialog.setView(view);
                        AlertDialog dialog = ziDialog.create();
                        MyDialog(view,dialog,id,timu_title,timu_tishu);
                        dialog.show();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("ywy", "失败");
                    Log.i("ywy", String.valueOf(ex.getMessage()));
                    //关闭加载
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
            });
        }else{
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "242", "leibie", "0", "f_id", id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The full download stores each question not already present under this child
                    // id, then replaces the loading dialog with the practice dialog. Unlike
                    // LoadingGroupData, no "isshuati" flag is read here before storing.
                    List<ShuaTiBean> list = new Gson().fromJson(result, new TypeToken<List<ShuaTiBean>>(){}.getType());
                    addLeiBieAndKeMu(list,law_shuati_dowload,ziDialog,id,keys,timu_title,timu_tishu,kmts);
                    //关闭加载
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                    View view = View.inflate(mActivity,R.layout.brushdialog,null);
                    ziDialog.setView(view);
                    AlertDialog dialog = ziDialog.create();
                    MyDialog(view,dialog,id,timu_title,timu_tishu);
                    dialog.show();
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("ywy", "失败");
                    Log.i("ywy", String.valueOf(ex.getMessage()));
                    //关闭加载
                    ToastUtil.showToast(mActivity,"加载失败");
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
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

//更新题目
    private void updateTiMu(List<ShuaTiBean> kmtslist, RotateLoading law_shuati_dowload, AlertDialog ziDialog, String id,String keys,String timu_title,String timu_tishu,GetKeMuTestshowDao kmts) {
        // Merges changed questions into storage: a question id already stored is updated in place,
        // and a new one is inserted. Either way the update time of the entry found from the
        // question's beizhu is set to now. isChildTiaoMu holds the result of the last insert and
        // is used only for the log at the end.
        Log.i("ywy", "进入修改");
        Update_Biao biao = new Update_Biao(mActivity);
        GetKeMuTestTypeDao getKeMuTestTypeDao = new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
        boolean isChildTiaoMu=false;
        //遍历最新的一组数据
        for (int j = 0; j < kmtslist.size(); j++) {
           String typeId = kmtslist.get(j).fid;
           String tmid = kmtslist.get(j).id;
           String question = kmtslist.get(j).question;
           String answer = kmtslist.get(j).answer;
           String option_a = kmtslist.get(j).option_A;
           String option_b = kmtslist.get(j).option_B;
           String option_c = kmtslist.get(j).option_C;
           String option_d = kmtslist.get(j).option_D;
           String option_e = kmtslist.get(j).option_E;
           String option_f = kmtslist.get(j).option_F;
           String jiexi = kmtslist.get(j).JIEXI;
           String leibie = kmtslist.get(j).leibie;
           String beizhu = kmtslist.get(j).beizhu;
           String fen_ji = kmtslist.get(j).V;
                Log.i("ywy", "tmid====" + tmid);
                // The owning entry is looked up through beizhu: show_keys2 on the update path and
                // show_keys on the insert path.
                boolean isTM = kmts.show_isTM(tmid);
                Log.i("ywy", "isTM====" + isTM);
                if (isTM) {
                    Log.i("ywy", "有了进行修改");
                    //更新此条数据
                    boolean b = kmts.update_TiMu(question, answer, option_a, option_b, option_c, option_d, option_e, option_f, jiexi, leibie, beizhu, fen_ji, tmid);
                    String did = getKeMuTestTypeDao.show_keys2(beizhu);
                    Log.i("ywy", "did==" + did);
                    // The stored string, in local time with pattern yyyy-MM-dd HH:mm:ss, is what
                    // show_time returns later and what the next update check sends as T, so
                    // changing the pattern changes later requests.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    boolean update_time = biao.update_time(time, did);
                    if (update_time) {
                        Log.i("ywy", "时间更新成功");
                    } else {
                        Log.i("ywy", "时间更新失败");
                    }
                    if (b) {
                        Log.i("ywy", "更新成功");
                    } else {
                        Log.i("ywy", "更新失败");
                    }
                }else{
                    // New questions are stored under the entry that show_keys finds from beizhu,
                    // not under the id the caller passed, and each gets a fresh state row through
                    // tiMu_startDao.
                    String typeid = getKeMuTestTypeDao.show_keys(beizhu);
                    Log.i("ywy", "这道题属于====" + typeid);
                    isChildTiaoMu = kmts.add(typeid, kmtslist.get(j).id, kmtslist.get(j).question, kmtslist.get(j).answer, kmtslist.get(j).option_A, kmtslist.get(j).option_B, kmtslist.get(j).option_C, kmtslist.get(j).option_D, kmtslist.get(j).option_E, kmtslist.get(j).option_F, kmtslist.get(j).JIEXI, kmtslist.get(j).leibie, kmtslist.get(j).beizhu,"0");
                    tiMu_startDao.add(kmtslist.get(j).id,"0","0","0","","2","0");
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    boolean update_time = biao.update_time(time, typeid);
                    if (update_time) {
                        Log.i("ywy", "时间更新成功");
                    } else {
                        Log.i("ywy", "时间更新失败");
                    }
                }
            }
            if (isChildTiaoMu) {
                Log.i("ywy", "添加成功");

            } else {
                Log.i("ywy", "添加失败");
            }
    }

//添加题目
    private void addLeiBieAndKeMu(List<ShuaTiBean> list, RotateLoading law_shuati_dowload, AlertDialog ziDialog, String id,String keys,String timu_title,String timu_tishu,GetKeMuTestshowDao kmts) {
        // Stores a downloaded question list under id. The list is shuffled in place first, so
        // questions are stored in random order and the caller's list order changes too. Ids that
        // queryNumber reports as present are skipped.
        boolean isChildTiaoMu = false;
        TiMu_StartDao tiMu_startDao = new TiMu_StartDao(mActivity);
        Update_Biao biao = new Update_Biao(mActivity);
        Collections.shuffle(list);
        for (int i = 0; i < list.size(); i++) {
            boolean aBoolean = kmts.queryNumber(list.get(i).id);
            if (aBoolean) {
                Log.i("ywy","该数据库有该id===="+list.get(i).id+"不添加");
            } else {
                isChildTiaoMu = kmts.add(id, list.get(i).id, list.get(i).question, list.get(i).answer, list.get(i).option_A, list.get(i).option_B, list.get(i).option_C, list.get(i).option_D, list.get(i).option_E, list.get(i).option_F, list.get(i).JIEXI, list.get(i).leibie, list.get(i).beizhu, "0");
                tiMu_startDao.add(list.get(i).id,"0","0","0","","2","0");
            }
        }
        // isChildTiaoMu holds the result of the last insert that ran; skipped ids leave it
        // unchanged. With 5 questions of which 2 are already stored, it reflects the third insert;
        // with all 5 stored, or an empty list, it stays false.
        if (isChildTiaoMu) {
            Log.i("ywy","添加的group_id===="+id);
            // On success an update row with a fixed timestamp literal is added for id, which the
            // update path later reads through show_time, and the "isshuati" flag for id is set to
            // true.
            biao.add(id,"shuati","2016-12-12 10:00:00");
            Log.i("ywy", "添加成功");
            SpUtils.setBoolean(mActivity,"isshuati" + id, true);
        } else {
            Log.i("ywy", "添加失败");
            // On failure the spinner and loading dialog are closed here; the callers then go on to
            // their next steps, which can still open the practice dialog.
            law_shuati_dowload.stop();
            ziDialog.dismiss();
        }
    }


    /**
     * Turns raw scroll deltas into two callbacks: a vertical change larger in size than
     * mScrollThreshold calls onScrollUp when dy is positive and onScrollDown when negative. The
     * threshold starts at 0, so any nonzero dy counts until setScrollThreshold changes it.
     * Example: with threshold 5, dy of -8 calls onScrollDown, and dy of 3 calls nothing.
     */
    abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {

        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
            if (isSignificantDelta) {
                if (dy > 0) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }
        }

        public void setScrollThreshold(int scrollThreshold) {
            mScrollThreshold = scrollThreshold;
        }

        abstract void onScrollDown();

        abstract void onScrollUp();
    }

    /**
     * Adapter for the expandable list: groups come from the list given by chaxun_sjk, while
     * children are read from kmdao afresh in getChildCount, getChildId and onBindChildViewHolder,
     * so a stored change to a child shows on its next bind without a new adapter.
     */
    private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {

        /**
         * Stable ids are turned on, so getGroupId and getChildId must give each row a unique,
         * unchanging number; both parse the stored string ids with Long.parseLong.
         */
        public MyAdapter(Context context, List<GetKeMuTestTypeBean> list) {
            this.context=context;
            this.zulist=list;
            kmdao = new GetKeMuTestTypeDao(mActivity);
            setHasStableIds(true);
        }

        private Context context;
        private List<GetKeMuTestTypeBean> zulist;
        /**
         * Overwritten on each getChildCount call, so it holds the children of whichever group was
         * counted last; the other child methods query their own list.
         */
        private  ArrayList<GetKeMuTestTypeBean> ziList;
        private final GetKeMuTestTypeDao kmdao;

        @Override
        public int getGroupCount() {
            return zulist.size();
        }

        @Override
        public int getChildCount(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            ziList = kmdao.show_ZuList(id);
            return ziList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            String id = zulist.get(groupPosition).getId();
            // A non-numeric id makes parseLong throw NumberFormatException.
            return Long.parseLong(id);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            String id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean> arrayList1 = kmdao.show_ZuList(id);
            return Long.parseLong(arrayList1.get(childPosition).getId());
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(v);
        }

        @Override
        public void onBindGroupViewHolder(final MyGroupViewHolder holder, final int groupPosition, int viewType) {
            String title = zulist.get(groupPosition).getTitle();
            String id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(title);
            GetKeMuTestshowDao kmts = new GetKeMuTestshowDao(mActivity);
                    int show_YDTCount = kmts.show_YDTCount(id);
                // The count text has the form done count, slash, all_num, for example "12/40".
                holder.tv_fragment_brushtopice_recycle_group_tishu.setText("".equals(show_YDTCount) ? "0" : show_YDTCount + "/" + zulist.get(groupPosition).getAll_num());
            String all_num = zulist.get(groupPosition).getAll_num();
            double all_num1 = Double.parseDouble(all_num);
            double show_YDTCount1 = show_YDTCount;
            double zql;
            int zql1;
            // Progress is the done count times 100 over all_num, cut to an int: 12 of 40 gives 30.
            // all_num must parse as a number or parseDouble throws; with all_num "0" and nothing
            // done, 0/0 gives NaN, which casts to 0.
            zql=(double)(show_YDTCount1*100)/(double)all_num1;
            zql1=(int) zql;
            holder.brushdialog_npb_fu.setProgress(zql1);

            // This button is the only way to expand or collapse a group, because
            // onCheckCanExpandOrCollapseGroup returns false for taps on the row.
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean expanded = expMgr.isGroupExpanded(groupPosition);//如果指定的组已经展开，返回true;
                    if (expanded) {
                        expMgr.collapseGroup(groupPosition);//折叠展开的组
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        holder.group_line.setVisibility(View.INVISIBLE);
                    } else {
                        expMgr.expandGroup(groupPosition);//展开指定位组
                        holder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        holder.group_line.setVisibility(View.VISIBLE);
                        //折叠其他的组
                        for (int i = 0; i < zulist.size(); i++) {
                            if(i != groupPosition && expMgr.isGroupExpanded(i)){
                                expMgr.collapseGroup(i);
                            }
                        }
                        // Only rows currently attached to the list are visited, so only visible
                        // group rows get their icon and line reset here.
                        for (int c = 0; c < law_recyclerView.getChildCount(); c++) {
                            RecyclerView.ViewHolder vh = law_recyclerView.getChildViewHolder(law_recyclerView.getChildAt(c));
                            if (vh instanceof MyGroupViewHolder && vh != holder) {
                                ((MyGroupViewHolder) vh).iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                                ((MyGroupViewHolder) vh).group_line.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });

            //练习
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                            // Values are read at click time from the group position captured at
                            // bind; the loading dialog cannot be cancelled, so only
                            // LoadingGroupData's paths close it.
                            String id = zulist.get(groupPosition).getId();
                            String keys = zulist.get(groupPosition).keys;
                            String timu_title = zulist.get(groupPosition).getTitle();
                            String timu_tishu = zulist.get(groupPosition).getAll_num();
                AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                View view = View.inflate(mActivity,R.layout.law_shuati_download,null);
                ziDialog.setView(view);
                AlertDialog dialog = ziDialog.create();
                dialog.setCancelable(false);
                dialog.show();
                LoadingGroupData(view,dialog,id,keys,timu_title,timu_tishu);
                }
            });


        }

        @Override
        public void onBindChildViewHolder(final MyChildViewHolder holder, final int groupPosition, final int childPosition, int viewType) {
            // Children are re-queried on each bind; the row shows the S-prefixed done count over
            // all_num, with the same truncated percent as the group row, for example 3 of 8 giving
            // 37.
            String id = zulist.get(groupPosition).getId();
            final ArrayList<GetKeMuTestTypeBean> arrayList = kmdao.show_ZuList(id);
            String biaoqian = arrayList.get(childPosition).getTitle();
            String dtid = arrayList.get(childPosition).getId();
            holder.tv_title.setText(biaoqian);
            GetKeMuTestshowDao kmtsdao= new GetKeMuTestshowDao(mActivity);
            int show_SYDTCount = kmtsdao.show_SYDTCount(dtid);
            holder.tv_fragment_brushtopice_recycle_child_tishu.setText("".equals(show_SYDTCount) ? "0" : show_SYDTCount+ "/" + arrayList.get(childPosition).getAll_num());

            String all_num = arrayList.get(childPosition).getAll_num();
            double all_num1 = Double.parseDouble(all_num);
            double show_YDTCount1 = show_SYDTCount;
            double zql = (double) (show_YDTCount1 * 100) / (double) all_num1;
            int zql1 = (int) zql;
            holder.brushdialog_npb_ztm.setProgress(zql1);

            Log.e("ywy","size:"+arrayList.size());
            // The bottom line is hidden on the last child of the group and shown on the others;
            // both cases are set because holders are reused between positions.
            if(childPosition==arrayList.size()-1){
                holder.line_bottom.setVisibility(View.INVISIBLE);
            }else{
                holder.line_bottom.setVisibility(View.VISIBLE);
            }
            //练习
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child's own id, keys, title and count go to LoadingChildData, which
                    // prepares only this child before opening the practice dialog.
                    String id = arrayList.get(childPosition).getId();
                    String keys = arrayList.get(childPosition).keys;
                    String title = arrayList.get(childPosition).getTitle();
                    String all_num = arrayList.get(childPosition).getAll_num();
                    AlertDialog.Builder ziDialog = new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                    View view = View.inflate(mActivity,R.layout.law_shuati_download,null);
                    ziDialog.setView(view);
                    AlertDialog dialog = ziDialog.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    LoadingChildData(view,dialog,id,keys,title,all_num);
                }
            });
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return false;
        }
    }

    /**
     * Value holders pairing a numeric id with display text; both fields are final and set once in
     * the constructor.
     */
    static abstract class MyBaseItem {
        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static class MyGroupItem extends MyBaseItem {
        /**
         * Starts as an empty list for the caller to fill; the reference is final but its contents
         * can change.
         */
        public final List<MyChildItem> children;

        public MyGroupItem(long id, String text) {
            super(id, text);
            children = new ArrayList<>();
        }
    }

    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /**
     * Both item layouts must have R.id.tv_title as a MarqueeTextView, because this constructor
     * casts it for the group and child holders alike.
     */
    static abstract class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            tv_title = (MarqueeTextView) itemView.findViewById(R.id.tv_title);
        }
    }

    static class MyGroupViewHolder extends MyBaseViewHolder {
        /**
         * The fields are private but MyAdapter reads them, which it may do because both classes
         * are nested in the same outer class.
         */
        private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
        private ImageView group_line;
        private TextView tv_fragment_brushtopice_recycle_group_tishu;
        private ProgressBar brushdialog_npb_fu;

        public MyGroupViewHolder(View v) {
            super(v);
            iv_fragment_brushtopice_receycle_item_dati = (LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati);
            iv_fragment_brushtopice_receycle_item_zhankai = (ImageButton) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
            group_line = (ImageView) v.findViewById(R.id.group_line);
            tv_fragment_brushtopice_recycle_group_tishu = (TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu);
            brushdialog_npb_fu = (ProgressBar) v.findViewById(R.id.brushdialog_npb_fu);

        }
    }

    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_top;
        ImageView line_bottom;
        TextView tv_fragment_brushtopice_recycle_child_tishu;
        LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
        ProgressBar brushdialog_npb_ztm;

        public MyChildViewHolder(View itemView) {
            super(itemView);
            line_top = (ImageView) itemView.findViewById(R.id.line_top);
            line_bottom = (ImageView) itemView.findViewById(R.id.line_bottom);
            tv_fragment_brushtopice_recycle_child_tishu = (TextView) itemView.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
            iv_fragment_brushtopice_receycle_childitem_dati = (LinearLayout) itemView.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati);
            brushdialog_npb_ztm = (ProgressBar) itemView.findViewById(R.id.brushdialog_npb_ztm);
        }
    }

    /**
     * Adds space on the left, right and bottom of every item, and on top only for the first
     * position, so gaps between items are one space, not two. Example: space 8 gives the first
     * item 8 above and every item 8 below, so adjacent items sit 8 apart.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }
    }

}
