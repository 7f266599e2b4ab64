/*
 * Shows one multiple-choice question with five options, A to E, and grades it when the user
 * presses the button. Each checkbox click adds or removes its letter in newjg. The button sorts
 * those letters into a string, compares it with the stored answer, marks every option with a right
 * or error icon and writes the result through GetKeMuTestshowDao. It also reveals either the
 * analysis text or an unlock panel, chosen by flags read from SpUtils. The unlock panel opens a
 * dialog of three screens to go to, or sends a user without stored credentials to login. initView
 * must run before initData and initListen, because both use the views it binds.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.LoginActivity;
import com.cyvato.tourguidepass.activity.StudyFragmentWebViewActivity;
import com.cyvato.tourguidepass.activity.pay.JieXiPayActivity;
import com.cyvato.tourguidepass.activity.pay.MiJuanTaoCanPayActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lint check is suppressed because of the constructor with arguments; that constructor also
 * copies its question into the arguments, so an instance built through the no-argument constructor
 * can still find it.
 */
@SuppressLint("ValidFragment")
public class DuoXuanListFragment extends BaseFragment implements View.OnClickListener
{
    //题目
    private TextView tv_duoxuan_timu;
    //选项a
    private CheckBox cb_duoxuan_a;
    //选项b
    private CheckBox cb_duoxuan_b;
    //选项c
    private CheckBox cb_duoxuan_c;
    //选项d
    private CheckBox cb_duoxuan_d;
    //选项e
    private CheckBox cb_duoxuan_e;
    //答案
    private TextView tv_duoxuan_zq;
    //解析
    private TextView tv_duoxuan_jiexi;
    //查看答案的button
    private Button button;
    //选项
    private TextView tv_duoxuan_yx;
    /**
     * The correct answer copied from the bean; it is uppercased before every comparison, so "acd"
     * and "ACD" grade the same.
     */
    private String answer;
    //题目的数据
    private  List<ShuaTiBean> stb_list;
    /**
     * Index into stb_list; an instance built with no arguments keeps the default 0, which matches
     * the one-element list that initData builds from the arguments.
     */
    private int position;
    //多选新建的集合来存储用户选择的选项
    private ArrayList newjg;

    /**
     * Created in initData and used only when the button grades the question.
     */
    private GetKeMuTestshowDao kmts;
    /**
     * duicuo and jibian are copied from the bean as strings and decide which DAO updates run after
     * a correct answer.
     */
    private String duicuo;
    private String jibian;
    private LinearLayout duoxuan_jiexi_ll;
    private TextView duoxuan_jiexi_jisuo;
    /**
     * username and acode must both be non-empty for the unlock dialog to show; otherwise the login
     * screen opens.
     */
    private String username;
    private String taocan;
    /**
     * tKflag 0 together with taocan "0" hides the analysis behind the unlock panel; the defaults 0
     * and "0" give that locked state when nothing is stored.
     */
    private int tKflag;
    private String acode;
    private LinearLayout tv_duoxuan_ll;
    private TextView tv_duoxuan_beizhu;

    /**
     * stb_list.get(position) runs here, so a null list or an index outside the list fails at
     * construction. Only the question at position goes into the arguments, under the key "timu",
     * which initData reads back.
     */
    public DuoXuanListFragment(List<ShuaTiBean> stb_list, int position)
    {
        this.stb_list = stb_list;
        this.position = position;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        args.putSerializable("timu", stb_list.get(position));
        setArguments(args);
    }

    /**
     * Leaves stb_list null and position 0; initData rebuilds a one-element list from the arguments
     * in that case.
     */
    public DuoXuanListFragment()
    {

    }

