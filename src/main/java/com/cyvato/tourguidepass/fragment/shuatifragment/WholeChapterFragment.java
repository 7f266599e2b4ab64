/*
 * Shows a two-level list of practice categories for one fixed subject code, "241". The category
 * tree comes from the server once, is stored in a local database and is then read back from it.
 * initData sets up the expandable RecyclerView and calls cunru_sjk, which either goes straight to
 * chaxun_sjk or first downloads and stores the tree; chaxun_sjk then sets the adapter. Tapping the
 * answer area of a group or child row opens a non-cancelable loading dialog and calls
 * LoadingGroupData or LoadingChildData, which fetch questions, store them through addLeiBieAndKeMu
 * or updateTiMu, and then open the options dialog filled by MyDialog. MyDialog reads and writes
 * the fields is_checked and xuanke, so the last choices carry over to the next dialog, and its
 * start button launches AnswerActivity and saves the same values to SpUtils.
 */
package com.cyvato.tourguidepass.fragment.shuatifragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.AnswerActivity;
import com.cyvato.tourguidepass.activity.SuspendActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.GetKeMuTestTypeBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.bean.UpdateBIaoBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestTypeDao;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.dao.Update_Biao;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.ui.SwitchView;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;

/**
 * The whole chapter of practice questions
 */
