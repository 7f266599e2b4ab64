/*
 * Shows one four-option single-choice question taken from a list of ShuaTiBean items, and records
 * the user's one answer through GetKeMuTestshowDao. initView binds the views, initData fills them
 * from the item at position and reads login and plan flags from SpUtils, and initListen makes this
 * fragment the click handler of the four RadioButtons. A tap in onClick marks the chosen option
 * right or wrong, reveals the answer area through jiexigoumai, highlights the correct option
 * through abcd after a wrong pick, writes duicuo, jibian and is_checked for the question's id,
 * then disables all four options. When the explanation is locked, its unlock link either sends the
 * user to LoginActivity or opens a dialog whose three entries each start a different activity.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

import java.util.Collections;
import java.util.List;

/**
 * 单选题
 *
 */
@SuppressLint("ValidFragment")
public class DanXuanListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Question text, explanation, correct-answer line, note and picked-answer line; the last three
     * sit inside tv_danxuan_ll, which stays hidden until an option is tapped.
     */
    private TextView tv_danxuan_timu, tv_danxuan_jiexi, tv_danxuan_zq, tv_danxuan_beizhu, tv_danxuan_yd;

    /**
     * Question list shared with the caller; only the item at position is read. After the system
     * re-creates the fragment, it is rebuilt in initData as a one-element list.
     */
    private List<ShuaTiBean> stb_list;// 题目

    /**
     * Letter of the correct option as stored in the bean, compared by exact, case-sensitive match
     * with "A" to "D" in onClick and abcd.
     */
    private String answer; // 正确答案
    /**
     * Index into stb_list; it is not saved in the arguments, so a re-created fragment has 0, which
     * matches the one-element list built in initData.
     */
    private int position;//条目
    private RadioButton rb_danxuan_a, rb_danxuan_b, rb_danxuan_c, rb_danxuan_d; //单选结果
    /**
     * tv_danxuan_ll holds the answer, explanation and note; danxuan_jiexi_ll is the locked
     * placeholder that jiexigoumai shows instead of the explanation.
     */
    private LinearLayout tv_danxuan_ll, danxuan_jiexi_ll;

    /**
     * Copies of the question's database flags taken once in initData; onClick picks its update
     * branch from these and never refreshes them after writing.
     */
    private String duicuo, jibian; //错题和集英
    /**
     * Created at the end of initData; every update in onClick goes through it, so initData must
     * have run before any option can be tapped.
     */
    private GetKeMuTestshowDao kmts; //数据库

    /**
     * Read from SpUtils in initData; tKflag and taocan decide whether the explanation is unlocked,
     * while acode and username decide whether the unlock link needs a login first.
     */
    private int tKflag;
    private String acode, username, taocan;

    /**
     * Unlock link inside danxuan_jiexi_ll; its listener is set in jiexigoumai, not in initListen.
     */
    private TextView danxuan_jiexi_jisuo;
    private boolean isReady = false;

    /**
     * Used when the system re-creates the fragment; stb_list stays null and position stays 0 until
     * initData rebuilds the list from the arguments.
     */
    public DanXuanListFragment() {
    }

    /**
     * 单选
     *
     * @param stb_list
     */
    public DanXuanListFragment(List<ShuaTiBean> stb_list, int position) {
        // The list is kept by reference, so the caller's list and this fragment see the same
        // items.
        this.stb_list = stb_list;
        this.position = position;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        // Only the single question is stored, which needs ShuaTiBean to be Serializable; position
        // must be a valid index here or get throws IndexOutOfBoundsException.
        args.putSerializable("timu", stb_list.get(position));
        setArguments(args);
    }

    @Override
    public View initView() {
        // The view is inflated without a parent, so the layout's root layout parameters are not
        // applied until a container adds it.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.fragment_answer_multiplechoice, null);
        tv_danxuan_timu = (TextView) inflate.findViewById(R.id.tv_danxuan_timu);
        rb_danxuan_a = (RadioButton) inflate.findViewById(R.id.rb_danxuan_a);
        rb_danxuan_b = (RadioButton) inflate.findViewById(R.id.rb_danxuan_b);
        rb_danxuan_c = (RadioButton) inflate.findViewById(R.id.rb_danxuan_c);
        rb_danxuan_d = (RadioButton) inflate.findViewById(R.id.rb_danxuan_d);
        tv_danxuan_zq = (TextView) inflate.findViewById(R.id.tv_danxuan_zq);
        tv_danxuan_jiexi = (TextView) inflate.findViewById(R.id.tv_danxuan_jiexi);
        tv_danxuan_beizhu = (TextView) inflate.findViewById(R.id.tv_danxuan_beizhu);
        tv_danxuan_yd = (TextView) inflate.findViewById(R.id.tv_danxuan_yd);
        tv_danxuan_ll = (LinearLayout) inflate.findViewById(R.id.tv_danxuan_ll);
        danxuan_jiexi_ll = (LinearLayout) inflate.findViewById(R.id.danxuan_jiexi_ll);

        danxuan_jiexi_jisuo = (TextView) inflate.findViewById(R.id.danxuan_jiexi_jisuo);
        return inflate;
    }

    @Override
    public void initData() {
        // stb_list is null only after the no-argument constructor; the question saved in the
        // arguments then becomes a one-element list, and position 0 selects it.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTiBean) getArguments().getSerializable("timu"));
        }
        // Empty defaults mean "not logged in" for the unlock check in jiexigoumai.
        acode = SpUtils.getString(mActivity, "acode", "");
        username = SpUtils.getString(mActivity, "username", "");
        // With neither tKflag nor taocan stored, the defaults 0 and "0" leave the explanation
        // locked.
        tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
        taocan = SpUtils.getString(mActivity, "taocan", "0");
        Log.i("ywy", "acode===" + (TextUtils.isEmpty(acode) ? "" : "***") + ".....username===" + username);

        // All view text comes from stb_list.get(position), so this method needs the views bound by
        // initView before it runs.
        String question = stb_list.get(position).question; //题目
        String jIEXI = stb_list.get(position).JIEXI; //解析

        // The question and explanation are shown as plain text with HTML tags stripped by H5Del;
        // options, note and answer are set as stored.
        String qTxt = H5Del.delHTMLTag(question);
        String jieTxt = H5Del.delHTMLTag(jIEXI);

        tv_danxuan_timu.setText(qTxt);//题目
        rb_danxuan_a.setText(stb_list.get(position).option_A);  //选项A
        rb_danxuan_b.setText(stb_list.get(position).option_B); //选项B
        rb_danxuan_c.setText(stb_list.get(position).option_C); //选项C
        rb_danxuan_d.setText(stb_list.get(position).option_D); //选项d
        answer = stb_list.get(position).answer;//  答案
        // The correct answer is written now but stays hidden inside tv_danxuan_ll until an option
        // is tapped.
        tv_danxuan_zq.setText("正确答案:" + answer);
        tv_danxuan_jiexi.setText(jieTxt); //解析
        tv_danxuan_beizhu.setText(stb_list.get(position).beizhu);//备注
        duicuo = stb_list.get(position).duicuo;
        jibian = stb_list.get(position).jibian;
        Log.i("ywy", "duicuo====" + duicuo);
        Log.i("ywy", "jibian====" + jibian);
        // The DAO is built last, after all view text is set.
        kmts = new GetKeMuTestshowDao(mActivity); //数据库
    }

    @Override
    public void initListen() {
        // One listener serves all four buttons; onClick tells them apart by view id.
        rb_danxuan_a.setOnClickListener(this);
        rb_danxuan_b.setOnClickListener(this);
        rb_danxuan_c.setOnClickListener(this);
        rb_danxuan_d.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case follows the same steps: show the picked letter, reveal the answer area, mark
        // the pick right or wrong, update the database for the question's id, then disable all
        // four options.
        int id = v.getId();
        switch (id) {
            case R.id.rb_danxuan_a:
                tv_danxuan_yd.setText("已选答案:A");
                // Called before the right or wrong check so the answer area and explanation lock
                // state are set whichever way the pick turns out.
                jiexigoumai();
                if ("A".equals(answer)) {
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without bounds the icon would have no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_a.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_a.setTextColor(getResources().getColor(R.color.datiye_yes_color));

                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    // Correct pick, traced by stored flags: duicuo "0", jibian "0" writes jibian
                    // "1"; duicuo "0", jibian "1" writes "2"; duicuo "0", jibian "5" writes "2"
                    // again, so jibian stops at 2. Is_checked is not written in these three
                    // branches.
                    if ("0".equals(duicuo) && ("0".equals(jibian))) {//0，0--改集英0---1
                        kmts.updateID_DuiCuo(id1, "0");//对错改为0，正确
                        kmts.updateID_JiBian(id1, "1");//改集英0，1
                    } else if ("0".equals(duicuo) && ("1".equals(jibian))) {//0，1--改集英1---2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英1，2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && (Integer.parseInt(jibian) > 1)) {//0，n--集英保持2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英为2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {//对错改为1，标记已做
                        // Any duicuo other than "0", null included, lands here on a correct pick;
                        // positive results from both updates are logged as success.
                        int i = kmts.updateID_DuiCuo(id1, "1");
                        int i1 = kmts.updateIs_Checked(id1, "1");
                        if ((i > 0 && i1 > 0)) {
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_a.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_a.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // Wrong pick of A: the three other letters and their buttons go to abcd, which
                    // marks whichever of them equals answer. For answer "C", only rb_danxuan_c
                    // turns green.
                    abcd("B", "C", "D", rb_danxuan_b, rb_danxuan_c, rb_danxuan_d, answer);

                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    // A wrong pick always writes duicuo "0" and is_checked "1", whatever the
                    // stored flags were, and leaves jibian untouched.
                    int i = kmts.updateID_DuiCuo(id1, "0");
                    int i1 = kmts.updateIs_Checked(id1, "1");
                    if ((i > 0 && i1 > 0)) {
                        Log.i("ywy", "id" + id1 + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }

                }
                //去掉radiobotton的点击事件
                rb_danxuan_a.setEnabled(false);
                // With every option disabled, onClick runs at most once per view, so the duicuo
                // and jibian copies read in initData are still current when used.
                rb_danxuan_b.setEnabled(false);
                rb_danxuan_c.setEnabled(false);
                rb_danxuan_d.setEnabled(false);

                break;
            case R.id.rb_danxuan_b:
                tv_danxuan_yd.setText("已选答案:B");
                jiexigoumai();
                // Same steps as for A, with B as the picked letter.
                if ("B".equals(answer)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_b.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_b.setTextColor(getResources().getColor(R.color.datiye_yes_color));

                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    if ("0".equals(duicuo) && ("0".equals(jibian))) {//0，0--改集英0---1
                        kmts.updateID_DuiCuo(id1, "0");//对错改为0，正确
                        kmts.updateID_JiBian(id1, "1");//改集英0，1
                    } else if ("0".equals(duicuo) && ("1".equals(jibian))) {//0，1--改集英1---2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英1，2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && (Integer.parseInt(jibian) > 1)) {//0，n--集英保持2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英为2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {//对错改为1，标记已做
                        int i = kmts.updateID_DuiCuo(id1, "1");
                        int i1 = kmts.updateIs_Checked(id1, "1");
                        if ((i > 0 && i1 > 0)) {
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_b.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_b.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // Wrong pick of B: A, C and D are checked for the correct answer.
                    abcd("A", "C", "D", rb_danxuan_a, rb_danxuan_c, rb_danxuan_d, answer);
                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    int i = kmts.updateID_DuiCuo(id1, "0");
                    int i1 = kmts.updateIs_Checked(id1, "1");
                    if ((i > 0 && i1 > 0)) {
                        Log.i("ywy", "id" + id1 + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                }
                //去掉radiobotton的点击事件
                rb_danxuan_a.setEnabled(false);
                rb_danxuan_b.setEnabled(false);
                rb_danxuan_c.setEnabled(false);
                rb_danxuan_d.setEnabled(false);
                break;
            case R.id.rb_danxuan_c:
                tv_danxuan_yd.setText("已选答案:C");
                jiexigoumai();
                // Same steps as for A, with C as the picked letter; this branch writes no log line
                // for the id.
                if ("C".equals(answer)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_c.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_c.setTextColor(getResources().getColor(R.color.datiye_yes_color));

                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    if ("0".equals(duicuo) && ("0".equals(jibian))) {//0，0--改集英0---1
                        kmts.updateID_DuiCuo(id1, "0");//对错改为0，正确
                        kmts.updateID_JiBian(id1, "1");//改集英0，1
                    } else if ("0".equals(duicuo) && ("1".equals(jibian))) {//0，1--改集英1---2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英1，2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && (Integer.parseInt(jibian) > 1)) {//0，n--集英保持2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英为2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {//对错改为1，标记已做
                        int i = kmts.updateID_DuiCuo(id1, "1");
                        int i1 = kmts.updateIs_Checked(id1, "1");
                        if ((i > 0 && i1 > 0)) {
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_c.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_c.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // Wrong pick of C: A, B and D are checked for the correct answer.
                    abcd("A", "B", "D", rb_danxuan_a, rb_danxuan_b, rb_danxuan_d, answer);
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    int i = kmts.updateID_DuiCuo(id1, "0");
                    int i1 = kmts.updateIs_Checked(id1, "1");
                    if ((i > 0 && i1 > 0)) {
                        Log.i("ywy", "id" + id1 + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                }
                //去掉radiobotton的点击事件
                rb_danxuan_a.setEnabled(false);
                rb_danxuan_b.setEnabled(false);
                rb_danxuan_c.setEnabled(false);
                rb_danxuan_d.setEnabled(false);
                break;
            case R.id.rb_danxuan_d:
                tv_danxuan_yd.setText("已选答案:D");
                jiexigoumai();
                // Same steps as for A, with D as the picked letter.
                if ("D".equals(answer)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_d.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_d.setTextColor(getResources().getColor(R.color.datiye_yes_color));

                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    if ("0".equals(duicuo) && ("0".equals(jibian))) {//0，0--改集英0---1
                        kmts.updateID_DuiCuo(id1, "0");//对错改为0，正确
                        kmts.updateID_JiBian(id1, "1");//改集英0，1
                    } else if ("0".equals(duicuo) && ("1".equals(jibian))) {//0，1--改集英1---2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英1，2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && (Integer.parseInt(jibian) > 1)) {//0，n--集英保持2
                        kmts.updateID_DuiCuo(id1, "0");
                        int i2 = kmts.updateID_JiBian(id1, "2");//改集英为2
                        if (i2 > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {//对错改为1，标记已做
                        int i = kmts.updateID_DuiCuo(id1, "1");
                        int i1 = kmts.updateIs_Checked(id1, "1");
                        if ((i > 0 && i1 > 0)) {
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_danxuan_d.setCompoundDrawables(drawable, null, null, null);
                    rb_danxuan_d.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // Wrong pick of D: A, B and C are checked for the correct answer.
                    abcd("A", "B", "C", rb_danxuan_a, rb_danxuan_b, rb_danxuan_c, answer);
                    //修改数据库状态
                    String id1 = this.stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id1);
                    int i = kmts.updateID_DuiCuo(id1, "0");
                    int i1 = kmts.updateIs_Checked(id1, "1");
                    if ((i > 0 && i1 > 0)) {
                        Log.i("ywy", "id" + id1 + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                }
                //去掉radiobotton的点击事件
                rb_danxuan_a.setEnabled(false);
                rb_danxuan_b.setEnabled(false);
                rb_danxuan_c.setEnabled(false);
                rb_danxuan_d.setEnabled(false);
                break;
        }
    }

    //点答案之后的对错
    public void abcd(String A, String B, String C, RadioButton rb_danxuan_a, RadioButton rb_danxuan_b, RadioButton
            rb_danxuan_c, String answer) {
        // Receives the three letters not picked with their matching buttons and gives the correct
        // icon and colour to each one equal to answer; if answer matches none of them, for example
        // when it is empty, nothing is marked. It also shows the answer area, which jiexigoumai
        // has already done.
        tv_danxuan_ll.setVisibility(View.VISIBLE);   //解析 备注可见

        // Each letter is checked separately rather than with else-if, and the letter is the
        // receiver of equals, so a null answer matches nothing instead of throwing.
        if (A.equals(answer)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb_danxuan_a.setCompoundDrawables(drawable, null, null, null);
            rb_danxuan_a.setTextColor(getResources().getColor(R.color.datiye_yes_color));
        }
        if (B.equals(answer)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb_danxuan_b.setCompoundDrawables(drawable, null, null, null);
            rb_danxuan_b.setTextColor(getResources().getColor(R.color.datiye_yes_color));
        }
        if (C.equals(answer)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rb_danxuan_c.setCompoundDrawables(drawable, null, null, null);
            rb_danxuan_c.setTextColor(getResources().getColor(R.color.datiye_yes_color));
        }
    }

    //解析购买
    public void jiexigoumai() {
        // Called on every tap before the right or wrong marking, so the answer and note always
        // appear, while the explanation depends on the check below.
        tv_danxuan_ll.setVisibility(View.VISIBLE);   //解析 备注可见

        // The explanation stays locked only when both tKflag is 0 and taocan is "0"; tKflag 1 with
        // taocan "0", or tKflag 0 with taocan "1", shows it.
        if ((tKflag == 0 && "0".equals(taocan))) {//隐藏
            tv_danxuan_jiexi.setVisibility(View.GONE);
            danxuan_jiexi_ll.setVisibility(View.VISIBLE);
        } else {//显示
            tv_danxuan_jiexi.setVisibility(View.VISIBLE);
            danxuan_jiexi_ll.setVisibility(View.GONE);
        }

        //点击去解锁
        danxuan_jiexi_jisuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both acode and username must be non-empty to count as logged in; if either is
                // empty, the login screen opens and the current activity is finished, which also
                // removes this fragment.
                if (TextUtils.isEmpty(acode) || TextUtils.isEmpty(username)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    getActivity().finish();
                } else {
                    // The dialog uses the RandomDialog style and a custom layout; MyDialog wires
                    // its entries before show is called.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View view1 = View.inflate(mActivity, R.layout.dialog_jiesuotiku, null);
                    builder.setView(view1);
                    AlertDialog alertDialog = builder.create();
                    // The listeners are attached before the dialog is shown, so every entry works
                    // as soon as it appears.
                    MyDialog(view1, alertDialog);
                    alertDialog.show();

                }
            }
        });
    }

    //解析弹框
    private void MyDialog(View view, AlertDialog dialog) {
        // All four views are looked up in the dialog's inflated layout, not in the fragment's
        // view.
        TextView jiesuotiku_jiexi = (TextView) view.findViewById(R.id.jiesuotiku_jiexi);
        TextView jiesuotiku_suoyou = (TextView) view.findViewById(R.id.jiesuotiku_suoyou);
        TextView jiesuotiku_jiarujihua = (TextView) view.findViewById(R.id.jiesuotiku_jiarujihua);
        TextView jiesuotiku_dialog_yuanjia = (TextView) view.findViewById(R.id.jiesuotiku_dialog_yuanjia);

        // Draws a line through the text of jiesuotiku_dialog_yuanjia; setFlags replaces the
        // paint's existing flags instead of adding to them.
        jiesuotiku_dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        jiesuotiku_jiexi.setOnClickListener(new View.OnClickListener() { //解析
            @Override
            public void onClick(View v) {
                // Each entry starts its activity from the fragment and leaves the dialog open
                // behind it.
                Intent intent = new Intent(mActivity, JieXiPayActivity.class);
                startActivity(intent);
            }
        });

        jiesuotiku_jiarujihua.setOnClickListener(new View.OnClickListener() { //加入计划
            @Override
            public void onClick(View v) {
                // Opens StudyFragmentWebViewActivity with no extras.
                Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });

        jiesuotiku_suoyou.setOnClickListener(new View.OnClickListener() { //所有
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MiJuanTaoCanPayActivity.class);
                // The qzkemu extra is sent as an empty string.
                intent.putExtra("qzkemu", "");
                startActivity(intent);

            }
        });
    }
}