    @Override
    public View initView()
    {
        // The layout is inflated with no parent; every view field below is bound from it and stays
        // null until this runs.
        View view=LayoutInflater.from(mActivity).inflate(R.layout.fragment_answer_multiselect,null);
        tv_duoxuan_timu=view.findViewById(R.id.tv_duoxuan_timu);
        cb_duoxuan_a=view.findViewById(R.id.cb_duoxuan_a);
        cb_duoxuan_b=view.findViewById(R.id.cb_duoxuan_b);
        cb_duoxuan_c=view.findViewById(R.id.cb_duoxuan_c);
        cb_duoxuan_d=view.findViewById(R.id.cb_duoxuan_d);
        cb_duoxuan_e=view.findViewById(R.id.cb_duoxuan_e);
        tv_duoxuan_zq=view.findViewById(R.id.tv_duoxuan_zq);
        tv_duoxuan_jiexi=view.findViewById(R.id.tv_duoxuan_jiexi);
        tv_duoxuan_beizhu=view.findViewById(R.id.tv_duoxuan_beizhu);
        button=view.findViewById(R.id.button);
        tv_duoxuan_ll=view.findViewById(R.id.tv_duoxuan_ll);
        tv_duoxuan_yx=view.findViewById(R.id.tv_duoxuan_yx);
        duoxuan_jiexi_ll=view. findViewById(R.id.duoxuan_jiexi_ll);
        duoxuan_jiexi_jisuo= view.findViewById(R.id.duoxuan_jiexi_jisuo);
        return view;
    }

    @Override
    public void initData()
    {
        // A null list means the fragment came from the no-argument constructor, so the saved
        // question becomes a singleton list and index 0 still finds it.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTiBean) getArguments().getSerializable("timu"));
        }
        // Credentials and plan flags are cached once here; jiexigoumai and its click listener read
        // these copies, not the stored values.
        acode = SpUtils.getString(mActivity, "acode", "");
        username = SpUtils.getString(mActivity, "username", "");
        tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
        taocan = SpUtils.getString(mActivity, "taocan", "0");
        //处理字符串中的常见html标签
        String str_timu = this.stb_list.get(position).question;
        String str_jiexi = this.stb_list.get(position).JIEXI;

        // Only the question and the analysis have their HTML tags stripped; the option texts and
        // beizhu are set as they come.
        String trimHtml_timu = H5Del.delHTMLTag(str_timu);
        String trimHtml_jiexi = H5Del.delHTMLTag(str_jiexi);