public class WholeChapterFragment extends BaseFragment  {
    //recylerview控件
    private RecyclerView chapter_rv;
    //设置expand的Item管理类
    private RecyclerViewExpandableItemManager expMgr;
    /**
     * Created in chaxun_sjk, and only when the stored group list is not empty; until then, and on
     * a failed first download, it stays null and the list has no adapter.
     */
    private MyAdapter myAdapter;
    //获取布局管理对象
    private RecyclerView.LayoutManager mylayoutManager;
    //加载刷题列表
    private ImageView chapter_iv_loading;
    //是否显示剩余量跟正确率
    private String is_checked="0";
    //行业刷题答题界面选项内容（全部：0，单选：1，多选：2，判断：3）
    private String xuanke="0";
    //用于添加数据完毕后Dialog的显示
    private int addnumber=0;
    //用于更新条目数据完毕后Dialog的显示
    private int upnumber=0;
    /**
     * Inflates the layout with no parent and keeps the list and the loading image. The loading
     * image stays visible until chaxun_sjk finds at least one stored group, so it also covers the
     * time of the first download.
     */
    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_chapter, null);
        //获取recyclerview控件
        chapter_rv = ((RecyclerView) view.findViewById(R.id.chapter_rv));
        //加载刷题列表
        chapter_iv_loading = ((ImageView) view.findViewById(R.id.chapter_iv_loading));
        return view;
    }

    /**
     * The order matters: initRecyclerView must create expMgr before cunru_sjk runs, because
     * chaxun_sjk wraps the adapter through expMgr. On the stored-data path chaxun_sjk runs
     * synchronously inside this call.
     */
    @Override
    public void initData() {
        initRecyclerView();
        //存入数据库
        cunru_sjk();
    }

    /**
     * Prepares the list for the expandable item manager. The manager is built with a null saved
     * state, so each call starts with every group collapsed, and no expansion state is restored
     * after the view is recreated.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        chapter_rv.setLayoutManager(linearLayoutManager);
        //设置排列方向为竖直排列
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置Expand的Item管理类
        expMgr = new RecyclerViewExpandableItemManager(null);
        //关闭条目变化动画
        ((SimpleItemAnimator) chapter_rv.getItemAnimator()).setSupportsChangeAnimations(false);
        //通过ItemManager管理recyclerview
        expMgr.attachRecyclerView(chapter_rv);
        //设置嵌套滑动
        chapter_rv.setNestedScrollingEnabled(false);

        // Kept for the expand click handler. It uses findViewByPosition to reach other group rows
        // that are on screen and reset their arrow icon and divider line. findViewByPosition
        // returns null for rows that are not laid out.
        mylayoutManager = chapter_rv.getLayoutManager();

    }

    /**
     * Adds nothing beyond the base class; every click listener is attached per row in the
     * adapter's bind methods or per dialog in MyDialog.
     */
    @Override
    public void initListen() {
        super.initListen();
    }

    /**
     * Fills the practice-options dialog for one category id and wires up its controls. A positive
     * result from show_isTowAndThree picks the show_YDTCount/show_DTCount/show_ZTCount queries for
     * the counts and show_TM2ji for the start button. Any other result picks the S-prefixed counts
     * and show_TM3ji. The radio buttons and the switch only write the fields xuanke and
     * is_checked. Those fields are read when the start button is tapped, so the values in effect
     * are the ones at tap time, not at open time.
     */
    private void MyDialog(View view, final AlertDialog dialog1, final String id, final String timu_title, final String timu_tishu) {
            TextView syfa_leibei = (TextView) view.findViewById(R.id.brushdialog_tv_title);
            TextView syfa_tishu = (TextView) view.findViewById(R.id.brushdialog_tv_tishu);
            RadioButton rb_brushdialog_all= (RadioButton) view.findViewById(R.id.rb_brushdialog_all);
            RadioButton rb_brushdialog_danxuan= (RadioButton) view.findViewById(R.id.rb_brushdialog_danxuan);
            RadioButton rb_brushdialog_duoxuan= (RadioButton) view.findViewById(R.id.rb_brushdialog_duoxuan);
            RadioButton rb_brushdialog_panduan= (RadioButton) view.findViewById(R.id.rb_brushdialog_panduan);
            TextView brushdialog_bt= (TextView) view.findViewById(R.id.randomdialog_bt);
            // final so that the switch's own click listener can read its state and flip it.
            final SwitchView mSwitchView= (SwitchView) view.findViewById(R.id.brushdialog_switch);
            TextView brushdialog_yd= (TextView) view.findViewById(R.id.brushdialog_yd);
            TextView brushdialog_zql= (TextView) view.findViewById(R.id.brushdialog_zql);

            // timu_tishu is the all_num string the caller passes for the group or child, and it is
            // shown unchanged as the total.
            syfa_leibei.setText(timu_title);
            syfa_tishu.setText(timu_tishu);
            //查询已答题目个数、答对题目个数、正确率、总题数
            final GetKeMuTestshowDao kmts=new GetKeMuTestshowDao(mActivity);
            // Kept as a final local so that the start button later picks the same query family
            // that produced the counts shown here.
            final int isTowAndThree = kmts.show_isTowAndThree(id);
            if(isTowAndThree>0){
                int YDTCount=kmts.show_YDTCount(id);
                int DTCount=kmts.show_DTCount(id,"1");
                int ZTCount=kmts.show_ZTCount(id);
                // When both counts are zero the dialog shows 0 and 0% and skips the division by
                // the total.
                if(YDTCount==0&&DTCount==0){
                    brushdialog_yd.setText("0");
                    brushdialog_zql.setText("0%");
                }else{
                    // The count becomes a double before the multiply, so the product cannot
                    // overflow int, and the cast truncates. Example: DTCount 7 and ZTCount 9 give
                    // 700/9 = 77.8, shown as "77%". The divisor is the total from show_ZTCount,
                    // not the answered count.
                    int Accuracy = (int) ((double)DTCount*100/ZTCount);
                    int percent = (int) ((double)(YDTCount*100)/ZTCount);
                    brushdialog_yd.setText(YDTCount+"");
                    brushdialog_zql.setText(Accuracy+"%");
                }

            }else{
                // Same layout of counts through the S-prefixed queries, used when
                // show_isTowAndThree returns zero or less. The percentage is computed in the same
                // way, e.g. 3 of 12 gives 25%.
                int SYDTCount=kmts.show_SYDTCount(id);
                int SDTCount=kmts.show_SDTCount(id,"1");
                int SZTCount=kmts.show_SZTCount(id);
                if(SYDTCount==0&&SDTCount==0){
                    brushdialog_yd.setText("0");
                    brushdialog_zql.setText("0%");
                }else{
                    int SAccuracy = (int) ((double)SDTCount*100/SZTCount);
                    int Spercent = (int) ((double)(SYDTCount*100)/SZTCount);
                    brushdialog_yd.setText(SYDTCount+"");
                    brushdialog_zql.setText(SAccuracy+"%");
                }

            }
            // All is checked first, then the block below checks the button that matches the stored
            // xuanke. If xuanke holds none of "0" to "3", All stays checked.
            rb_brushdialog_all.setChecked(true);
            //初始化，进行判断是否显示剩余题或者正确率
            if("0".equals(is_checked)){//不显示
            mSwitchView.setSwitch(false);
            }else if("1".equals(is_checked)){//显示
            mSwitchView.setSwitch(true);
            }

        // Restores the type chosen in the previous dialog. xuanke is a fragment field, so it
        // outlives each dialog and each category. Every branch sets all four buttons explicitly,
        // so exactly one of them ends up checked.
        if("0".equals(xuanke)){
            rb_brushdialog_all.setChecked(true);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(false);
        }else if("1".equals(xuanke)){
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(true);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(false);
        }else if("2".equals(xuanke)){
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(true);
            rb_brushdialog_panduan.setChecked(false);
        }else if("3".equals(xuanke)){
            rb_brushdialog_all.setChecked(false);
            rb_brushdialog_danxuan.setChecked(false);
            rb_brushdialog_duoxuan.setChecked(false);
            rb_brushdialog_panduan.setChecked(true);
        }
            // Each radio listener only stores its code. Codes 1 to 3 are later passed as the
            // single type filter to the list query, and code 0 passes all three types.
            rb_brushdialog_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取选项的值
                    xuanke="0";
                }
            });
            rb_brushdialog_danxuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取选项的值
                    xuanke="1";
                }
            });
            rb_brushdialog_duoxuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取选项的值
                    xuanke="2";
                }
            });
            rb_brushdialog_panduan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取选项的值
                    xuanke="3";
                }
            });
            // Reads the switch's current state and sets the opposite, keeping is_checked in step
            // with it: on becomes "0" and off, off becomes "1" and on. The new is_checked value is
            // passed to the list queries and to AnswerActivity.
            mSwitchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSwitchView.getSwitch()) {//开启中
                        is_checked = "0";
                        mSwitchView.setSwitch(false);
                    } else {//关闭中
                        is_checked = "1";
                        mSwitchView.setSwitch(true);
                    }

                }
            });
            // Closes the options dialog first, then checks whether the chosen type still has
            // questions for the current is_checked. If it does, AnswerActivity starts and the same
            // six values are saved in SpUtils; if not, only a toast is shown.
            brushdialog_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.dismiss();
                    if(isTowAndThree>0){
                        // Four lists are queried here. The "all" query passes types "1", "2" and
                        // "3". Each single-type query passes one type and two empty strings, and
                        // xuanke decides which list's size is tested.
                        ArrayList<ShuaTiBean> show_TMListAll = kmts.show_TM2ji(id,is_checked,"1","2","3");
                        ArrayList<ShuaTiBean> show_TMListDan = kmts.show_TM2ji(id,is_checked,"1","","");
                        ArrayList<ShuaTiBean> show_TMListDuo = kmts.show_TM2ji(id,is_checked,"2","","");
                        ArrayList<ShuaTiBean> show_TMListPan = kmts.show_TM2ji(id,is_checked,"3","","");

                        if("0".equals(xuanke)){
                            if(show_TMListAll.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                // "241" is the same code sent as types in every request of this
                                // class; AnswerActivity receives it under the extra kemu.
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                // AnswerActivity is started before the floating-window check, so
                                // when SuspendActivity is started too it is launched after it.
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                // Saves the values the answer screen was started with and
                                // overwrites those of any earlier session. They are written only
                                // when a session actually starts, not when the toast branch runs.
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                // An empty list for the chosen type under the current is_checked
                                // setting leads to this message, and no activity starts.
                                ToastUtil.showToast(mActivity,"该练习已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("1".equals(xuanke)){
                            if(show_TMListDan.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习单选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("2".equals(xuanke)){
                            if(show_TMListDuo.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习多选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("3".equals(xuanke)){
                            if(show_TMListPan.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习判断已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }
                    }else{
                        // The same dispatch as the branch above, but through show_TM3ji, which
                        // matches the S-prefixed counts this branch shows.
                        ArrayList<ShuaTiBean> show_TMListAll = kmts.show_TM3ji(id,is_checked,"1","2","3");
                        ArrayList<ShuaTiBean> show_TMListDan = kmts.show_TM3ji(id,is_checked,"1","","");
                        ArrayList<ShuaTiBean> show_TMListDuo = kmts.show_TM3ji(id,is_checked,"2","","");
                        ArrayList<ShuaTiBean> show_TMListPan = kmts.show_TM3ji(id,is_checked,"3","","");

                        if("0".equals(xuanke)){
                            if(show_TMListAll.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("1".equals(xuanke)){
                            if(show_TMListDan.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习单选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("2".equals(xuanke)){
                            if(show_TMListDuo.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习多选已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }else if("3".equals(xuanke)){
                            if(show_TMListPan.size()>0) {
                                Intent intent = new Intent(mActivity, AnswerActivity.class);
                                intent.putExtra("kemu", "241");
                                intent.putExtra("xuanke", xuanke);
                                intent.putExtra("id", id);
                                intent.putExtra("is_checked", is_checked);
                                intent.putExtra("timu_title",timu_title);
                                intent.putExtra("timu_tishu",timu_tishu);
                                startActivity(intent);
                                //是否创建过悬浮窗
                                if("".equals(SpUtils.getString(mActivity,"suspend_shuati_show",""))){
                                    //创建悬浮窗
                                    Intent intentSus = new Intent(mActivity, SuspendActivity.class);
                                    intentSus.putExtra("flag","shuati");
                                    startActivity(intentSus);
                                }
                                SpUtils.setString(mActivity, "kemu", "241");
                                SpUtils.setString(mActivity, "xuanke", xuanke);
                                SpUtils.setString(mActivity, "id", id);
                                SpUtils.setString(mActivity, "is_checked", is_checked);
                                SpUtils.setString(mActivity, "timu_title",timu_title);
                                SpUtils.setString(mActivity, "timu_tishu",timu_tishu);
                            }else{
                                ToastUtil.showToast(mActivity,"该练习判断已做完，请选择其他练习，或选择已做完的题目");
                            }
                        }
                    }
                }
            });
    }

    /**向数据库中存入数据
     */
    public void cunru_sjk() {

        // The category tree is downloaded only when show_shuaTiList reports nothing stored for
        // "241". Otherwise the list is built from the database at once, with no request sent.
        GetKeMuTestTypeDao kmdao=new GetKeMuTestTypeDao(mActivity);
        boolean shuaTiList = kmdao.show_shuaTiList("241");
        Log.i("ywy","quanguodaoji====="+shuaTiList);
        if (shuaTiList) {
            chaxun_sjk();
        } else {
            //此类为刷题类别的接口
            NewHRUtil.userGetInfo("getKeMuTestType", "types","241", new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    //添加到数据库
                    Log.i("ywy","进入方法*************");
                    GetKeMuTestTypeDao kmdao=new GetKeMuTestTypeDao(mActivity);
                    Update_Biao biao=new Update_Biao(mActivity);
                    Gson gson = new Gson();
                    // Parses the response as a JSON array of groups, each holding a nested list of
                    // children. A response that is not such an array makes Gson throw here, before
                    // anything is stored.
                    List<GetKeMuTestTypeBean> getKeMuTestTypeBeen = gson.fromJson(result, new TypeToken<List<GetKeMuTestTypeBean>>() {
                    }.getType());

                    for (int i = 0; i < getKeMuTestTypeBeen.size(); i++) {
                        String group_id = getKeMuTestTypeBeen.get(i).getId();
                        String group_title = getKeMuTestTypeBeen.get(i).getTitle();
                        String group_do_num = getKeMuTestTypeBeen.get(i).getDo_num();
                        String group_rightnum = getKeMuTestTypeBeen.get(i).getRightnum();
                        String group_all_num = getKeMuTestTypeBeen.get(i).getAll_num();
                        String group_keys = getKeMuTestTypeBeen.get(i).keys;
                        // Groups are stored with parent id "241" and children with their group's
                        // id, so both levels share one table. show_ZuList later reads one level
                        // back by this parent id: "241" for the groups and a group id for its
                        // children.
                        kmdao.add("241",group_id,group_title,group_do_num,group_rightnum,group_all_num,group_keys,"1");
                        List<GetKeMuTestTypeBean.ListBean> child = getKeMuTestTypeBeen.get(i).getList();
                        // getList() must return a list for every group, because an empty list adds
                        // no children but a null one would fail here.
                        for (int j = 0; j < child.size(); j++) {
                            String child_id = child.get(j).getId();
                            String child_title = child.get(j).getTitle();
                            String child_do_num = child.get(j).getDo_num();
                            String child_rightnum = child.get(j).getRightnum();
                            String child_all_num = child.get(j).getAll_num();
                            String child_keys = child.get(j).keys;
                            kmdao.add(group_id,child_id,child_title,child_do_num,child_rightnum,child_all_num,child_keys,"1");
                        }
                    }
                    Log.i("ywy","添加完成*************");
                    //插入更新表
                    biao.add("241","shuatilist","2016-12-12 9:00:00");
                    //添加数据后，查询适配
                    chaxun_sjk();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On failure a log is written and a toast is shown; the loading image stays
                    // visible and no adapter is set.
                    Log.i("ywy","失败*************");
                    Log.i("ywy","ex*************"+ex.getMessage());
                    ToastUtil.showToast(mActivity, "加载失败");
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

    //查询数据库数据并显示
    private void chaxun_sjk() {
        // Only the top level is loaded here. Children are queried by the adapter for each group
        // whenever rows are counted, identified or bound.
        GetKeMuTestTypeDao DBGroup = new GetKeMuTestTypeDao(mActivity);
        ArrayList<GetKeMuTestTypeBean> showZulist = DBGroup.show_ZuList("241");
        // With no stored groups the adapter is not set and the loading image stays on screen.
        if(showZulist.size()>0){
            myAdapter = new MyAdapter(mActivity, showZulist);
            //设置adapter
            chapter_rv.setAdapter(expMgr.createWrappedAdapter(myAdapter));
            //隐藏loading
            chapter_iv_loading.setVisibility(View.GONE);
        }
    }

    /**
     * 点击组项跳转下载数据界面
     */
    private void LoadingGroupData(final View view, final AlertDialog dialog, final String group_id, final String group_keys, final String group_title, final String group_all_num) {
        // Starts one request per child of the tapped group, all in flight at the same time. The
        // callbacks share addnumber and upnumber, and the one whose increment brings their sum to
        // the child count opens MyDialog for the whole group. Example: a group with 3 children,
        // two fetched in full and one as an update, opens the dialog when the third response is
        // counted, whatever order the three arrive in.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        // 每次点击从0开始计数，上次失败留下的计数不再算入
        upnumber = addnumber = 0;
        GetKeMuTestTypeDao DBgroup=new GetKeMuTestTypeDao(mActivity);
        final GetKeMuTestshowDao kmts=new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao=new Update_Biao(mActivity);
        // These are the children of the tapped group. Each child sends its own request, and the
        // options dialog appears only when the two counters together reach this list's size.
        final ArrayList<GetKeMuTestTypeBean> getKeMuTestTypeBeen = DBgroup.show_fidTiaoMu(group_id);
        // With zero children no request is sent, so nothing in this method stops the spinner or
        // dismisses the non-cancelable loading dialog.
        for (int i = 0; i < getKeMuTestTypeBeen.size(); i++) {
            final String did=getKeMuTestTypeBeen.get(i).getId();
            boolean isfid = kmts.show_fid(did) && biao.show_time(did).size()>0;
            // A child that already has questions stored asks only for changes since the time kept
            // in the update table, sent as "T". A child with nothing stored, or with no stored
            // time, fetches its full question list.
            if(isfid){//存在的时候判断更新时间
                //查询更新表
                ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(did);
                // A child without a stored time takes the full-fetch path below instead.
                if(updateBIaoBeen.size()>0){
                // Only the first row that show_time returns for the child is used as the
                // since-time sent with "T".
                String update_time = updateBIaoBeen.get(0).update_time;
                Log.i("ywy",did+"子条目上次上传的时间是******"+update_time);
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", group_id, "T", update_time, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("ywy",result);
                        Gson gson = new Gson();
                        List<ShuaTiBean> TMBean = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                        }.getType());
                        // The counter is raised and updateTiMu writes the changes before the sum
                        // is checked, so when this is the last child the dialog's counts already
                        // include this update.
                        if(TMBean.size()>0) {
                            upnumber++;
                            updateTiMu(TMBean, law_shuati_dowload, dialog, did, group_keys, group_title, group_all_num, kmts);
                            // The sum reaches the child count only in the callback of the last
                            // child to be counted; earlier callbacks fall through and leave their
                            // work counted in the shared fields.
                            if(upnumber+addnumber==getKeMuTestTypeBeen.size()){
                                //显示dialog弹出
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                final AlertDialog dialog1 = builder.create();
                                MyDialog(view, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                // Both counters go back to zero so the next tap starts a fresh
                                // count.
                                upnumber=addnumber=0;
                            }
                        }else{
                            // An empty response still counts as one finished child. In this branch
                            // the spinner is stopped and the loading dialog closed before the sum
                            // is checked.
                            upnumber++;
                            Log.i("ywy","不用更新");
                            law_shuati_dowload.stop();
                            dialog.dismiss();
                            if(upnumber+addnumber==getKeMuTestTypeBeen.size()){
                                //显示dialog弹出
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                final AlertDialog dialog1 = builder.create();
                                MyDialog(view, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                upnumber=addnumber=0;
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("ywy", "失败");
                        Log.i("ywy",String.valueOf(ex.getMessage()));
                        law_shuati_dowload.stop();
                        dialog.dismiss();
                        upnumber=addnumber=0;
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }
                    @Override
                    public void onFinished() {
                    }
                });
                Log.i("ywy","这个"+did+"已存在，不需要添加");
                Log.i("ywy","组条目上传的时间是******"+update_time);
                }else{
                    Log.i("ywy","updateBIaoBeen=="+updateBIaoBeen.size());
                }
            }else{
                // A full fetch is keyed by the child's own id, so the response holds that child's
                // questions.
                NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", did, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        List<ShuaTiBean> TMBean = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                        }.getType());
                        //查询是否添加过
                        boolean isshuati = SpUtils.getBoolean(mActivity, "isshuati"+group_id, false);
                        Log.i("ywy","group_id===="+group_id);
                        Log.i("ywy","aBoolean===="+isshuati);
                        // When SpUtils holds true for "isshuati" plus the group id, the response
                        // is not stored and addnumber is not raised; only the current sum is
                        // compared with the child count.
                        if (isshuati) {
                            //所有子类别都处理完时才弹出
                            if(addnumber+upnumber==getKeMuTestTypeBeen.size()){
                                //显示dialog弹出
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                final AlertDialog dialog1 = builder.create();
                                MyDialog(view, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber=upnumber=0;
                            }
                        } else {
                            // The counter is raised before storing, as in the update branch, so
                            // addLeiBieAndKeMu has already run for this child when the last
                            // callback opens the dialog.
                            addnumber++;
                            addLeiBieAndKeMu(TMBean, law_shuati_dowload, dialog, did,group_keys, group_title, group_all_num, kmts);
                            if(addnumber+upnumber==getKeMuTestTypeBeen.size()){
                                //显示dialog弹出
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                                final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                                builder.setView(view);
                                final AlertDialog dialog1 = builder.create();
                                MyDialog(view, dialog1, group_id, group_title, group_all_num);
                                dialog1.show();
                                law_shuati_dowload.stop();
                                dialog.dismiss();
                                addnumber=upnumber=0;
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.i("ywy", "失败");
                        Log.i("ywy", String.valueOf(ex.getMessage()));
                        ToastUtil.showToast(mActivity, "加载失败");
                        law_shuati_dowload.stop();
                        dialog.dismiss();
                        addnumber=upnumber=0;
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
        // Logged once every request has been sent; the responses arrive later through the
        // callbacks, which do all the counting.
        Log.i("ywy","标记addnumber=="+addnumber);
        Log.i("ywy","标记upnumber=="+upnumber);

    }

    /**
     * 点击子项跳转下载数据界面
     * 子条目的id作为fid去请求接口：
     * 已有此类别时按上次更新时间请求更新，没有时请求回来的题目直接添加
     */
    private void LoadingChildData(View view, final AlertDialog ziDialog, final String child_id, final String child_keys, final String child_title, final String child_all_num) {
        // A single-request form of LoadingGroupData with no shared counters. Each successful
        // response stops the spinner, closes the loading dialog and opens MyDialog for the child
        // id; an error only stops the spinner and closes the dialog.
        final RotateLoading law_shuati_dowload = (RotateLoading) view.findViewById(R.id.law_shuati_dowload);
        law_shuati_dowload.start();
        final GetKeMuTestshowDao kmts=new GetKeMuTestshowDao(mActivity);
        final Update_Biao biao=new Update_Biao(mActivity);
        boolean show_fid = kmts.show_fid(child_id) && biao.show_time(child_id).size()>0;
        // A child with stored questions and a stored time asks only for changes since that time;
        // any other child fetches and stores its full list. In both cases the options dialog opens after a
        // successful response.
        if(show_fid){//存在的时候判断更新时间
            //查询更新表,是否有上次的更新时间
            ArrayList<UpdateBIaoBean> updateBIaoBeen = biao.show_time(child_id);
            // Index 0 exists because the condition above required show_time to return at least one
            // row for this child.
            String update_time = updateBIaoBeen.get(0).update_time;
            Log.i("ywy","子条目上次上传的时间是******"+update_time);
            Log.i("ywy","检查更新.....");
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", child_id, "T", update_time, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> TMBean = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // updateTiMu runs before the dialog opens, so MyDialog's counts include the
                    // questions that were changed or added.
                    if(TMBean.size()>0){
                        updateTiMu(TMBean,law_shuati_dowload,ziDialog,child_id,child_keys,child_title,child_all_num,kmts);
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        //显示dialog弹出
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(view);
                        final AlertDialog dialog1 = builder.create();
                        MyDialog(view, dialog1, child_id, child_title, child_all_num);
                        dialog1.show();
                    }else{
                        Log.i("ywy","不用更新");
                        law_shuati_dowload.stop();
                        ziDialog.dismiss();
                        //显示dialog弹出
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                        final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                        builder.setView(view);
                        final AlertDialog dialog1 = builder.create();
                        MyDialog(view, dialog1, child_id, child_title, child_all_num);
                        dialog1.show();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("ywy", "失败");
                    Log.i("ywy",String.valueOf(ex.getMessage()));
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
            NewHRUtil.userGetInfo("getKeMuTestshow", "types", "241", "leibie", "0", "f_id", child_id, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    List<ShuaTiBean> TMBean = gson.fromJson(result, new TypeToken<List<ShuaTiBean>>() {
                    }.getType());
                    // Stores the full list, then the options dialog opens whether or not any
                    // question was new.
                    addLeiBieAndKeMu(TMBean,law_shuati_dowload,ziDialog,child_id,child_keys,child_title,child_all_num,kmts);
                    law_shuati_dowload.stop();
                    ziDialog.dismiss();
                    //显示dialog弹出
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity, R.layout.brushdialog, null);
                    builder.setView(view);
                    final AlertDialog dialog1 = builder.create();
                    MyDialog(view, dialog1, child_id, child_title, child_all_num);
                    dialog1.show();

                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.i("ywy", "失败");
                    Log.i("ywy",String.valueOf(ex.getMessage()));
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

    /**
     * 修改题目
     */
    private void updateTiMu(List<ShuaTiBean> getKeMuTestshowBeen, RotateLoading law_shuati_dowload, AlertDialog ziDialog, String child_id, String child_keys, String child_title, String child_all_num, GetKeMuTestshowDao kmts) {
        // Applies a server delta of questions. An id that is already stored is overwritten field
        // by field through update_TiMu; a new id is inserted with a fresh TiMu_StartDao row. In
        // both cases the category is found from the question's beizhu through show_keys, and that
        // category's row in the update table gets the current time, which the loaders send as the
        // since-time on the next request.
        Log.i("ywy","进入修改");
        Update_Biao biao=new Update_Biao(mActivity);
        GetKeMuTestTypeDao dao=new GetKeMuTestTypeDao(mActivity);
        TiMu_StartDao tdao = new TiMu_StartDao(mActivity);
        boolean isshuati=false;
        for (int i = 0; i < getKeMuTestshowBeen.size(); i++) {
            String id = getKeMuTestshowBeen.get(i).id;
            String question = getKeMuTestshowBeen.get(i).question;
            String answer = getKeMuTestshowBeen.get(i).answer;
            String option_A = getKeMuTestshowBeen.get(i).option_A;
            String option_B = getKeMuTestshowBeen.get(i).option_B;
            String option_C = getKeMuTestshowBeen.get(i).option_C;
            String option_D = getKeMuTestshowBeen.get(i).option_D;
            String option_E = getKeMuTestshowBeen.get(i).option_E;
            String option_F = getKeMuTestshowBeen.get(i).option_F;
            String jiexi = getKeMuTestshowBeen.get(i).JIEXI;
            String leibie = getKeMuTestshowBeen.get(i).leibie;
            String beizhu = getKeMuTestshowBeen.get(i).beizhu;
            String v = getKeMuTestshowBeen.get(i).V;
            Log.i("ywy", "tmid====" + id);

            boolean isTM = kmts.show_isTM(id);
            Log.i("ywy", "isTM====" + isTM);
            if(isTM){
                Log.i("ywy","有了进行修改");
                boolean updateTiMu = kmts.update_TiMu(question, answer, option_A, option_B, option_C, option_D, option_E, option_F, jiexi, leibie, beizhu, v, id);
                //修改更新时间表上时间
                String show_zu_keys = dao.show_keys(beizhu);
                // Current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock in the device's default
                // time zone, the same shape as the fixed strings stored elsewhere in this class.
                String update_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
               boolean updatetime =  biao.update_time(update_time,show_zu_keys);
                if(updatetime){
                    Log.i("ywy","时间更新成功");
                }else{
                    Log.i("ywy","时间更新失败");
                }
                if (updateTiMu) {
                    Log.i("ywy", "更新成功");
                } else {
                    Log.i("ywy", "更新失败");
                }
            }else{
                String show_zu_keys = dao.show_keys(beizhu);
                Log.i("ywy","这道题属于===="+show_zu_keys);
                //添加到数据库
                isshuati = kmts.add(show_zu_keys, getKeMuTestshowBeen.get(i).id, getKeMuTestshowBeen.get(i).question, getKeMuTestshowBeen.get(i).answer, getKeMuTestshowBeen.get(i).option_A, getKeMuTestshowBeen.get(i).option_B, getKeMuTestshowBeen.get(i).option_C, getKeMuTestshowBeen.get(i).option_D, getKeMuTestshowBeen.get(i).option_E,getKeMuTestshowBeen.get(i).option_F, getKeMuTestshowBeen.get(i).JIEXI, getKeMuTestshowBeen.get(i).leibie, getKeMuTestshowBeen.get(i).beizhu, "0");
                // A new question starts with the state row "0","0","0","","2","0", the same values
                // addLeiBieAndKeMu uses.
                tdao.add(getKeMuTestshowBeen.get(i).id,"0","0","0","","2","0");
                //更新到类别的时间
                String update_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
               boolean updatetime =  biao.update_time(update_time,show_zu_keys);
                if(updatetime){
                    Log.i("ywy","时间更新成功");
                }else{
                    Log.i("ywy","时间更新失败");
                }
            }
        }
        // isshuati reflects only the last insert in the loop, and it stays false when every
        // question in the delta was an update.
        if(isshuati) {
            Log.i("ywy", "添加成功");
        }else{
            Log.i("ywy", "添加失败");
        }
    }

    /**
     * 更新条目
     */
    private void updateTiaoMu(List<GetKeMuTestTypeBean> leibie, String f_id) {
        // Writes category rows under f_id from a parsed tree. Each top-level entry goes through
        // updateTiaoMu with its own id as the last argument, and the entry's children are only
        // logged.
        Log.i("ywy","更新条目");
        Log.i("ywy","list.size======"+leibie.size());
        GetKeMuTestTypeDao kmdao=new GetKeMuTestTypeDao(mActivity);
        for (int i = 0; i < leibie.size(); i++) {
            String id = leibie.get(i).getId();
            String title = leibie.get(i).getTitle();
            String do_num = leibie.get(i).getDo_num();
            String rightnum = leibie.get(i).getRightnum();
            String all_num = leibie.get(i).getAll_num();
            String keys = leibie.get(i).keys;
            List<GetKeMuTestTypeBean.ListBean> zbean = leibie.get(i).getList();
            boolean add = kmdao.updateTiaoMu(f_id, id, title, do_num, rightnum, all_num, keys, "1", id);
            if(add){
                Log.i("ywy","更新成功"+id);
            }else{
                Log.i("ywy","更新失败"+id);
            }
            for (int j = 0; j < zbean.size(); j++) {
                String zid = zbean.get(j).getId();
                String ztitle = zbean.get(j).getTitle();
                String zdoNum = zbean.get(j).getDo_num();
                String zrightnum = zbean.get(j).getRightnum();
                String zallNum = zbean.get(j).getAll_num();
                String zkeys = zbean.get(j).keys;
                Log.i("ywy","zid==="+zid);
                Log.i("ywy","ztitle==="+ztitle);
                Log.i("ywy","zdoNum==="+zdoNum);
                Log.i("ywy","zrightnum==="+zrightnum);
                Log.i("ywy","zallNum==="+zallNum);
                Log.i("ywy","zkeys==="+zkeys);
            }
        }
    }

    /**
     * 添加类别和条目
     */
    private void addLeiBieAndKeMu(List<ShuaTiBean> getKeMuTestshowBeen, RotateLoading law_shuati_dowload, AlertDialog ziDialog, String child_id, String child_keys, String child_title, String child_all_num,GetKeMuTestshowDao kmts) {
        //添加到数据库
        boolean isshuati = false;
        // Inserts a fetched question list under child_id and skips any id that queryNumber reports
        // as already stored. The list is shuffled in place first, so rows go in in a random order
        // on each download, and the caller's list is reordered too.
        TiMu_StartDao ST=new TiMu_StartDao(mActivity);
        Update_Biao biao=new Update_Biao(mActivity);
        Collections.shuffle(getKeMuTestshowBeen);
        for (int i = 0; i < getKeMuTestshowBeen.size(); i++) {

            //判断有是否有重复
            boolean queryNumber = kmts.queryNumber(getKeMuTestshowBeen.get(i).id);
            if(!queryNumber){
                isshuati = kmts.add(child_id, getKeMuTestshowBeen.get(i).id, getKeMuTestshowBeen.get(i).question, getKeMuTestshowBeen.get(i).answer, getKeMuTestshowBeen.get(i).option_A, getKeMuTestshowBeen.get(i).option_B, getKeMuTestshowBeen.get(i).option_C, getKeMuTestshowBeen.get(i).option_D, getKeMuTestshowBeen.get(i).option_E,getKeMuTestshowBeen.get(i).option_F, getKeMuTestshowBeen.get(i).JIEXI, getKeMuTestshowBeen.get(i).leibie, getKeMuTestshowBeen.get(i).beizhu, "0");
                ST.add(getKeMuTestshowBeen.get(i).id,"0","0","0","","2","0");
            }else{
                Log.i("ywy","该数据库有该id===="+getKeMuTestshowBeen.get(i).id+"不添加");
            }
        }
        // isshuati holds only the result of the last insert made. If every question was already
        // stored, or the list was empty, it stays false and the else branch runs.
        if(isshuati) {
            // Adds an update-table row for child_id with a fixed timestamp string. The loaders
            // treat a child as stored only when show_time returns rows for it. The SpUtils flag
            // "isshuati" plus the id is set as well.
            biao.add(child_id,"shuati","2016-12-12 10:00:00");
            Log.i("ywy", "添加成功");
            Log.i("ywy", "group_id====" + child_id);
            //记录该类别已添加 key:isshuati+id value:boolean
            SpUtils.setBoolean(mActivity, "isshuati" + child_id, true);
        }else{
            Log.i("ywy", "添加失败");
            // Stops the caller's spinner and closes its dialog here; the callers then go on with
            // their own counter check or dialog.
            law_shuati_dowload.stop();
            ziDialog.dismiss();
        }
    }
    /**
     * recyclerview的adapter
     */
    private class MyAdapter extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter<MyGroupViewHolder, MyChildViewHolder> {

        /**
         * Group rows come from the list given at construction. Child rows are queried from
         * GetKeMuTestTypeDao by group id on every count, id and bind call, so each row reflects
         * the database at that moment.
         */
        private Context context;
        private List<GetKeMuTestTypeBean> zulist;

        /**
         * Overwritten by each getChildCount call. getChildId and onBindChildViewHolder query their
         * own local lists instead of reading it.
         */
        private ArrayList<GetKeMuTestTypeBean> ziList;
        private final GetKeMuTestTypeDao kmdao;

        public MyAdapter(Context context, List<GetKeMuTestTypeBean> getKeMuTestTypeBeen) {
            this.context = context;
            this.zulist = getKeMuTestTypeBeen;
            this.kmdao = new GetKeMuTestTypeDao(mActivity);
            //使用稳定的id
            setHasStableIds(true);
        }

        @Override
        public int getGroupCount() {
            Log.i("ywy","zulist.size=="+zulist.size());
            return zulist.size();
        }

        @Override
        public int getChildCount(int i) {
            //获取该i下面的子list
            String group_id = zulist.get(i).getId();
            ziList = kmdao.show_ZuList(group_id);
            return ziList.size();
        }

        /**
         * Stable ids need category ids that parse as long; a non-numeric id makes parseLong throw
         * NumberFormatException.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return Long.parseLong(zulist.get(groupPosition).getId());
        }

        /**
         * Queries the child list again to map a position to its id, with the same numeric-id
         * requirement as groups.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            String group_id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean> ziList = kmdao.show_ZuList(group_id);
            return Long.parseLong(ziList.get(childPosition).getId());
        }

        @Override
        public MyGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            //加载组项布局
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_item, parent, false);
            return new MyGroupViewHolder(v);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            //加载子项布局
            final View v = inflater.inflate(R.layout.fragment_brushtopice_recycle_childitem, parent, false);
            return new MyChildViewHolder(v);
        }

        /**
         * Binds a group row with its title, a count of show_YDTCount over all_num, and a progress
         * percent, and attaches the expand and answer listeners. Listeners are set again on every
         * bind because holders are recycled, and each listener captures this bind's groupPosition.
         */
        @Override
        public void onBindGroupViewHolder(MyGroupViewHolder holder, final int groupPosition, int viewType) {
            //获取下载题目的id
            String group_title = zulist.get(groupPosition).getTitle();
            String group_id = zulist.get(groupPosition).getId();
            holder.tv_title.setText(group_title);
            GetKeMuTestshowDao kmts=new GetKeMuTestshowDao(mActivity);
            int sy_tishu = kmts.show_YDTCount(group_id);

            String group_all_num = zulist.get(groupPosition).getAll_num();
            //显示剩余总题数
            if ("".equals(sy_tishu)) {
                holder.tv_fragment_brushtopice_recycle_group_tishu.setText("0");
            } else {
                holder.tv_fragment_brushtopice_recycle_group_tishu.setText(sy_tishu + "/"+group_all_num);
            }
            //显示进度条的百分比
            int percent = (int) ((sy_tishu*100) / Double.parseDouble(group_all_num));
            holder.brushdialog_npb_fu.setProgress(percent);
            //点击展开按钮展开子条目
            final MyGroupViewHolder finalHolder = holder;
            holder.iv_fragment_brushtopice_receycle_item_zhankai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanding one group collapses every other expanded group, so through this
                    // button at most one group is open at a time. The arrow icon and the divider
                    // line follow each state change.
                    if ((expMgr.isGroupExpanded(groupPosition))) {//已经展开
                        expMgr.collapseGroup(groupPosition);
                        finalHolder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_zhankai);
                        finalHolder.group_line.setVisibility(View.INVISIBLE);
                    } else {//没展开
                        expMgr.expandGroup(groupPosition);
                        finalHolder.iv_fragment_brushtopice_receycle_item_zhankai.setBackgroundResource(R.mipmap.icon_shouqi);
                        finalHolder.group_line.setVisibility(View.VISIBLE);
                        // The other groups are collapsed through expMgr, and their arrow and line
                        // are reset through their views when they are on screen.
                        for (int i = 0; i < zulist.size(); i++) {
                            if (i != groupPosition && (expMgr.isGroupExpanded(i))) {//不是当前位置&&展开
                                expMgr.collapseGroup(i);
                                View childAt1 = mylayoutManager.findViewByPosition(i);
                                // 不在屏幕上的组没有对应的View，跳过
                                if (childAt1 == null) {
                                    continue;
                                }
                                ImageButton iv_fragment_brushtopice_receycle_item_zhankai1 = (ImageButton) childAt1.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai);
                                ImageView group_line1 = ((ImageView) childAt1.findViewById(R.id.group_line));
                                iv_fragment_brushtopice_receycle_item_zhankai1.setBackgroundResource(R.mipmap.icon_zhankai);
                                group_line1.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            });
            //给组项的“答题”添加监听
            holder.iv_fragment_brushtopice_receycle_item_dati.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again from zulist at click time, not taken from values kept at bind
                    // time.
                    final  String group_id = zulist.get(groupPosition).getId();
                    final String group_keys = zulist.get(groupPosition).keys;
                    final String group_title = zulist.get(groupPosition).getTitle();
                    final String group_all_num = zulist.get(groupPosition).getAll_num();

                    //显示dialog弹出
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    final View view = View.inflate(mActivity,R.layout.law_shuati_download,null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    // Not cancelable, so the back key cannot close it; only the loading methods
                    // dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();
                    LoadingGroupData(view,dialog,group_id,group_keys,group_title,group_all_num);
                }
            });
        }

        /**
         * Binds one child row. The child list is queried again for each bound row. The count uses
         * show_SYDTCount over the child's all_num, with the same percent arithmetic as the group
         * row, e.g. 5 of 20 gives 25.
         */
        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, int groupPosition, final int childPosition, int viewType) {
            final String group_id = zulist.get(groupPosition).getId();
            ArrayList<GetKeMuTestTypeBean>  ziList = kmdao.show_ZuList(group_id);
            GetKeMuTestshowDao kmts=new GetKeMuTestshowDao(mActivity);
            String child_title = ziList.get(childPosition).getTitle();
            String child_id = ziList.get(childPosition).getId();
            String child_keys = ziList.get(childPosition).keys;
            holder.tv_title.setText(child_title);
            int sy_tishu = kmts.show_SYDTCount(child_id);
            String child_all_num = ziList.get(childPosition).getAll_num();
            //显示剩余总题数
            if ("".equals(sy_tishu)) {
                holder.tv_fragment_brushtopice_recycle_child_tishu.setText("0");
            } else {
                holder.tv_fragment_brushtopice_recycle_child_tishu.setText(sy_tishu + "/" + child_all_num);
            }
            //显示进度条的百分比
            int percent = (int) ((sy_tishu*100) / Double.parseDouble(child_all_num));
            holder.brushdialog_npb_ztm.setProgress(percent);
            Log.e("ywy", "size:" + ziList.size());
            //如果选中的为最后一条，就不显示下面的线
            if (childPosition == ziList.size() - 1) {
                holder.line_bottom.setVisibility(View.INVISIBLE);
            } else {
                holder.line_bottom.setVisibility(View.VISIBLE);
            }

            // Final copies let the anonymous click listener capture this bind's values; a recycled
            // holder gets new copies on its next bind.
            final String finalChild_id = child_id;
            final String finalChild_keys = child_keys;
            final String finalChild_title = child_title;
            final String finalChild_all_num = child_all_num;
            holder.iv_fragment_brushtopice_receycle_childitem_dati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    //显示dialog弹出
                    AlertDialog.Builder builder=new AlertDialog.Builder(mActivity,R.style.RandomDialog);
                    final View view = View.inflate(mActivity,R.layout.law_shuati_download,null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                    LoadingChildData(view,dialog,finalChild_id,finalChild_keys,finalChild_title,finalChild_all_num);
                    }
                });
        }

        /**
         * Returning false stops the library from toggling a group when the row itself is tapped;
         * only the arrow button's listener expands or collapses a group.
         */
        @Override
        public boolean onCheckCanExpandOrCollapseGroup(MyGroupViewHolder holder, int groupPosition, int x, int y, boolean expand) {
            return false;
        }
    }


    /**
     * An immutable pair of an id and a text.
     */
    static abstract class MyBaseItem {
        public final long id;
        public final String text;

        public MyBaseItem(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * Adds a child list, created empty, to the base pair.
     */
    static class MyGroupItem extends MyBaseItem {
        public final List<MyChildItem> children;

        public MyGroupItem(long id, String text) {
            super(id, text);

            children = new ArrayList<MyChildItem>();
        }
    }

    static class MyChildItem extends MyBaseItem {
        public MyChildItem(long id, String text) {
            super(id, text);
        }
    }

    /**
     * Base holder for both row types; both row layouts must contain a MarqueeTextView with the id
     * tv_title.
     */
    static abstract class MyBaseViewHolder extends com.cyvato.tourguidepass.adapter.AbstractExpandableItemViewHolder {
        MarqueeTextView tv_title;

        public MyBaseViewHolder(View v) {
            super(v);
            tv_title = ((MarqueeTextView) v.findViewById(R.id.tv_title));
        }
    }

    /**
     * Holds the views the group bind fills: the answer area, the expand arrow, the count text, the
     * divider line and the progress bar.
     */
    static class MyGroupViewHolder extends MyBaseViewHolder {
        private LinearLayout iv_fragment_brushtopice_receycle_item_dati;
        private ImageButton iv_fragment_brushtopice_receycle_item_zhankai;
        private TextView tv_fragment_brushtopice_recycle_group_tishu;
        private ImageView group_line;
        private ProgressBar brushdialog_npb_fu;

        public MyGroupViewHolder(View v) {
            super(v);
            iv_fragment_brushtopice_receycle_item_dati = ((LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_dati));
            iv_fragment_brushtopice_receycle_item_zhankai = ((ImageButton) v.findViewById(R.id.iv_fragment_brushtopice_receycle_item_zhankai));
            group_line= ((ImageView) v.findViewById(R.id.group_line));
            tv_fragment_brushtopice_recycle_group_tishu = ((TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_group_tishu));
            brushdialog_npb_fu = ((ProgressBar) v.findViewById(R.id.brushdialog_npb_fu));
        }
    }

    /**
     * Holds the views that onBindChildViewHolder reads and fills for a child row.
     */
    static class MyChildViewHolder extends MyBaseViewHolder {
        ImageView line_top;
        ImageView line_bottom;
        TextView  tv_fragment_brushtopice_recycle_child_tishu;
        LinearLayout iv_fragment_brushtopice_receycle_childitem_dati;
        ProgressBar brushdialog_npb_ztm;

        public MyChildViewHolder(View v) {
            super(v);
            line_top = ((ImageView) v.findViewById(R.id.line_top));
            line_bottom = ((ImageView) v.findViewById(R.id.line_bottom));
            tv_fragment_brushtopice_recycle_child_tishu =(TextView) v.findViewById(R.id.tv_fragment_brushtopice_recycle_child_tishu);
            iv_fragment_brushtopice_receycle_childitem_dati = ((LinearLayout) v.findViewById(R.id.iv_fragment_brushtopice_receycle_childitem_dati));
            brushdialog_npb_ztm=(ProgressBar) v.findViewById(R.id.brushdialog_npb_ztm);
        }
    }


}