        tv_duoxuan_timu.setText(trimHtml_timu);
        cb_duoxuan_a.setText(this.stb_list.get(position).option_A);
        cb_duoxuan_b.setText(this.stb_list.get(position).option_B);
        cb_duoxuan_c.setText(this.stb_list.get(position).option_C);
        cb_duoxuan_d.setText(this.stb_list.get(position).option_D);
        cb_duoxuan_e.setText(this.stb_list.get(position).option_E);
        answer= stb_list.get(position).answer;
        tv_duoxuan_zq.setText("正确答案:"+answer);
        tv_duoxuan_jiexi.setText(trimHtml_jiexi);
        tv_duoxuan_beizhu.setText(this.stb_list.get(position).beizhu);
        duicuo= stb_list.get(position).duicuo;
        jibian = stb_list.get(position).jibian;
        // A fresh empty selection each time initData runs, so earlier picks are dropped.
        newjg = new ArrayList();
        kmts=new GetKeMuTestshowDao(mActivity);
    }

    /**
     * The five checkboxes and the button all share this fragment as their listener; onClick tells
     * them apart by view id.
     */
    @Override
    public void initListen()
    {
        cb_duoxuan_a.setOnClickListener(this);
        cb_duoxuan_b.setOnClickListener(this);
        cb_duoxuan_c.setOnClickListener(this);
        cb_duoxuan_d.setOnClickListener(this);
        cb_duoxuan_e.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    /**
     * Checkbox clicks only update newjg. Grading happens only on the button, and only after at
     * least one option is ticked.
     */
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.button:
                if(newjg.size()>0){
                    // Hiding the button and disabling the checkboxes below means each question is
                    // graded, and written to the DAO, at most once.
                    button.setVisibility(View.GONE);
                    // Sorting makes the string independent of click order: ticking C and then A
                    // gives [C, A], sorted to [A, C], then "AC".
                    Collections.sort(newjg);
                    String listToStr="";
                    //操作listToStr
                    for(int i=0;i<newjg.size();i++){
                        Object obj = newjg.get(i);
                        listToStr+=newjg.get(i);
                    }
                    // Shows the picks as one string; with B and D ticked the text reads "已选答案:BD".
                    tv_duoxuan_yx.setText("已选答案:"+listToStr.toUpperCase());
                    // The analysis area is revealed before the per-option marks are drawn.
                    jiexigoumai();
                    //用户选择了答案
                    if(listToStr.length()>0){
                        //禁用checkbox
                        cb_duoxuan_a.setEnabled(false);
                        // Freezing the checkboxes keeps newjg and the checked states the same as
                        // the ones just graded.
                        cb_duoxuan_b.setEnabled(false);
                        cb_duoxuan_c.setEnabled(false);
                        cb_duoxuan_d.setEnabled(false);
                        cb_duoxuan_e.setEnabled(false);
                        //如果checkBox选中
                        if(cb_duoxuan_a.isChecked()){//如果选中的A选项在答案列表中
                            // Each option follows the same four cases. Ticked and in the answer
                            // shows the right icon. Ticked but not in the answer shows the error
                            // icon. Not ticked but in the answer also shows the right icon,
                            // revealing a missed option. Not ticked and not in the answer shows
                            // nothing. indexOf finds the letter anywhere in the answer, so with
                            // answer "ACD" and picks A and B, A gets right, B gets error, and C
                            // and D get right.
                            if(answer.toUpperCase().indexOf("A")!=-1){
                                //A选项在集合中，显示正确的图片
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                // setCompoundDrawables draws the drawable at its own bounds, so
                                // the setBounds call above is required; without bounds the icon
                                // does not appear.
                                cb_duoxuan_a.setCompoundDrawables(right, null, null, null);
                            }else{
                                //错误
                                Drawable error = getResources().getDrawable(R.drawable.duoxuan_error);
                                //核心代码四步：——必须要加的
                                error.setBounds(0, 0, error.getMinimumWidth(), error.getMinimumHeight());
                                cb_duoxuan_a.setCompoundDrawables(error, null, null, null);
                            }

                        }else{
                            if(answer.toUpperCase().indexOf("A")!=-1){
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_a.setCompoundDrawables(right, null, null, null);
                            }
                        }
                        //--------------------------------------------------
                        //如果checkBox选中
                        if(cb_duoxuan_b.isChecked()){//如果选中的B选项在答案列表中
                            if(answer.toUpperCase().indexOf("B")!=-1){
                                //B选项在集合中，显示正确的图片
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_b.setCompoundDrawables(right, null, null, null);
                            }
                            else{
                                //错误
                                Drawable error = getResources().getDrawable(R.drawable.duoxuan_error);
                                //核心代码四步：——必须要加的
                                error.setBounds(0, 0, error.getMinimumWidth(), error.getMinimumHeight());
                                cb_duoxuan_b.setCompoundDrawables(error, null, null, null);
                            }

                        }else{
                            if(answer.toUpperCase().indexOf("B")!=-1){
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_b.setCompoundDrawables(right, null, null, null);
                            }
                        }
                        //--------------------------------------------------------------------
                        //如果checkBox选中
                        if(cb_duoxuan_c.isChecked()){//如果选中的C选项在答案列表中
                            if(answer.toUpperCase().indexOf("C")!=-1){
                                //C选项在集合中，显示正确的图片
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_c.setCompoundDrawables(right, null, null, null);
                            }
                            else{
                                //错误
                                Drawable error = getResources().getDrawable(R.drawable.duoxuan_error);
                                //核心代码四步：——必须要加的
                                error.setBounds(0, 0, error.getMinimumWidth(), error.getMinimumHeight());
                                cb_duoxuan_c.setCompoundDrawables(error, null, null, null);
                            }

                        }else{
                            if(answer.toUpperCase().indexOf("C")!=-1){
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_c.setCompoundDrawables(right, null, null, null);
                            }
                        }
                        //--------------------------------------------------------------------------
                        //如果checkBox选中
                        if(cb_duoxuan_d.isChecked()){//如果选中的D选项在答案列表中
                            if(answer.toUpperCase().indexOf("D")!=-1){
                                //D选项在集合中，显示正确的图片
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_d.setCompoundDrawables(right, null, null, null);
                            }
                            else{
                                //错误
                                Drawable error = getResources().getDrawable(R.drawable.duoxuan_error);
                                //核心代码四步：——必须要加的
                                error.setBounds(0, 0, error.getMinimumWidth(), error.getMinimumHeight());
                                cb_duoxuan_d.setCompoundDrawables(error, null, null, null);
                            }

                        }else{
                            if(answer.toUpperCase().indexOf("D")!=-1){
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_d.setCompoundDrawables(right, null, null, null);
                            }
                        }
                        //--------------------------------------------------------------------------
                        //如果checkBox选中
                        if(cb_duoxuan_e.isChecked()){//如果选中的E选项在答案列表中
                            if(answer.toUpperCase().indexOf("E")!=-1){
                                //E选项在集合中，显示正确的图片
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_e.setCompoundDrawables(right, null, null, null);
                            }
                            else{
                                //错误
                                Drawable error = getResources().getDrawable(R.drawable.duoxuan_error);
                                //核心代码四步：——必须要加的
                                error.setBounds(0, 0, error.getMinimumWidth(), error.getMinimumHeight());
                                cb_duoxuan_e.setCompoundDrawables(error, null, null, null);
                            }

                        }else{
                            if(answer.toUpperCase().indexOf("E")!=-1){
                                Drawable right = getResources().getDrawable(R.drawable.duoxuan_right);
                                //核心代码四步：——必须要加的
                                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                                cb_duoxuan_e.setCompoundDrawables(right, null, null, null);
                            }
                        }
                        //判断新建的集合中的值和答案是否相等。用户选择了两个结果，其中一个和答案不等也是错误的，只”ab"一种情况是对的
                        if(listToStr.toUpperCase().equals(answer.toUpperCase())){
                            //相等
                            String id = this.stb_list.get(position).id;
                            Log.i("ywy","答案正确");
                            Log.i("ywy","id=="+id);
                            // After a correct answer the updates depend on the stored pair. With
                            // duicuo "0" and jibian "0", duicuo stays "0" and jibian becomes "1".
                            // With duicuo "0" and jibian "1", or jibian above 1, jibian becomes
                            // "2". Any other duicuo sets duicuo "1" and Is_Checked "1". Only this
                            // last branch writes Is_Checked.
                            if ("0".equals(duicuo) && "0".equals(jibian)){
                                kmts.updateID_DuiCuo(id,"0");
                                kmts.updateID_JiBian(id,"1");
                            }else if ("0".equals(duicuo) && "1".equals(jibian)){
                                kmts.updateID_DuiCuo(id,"0");
                                // The DAO returns an int, and a value above 0 is logged as
                                // success; failure is only logged and changes nothing on screen.
                                int i = kmts.updateID_JiBian(id, "2");
                                if (i > 0){
                                    Log.i("ywy","修改成功2");
                                }else{
                                    Log.i("ywy","修改失败");
                                }
                            }else if ("0".equals(duicuo) && Integer.parseInt(jibian) > 1){
                                kmts.updateID_DuiCuo(id,"0");
                                int i = kmts.updateID_JiBian(id, "2");
                                if (i > 0){
                                    Log.i("ywy","修改成功3");
                                }else{
                                    Log.i("ywy","修改失败");
                                }
                            }else {
                                // Both updates must return a value above 0 for the success log;
                                // either one failing logs the failure message.
                                int  result_id = kmts.updateID_DuiCuo(id,"1");
                                int  result_Checked = kmts.updateIs_Checked(id,"1");
                                if (result_id > 0 && result_Checked > 0){
                                    Log.i("ywy","id"+id+"修改成功");
                                }else {
                                    Log.i("ywy","修改失败");
                                }
                            }
                        }else{
                            //不相等
                            String id = this.stb_list.get(position).id;
                            Log.i("ywy","id=="+id);
                            Log.i("ywy","答案错误");
                            // Any wrong answer sets duicuo to "0" and Is_Checked to "1", whatever
                            // duicuo and jibian held before.
                            int  result_id = kmts.updateID_DuiCuo(id,"0");
                            int  result_Checked = kmts.updateIs_Checked(id,"1");
                            if (result_id > 0 && result_Checked > 0){
                                Log.i("ywy","id"+id+"修改成功");
                            }else {
                                Log.i("ywy","修改失败");
                            }
                        }

                    }
                }else{
                    // The button stays visible, so the user can tick options and try again.
                    ToastUtil.showToast(mActivity, "请选择答案后查看");
                }
                break;
            // CompoundButton toggles its checked state before it calls the click listener, so
            // isChecked here is the new state. Because each box alternates between adding and
            // removing, a letter is in newjg at most once.
            case R.id.cb_duoxuan_a:
                if(cb_duoxuan_a.isChecked()){
                    newjg.add("A");
                }else{
                    // remove with a String argument picks remove(Object) and deletes the first
                    // equal entry; it does nothing if the letter is absent.
                    newjg.remove("A");
                }
                break;
            case R.id.cb_duoxuan_b:
                if(cb_duoxuan_b.isChecked()){
                    newjg.add("B");
                }else{
                    newjg.remove("B");
                }
                break;
            case R.id.cb_duoxuan_c:
                if(cb_duoxuan_c.isChecked()){
                    newjg.add("C");
                }else{
                    newjg.remove("C");
                }
                break;
            case R.id.cb_duoxuan_d:
                if(cb_duoxuan_d.isChecked()){
                    newjg.add("D");
                }else{
                    newjg.remove("D");
                }
                break;
            case R.id.cb_duoxuan_e:
                if(cb_duoxuan_e.isChecked()){
                    newjg.add("E");
                }else{
                    newjg.remove("E");
                }
                break;

        }

    }
    /**
     * Called on each grading. It makes the answer area visible and then chooses between the
     * analysis text and the unlock panel from the cached tKflag and taocan. Setting the click
     * listener again replaces any earlier one on the same view.
     */
    public void jiexigoumai(){
        tv_duoxuan_ll.setVisibility(View.VISIBLE);
        // Only tKflag 0 together with taocan "0" locks the analysis; any other value of either
        // flag shows it directly.
        if (tKflag == 0 && "0".equals(taocan)){
            tv_duoxuan_jiexi.setVisibility(View.GONE);
            duoxuan_jiexi_ll.setVisibility(View.VISIBLE);
        }else {
            tv_duoxuan_jiexi.setVisibility(View.VISIBLE);
            duoxuan_jiexi_ll.setVisibility(View.GONE);
        }
        duoxuan_jiexi_jisuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Both cached values must be non-empty. If either is empty the login screen starts
              // and the host activity is finished, so the question screen is not kept behind it.
              if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)){
                  // The dialog view is inflated without a parent and wired by MyDialog before
                  // show, so its listeners exist by the time it appears.
                  AlertDialog.Builder dialog_builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                  View dialog_view = View.inflate(mActivity, R.layout.dialog_jiesuotiku,null);
                  dialog_builder.setView(dialog_view);
                  AlertDialog alertDialog = dialog_builder.create();
                  MyDialog(dialog_view,alertDialog);
                  alertDialog.show();
              }else{
                  Intent intent = new Intent(mActivity, LoginActivity.class);
                  mActivity.startActivity(intent);
                  getActivity().finish();
              }
            }
        });
    }
    /**
     * Binds the three option views of the unlock dialog; each one starts its own activity on
     * click.
     */
    private void MyDialog(View dialog_view,final AlertDialog alertDialog ){
        TextView jiesuotiku_jiexi = dialog_view.findViewById(R.id.jiesuotiku_jiexi);
        TextView jiesuotiku_suoyou = dialog_view.findViewById(R.id.jiesuotiku_suoyou);
        TextView jiesuotiku_jiarujihua = dialog_view.findViewById(R.id.jiesuotiku_jiarujihua);
        TextView textView = dialog_view.findViewById(R.id.jiesuotiku_dialog_yuanjia);
        // setFlags replaces all of the paint's flags instead of adding one, so this text view
        // keeps only the strike-through flag.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        jiesuotiku_jiexi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(mActivity,JieXiPayActivity.class);
                startActivity(intent);
            }
        });
        jiesuotiku_jiarujihua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });
        jiesuotiku_suoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MiJuanTaoCanPayActivity.class);
                // MiJuanTaoCanPayActivity receives the "qzkemu" extra; the other two screens are
                // started with no extras.
                intent.putExtra("qzkemu", "");
                startActivity(intent);
            }
        });
    }

}
