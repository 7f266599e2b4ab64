/*
 * Shows one two-option question from a list of ShuaTiBean records, grades the first tap against
 * the stored answer letter and records the result through GetKeMuTestshowDao, keyed by the
 * question id. initView finds the views, and initData writes into them from the record at
 * position, so initView must run first; initData also reads the unlock and login values from
 * SpUtils. initListen routes both radio buttons to onClick. A tap marks the chosen option and, if
 * it was wrong, the correct one, then calls jiexigoumai to reveal either the explanation or an
 * unlock panel, and disables the other option. The unlock panel leads to the login screen or to a
 * dialog of purchase and plan links set up by MyDialog.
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
 * description：判断题布局
 */
@SuppressLint("ValidFragment")
public class PanDuanListFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_panduan_timu;
    private LinearLayout tv_panduan_ll;
    private LinearLayout tv_panduan_ll2;
    private RadioButton rb_panduan_a;
    private RadioButton rb_panduan_b;
    private TextView tv_panduan_zq;
    private TextView tv_panduan_yx;
    private TextView tv_panduan_beizhu;
    private TextView tv_panduan_jiexi;
    /**
     * The correct option letter from the record. onClick compares it exactly with "A" or "B", so
     * with any other value a tap is graded wrong and neither option gets the right icon.
     */
    private String answer;
    /**
     * The stored right/wrong value, read once in initData. When it is "0", a correct tap goes
     * through the jibian branches; any other value takes the last branch.
     */
    private String duicuo;
    private GetKeMuTestshowDao kmts;
    /**
     * Read once in initData, so repeated taps on this page always pick the same update branch,
     * even after the database row has changed.
     */
    private String jibian;
    /**
     * Both must be non-empty for the unlock panel to open the purchase dialog rather than the
     * login screen.
     */
    private String acode,
            username,
            taocan;
    /**
     * Unlock flag, which defaults to 0. The explanation stays hidden behind the unlock panel only
     * when this is 0 and taocan is "0".
     */
    private int tKflag;
    /*解锁题库*/
    private LinearLayout panduan_jiexi_ll;
    private TextView panduan_jiexi_jisuo;
    /**
     * Null after the system rebuilds the page through the no-argument constructor, until initData
     * replaces it with a one-element list.
     */
    private List<ShuaTiBean> stb_list;
    /**
     * Stays 0 after a rebuild, which matches the one-element list that initData builds.
     */
    private int position;


    /**
     * The question list and index come in through this constructor; the question itself is also
     * kept in the fragment arguments, from which initData takes it when the system recreates the
     * page through the no-argument constructor. position must be a valid index into stb_list.
     */
    public PanDuanListFragment(List<ShuaTiBean> stb_list, int position) {
        this.stb_list = stb_list;
        this.position = position;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        args.putSerializable("timu", stb_list.get(position));
        setArguments(args);
    }

    /**
     * Used when the system recreates the page. stb_list stays null and position stays 0 until
     * initData recovers the question from the arguments.
     */
    public PanDuanListFragment() {

    }


    /**
     * Every view found here is later written by initData, onClick, abcd or jiexigoumai. The layout
     * is inflated without a parent.
     */
    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_answer_panduan, null);
        tv_panduan_timu = (TextView) view.findViewById(R.id.tv_panduan_timu);
        rb_panduan_a = (RadioButton) view.findViewById(R.id.rb_panduan_a);
        rb_panduan_b = (RadioButton) view.findViewById(R.id.rb_panduan_b);
        tv_panduan_zq = (TextView) view.findViewById(R.id.tv_panduan_zq);
        tv_panduan_yx = (TextView) view.findViewById(R.id.tv_panduan_yx);
        tv_panduan_beizhu = (TextView) view.findViewById(R.id.tv_panduan_beizhu);
        tv_panduan_jiexi = (TextView) view.findViewById(R.id.tv_panduan_jiexi);
        tv_panduan_ll = (LinearLayout) view.findViewById(R.id.tv_panduan_ll);
        tv_panduan_ll2 = (LinearLayout) view.findViewById(R.id.tv_panduan_ll2);

        /**解锁题库*/
        panduan_jiexi_ll = (LinearLayout) view.findViewById(R.id.panduan_jiexi_ll);
        panduan_jiexi_jisuo = (TextView) view.findViewById(R.id.panduan_jiexi_jisuo);
        return view;
    }

    @Override
    public void initData() {
        // A null list means the page was rebuilt. Wrapping the saved question as the only element
        // keeps get(position) valid, because position is then 0.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTiBean) getArguments().getSerializable("timu"));
        }
        // Read once per initData, so later changes to these preferences do not reach this page
        // until initData runs again.
        acode = SpUtils.getString(mActivity, "acode", "");
        username = SpUtils.getString(mActivity, "username", "");
        tKflag = SpUtils.getInt(mActivity, "tKflag", 0);
        // Unlike acode, a missing taocan defaults to "0". Together with a tKflag of 0, that keeps
        // the explanation locked.
        taocan = SpUtils.getString(mActivity, "taocan", "0");

        String question = stb_list.get(position).question;
        String delHTMLTag = stb_list.get(position).JIEXI;
        // Only the question text and the explanation pass through H5Del.delHTMLTag; the options
        // and the note are shown as stored.
        String questions = H5Del.delHTMLTag(question);
        String JIEXI = H5Del.delHTMLTag(delHTMLTag);
        //题目
        tv_panduan_timu.setText(questions);
        //A选项
        rb_panduan_a.setText(stb_list.get(position).option_A);
        //B选项
        rb_panduan_b.setText(stb_list.get(position).option_B);
        //答案
        answer = stb_list.get(position).answer;
        tv_panduan_zq.setText("正确答案:" + answer);
        //解析
        tv_panduan_jiexi.setText(JIEXI);
        //备注
        tv_panduan_beizhu.setText(stb_list.get(position).beizhu);

        duicuo = stb_list.get(position).duicuo;
        jibian = stb_list.get(position).jibian;

        // Created here rather than on each tap, so onClick depends on initData having run.
        kmts = new GetKeMuTestshowDao(mActivity);
    }

    @Override
    public void initListen() {
        //选择A选项
        rb_panduan_a.setOnClickListener(this);
        //选择B选项
        rb_panduan_b.setOnClickListener(this);
    }

    /**
     * Grades the tapped option, reveals the answer area and writes to the database. The two cases
     * mirror each other with the letters swapped, so a change to one must be copied to the other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择了A选项
            case R.id.rb_panduan_a: {
                tv_panduan_yx.setText("已选答案:A");
                jiexigoumai();
                if ("A".equals(answer)) {
                    //选择了A，正确答案也是A
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_a.setCompoundDrawables(drawable, null, null, null);
                    rb_panduan_a.setTextColor(getResources().getColor(R.color.datiye_yes_color));
                    //修改数据库的某一字段
                    String id = stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id);
                    //0,0->0,1   0,1->0,2   0,>1->0,2
                    if ("0".equals(duicuo) && "0".equals(jibian)) {
                        kmts.updateID_DuiCuo(id, "0");
                        kmts.updateID_JiBian(id, "1");
                    } else if ("0".equals(duicuo) && "1".equals(jibian)) {
                        kmts.updateID_DuiCuo(id, "0");
                        int updateCount = kmts.updateID_JiBian(id, "2");
                        if (updateCount > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && Integer.parseInt(jibian) > 1) {
                        kmts.updateID_DuiCuo(id, "0");
                        int updateCount = kmts.updateID_JiBian(id, "2");
                        if (updateCount > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int update = kmts.updateID_DuiCuo(id, "1");
                        int update2 = kmts.updateIs_Checked(id, "1");
                        if (update > 0 && update2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    //选择的是A,正确答案不是A,显示解析与答案那一块
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_a.setCompoundDrawables(drawable, null, null, null);
                    rb_panduan_a.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // Marks B as correct only if it matches the answer. With answer "B", tapping A
                    // shows the error icon on A and the right icon on B.
                    abcd("B", rb_panduan_b, answer);
                    //修改数据库的某一字段
                    String id = stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id);
                    // A wrong tap always writes DuiCuo "0" and Is_Checked "1", whatever duicuo and
                    // jibian held before; JiBian is not touched.
                    int update = kmts.updateID_DuiCuo(id, "0");
                    int update2 = kmts.updateIs_Checked(id, "1");
                    if (update > 0 && update2 > 0) {
                        Log.i("ywy", "id" + id + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                }
                //判断对错以后,点击过以后.设置不可点击
                rb_panduan_b.setEnabled(false);
                break;
            }
            //选择了B选项
            case R.id.rb_panduan_b: {
                tv_panduan_yx.setText("已选答案:B");
                jiexigoumai();
                // Same grading as the A case, with the letters swapped.
                if ("B".equals(answer)) {
                    //选择了B，正确答案也是B
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_b.setCompoundDrawables(drawable, null, null, null);
                    rb_panduan_b.setTextColor(getResources().getColor(R.color.datiye_yes_color));
                    //修改数据库的某一字段
                    String id = stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id);
                    //0,0->0,1   0,1->0,2   0,>1->0,2
                    if ("0".equals(duicuo) && "0".equals(jibian)) {
                        kmts.updateID_DuiCuo(id, "0");
                        kmts.updateID_JiBian(id, "1");
                    } else if ("0".equals(duicuo) && "1".equals(jibian)) {
                        kmts.updateID_DuiCuo(id, "0");
                        int updateCount = kmts.updateID_JiBian(id, "2");
                        if (updateCount > 0) {
                            Log.i("ywy", "修改成功2");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else if ("0".equals(duicuo) && Integer.parseInt(jibian) > 1) {
                        kmts.updateID_DuiCuo(id, "0");
                        int updateCount = kmts.updateID_JiBian(id, "2");
                        if (updateCount > 0) {
                            Log.i("ywy", "修改成功3");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int update = kmts.updateID_DuiCuo(id, "1");
                        int update2 = kmts.updateIs_Checked(id, "1");
                        if (update > 0 && update2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                } else {
                    //选择的是B,正确答案不是B,显示解析与答案那一块
                    Drawable drawable = getResources().getDrawable(R.drawable.danxuan_error);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_b.setCompoundDrawables(drawable, null, null, null);
                    rb_panduan_b.setTextColor(getResources().getColor(R.color.datiye_no_color));
                    // With answer "A", tapping B gives B the error icon and A the right icon.
                    abcd("A", rb_panduan_a, answer);
                    //修改数据库的某一字段
                    String id = stb_list.get(position).id;
                    Log.i("ywy", "修改数据库的id===" + id);
                    int update = kmts.updateID_DuiCuo(id, "0");
                    int update2 = kmts.updateIs_Checked(id, "1");
                    if (update > 0 && update2 > 0) {
                        Log.i("ywy", "id" + id + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                }
                //判断对错以后,点击过以后.设置不可点击
                rb_panduan_a.setEnabled(false);
                break;
            }

            default:
                break;
        }
    }

    //实现判断是否选择──正确答案
    public void abcd(String s, RadioButton r, String answer) {
        // Reveals both answer areas. tv_panduan_ll2 is shown only here, and abcd is called only
        // after a wrong tap, so that area appears only for wrong answers. r is marked as correct
        // only when s equals answer: abcd("A", rb_panduan_a, "A") marks A, while abcd("A",
        // rb_panduan_a, "B") changes nothing.
        tv_panduan_ll.setVisibility(View.VISIBLE);
        tv_panduan_ll2.setVisibility(View.VISIBLE);
        if (s.equals(answer)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            r.setCompoundDrawables(drawable, null, null, null);
            r.setTextColor(getResources().getColor(R.color.datiye_yes_color));
        }
    }

    /*解析购买*/
    public void jiexigoumai() {
        /*解锁*/
        //将布局显示出来
        tv_panduan_ll.setVisibility(View.VISIBLE);
        //未解锁题库且未购买套餐,显示解锁布局
        if (tKflag == 0 && "0".equals(taocan)) {
            // The flags were read in initData, so an unlock or purchase made after that does not
            // change this choice until the page is built again.
            tv_panduan_jiexi.setVisibility(View.GONE);
            panduan_jiexi_ll.setVisibility(View.VISIBLE);
        } else {
            //已解锁,显示解析布局
            tv_panduan_jiexi.setVisibility(View.VISIBLE);
            panduan_jiexi_ll.setVisibility(View.GONE);
        }
        //已登录则弹出解锁对话框,否则跳转到登录
        panduan_jiexi_jisuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either login value is empty, the user goes to LoginActivity instead of seeing
                // the dialog.
                if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(username)) {

                    // The dialog is created first so that MyDialog can wire the inflated view's
                    // links before show is called.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.RandomDialog);
                    View view = View.inflate(mActivity, R.layout.dialog_jiesuotiku, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    MyDialog(view, dialog);
                    dialog.show();
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    // Finishing the host activity after starting login removes this question page
                    // from the back stack.
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Finds the links in the inflated dialog layout and gives each one its own target screen.
     * Every link starts its activity from the fragment.
     */
    private void MyDialog(View view, final AlertDialog dialog) {
        TextView jiexi = (TextView) view.findViewById(R.id.jiesuotiku_jiexi);
        TextView suoyou = (TextView) view.findViewById(R.id.jiesuotiku_suoyou);
        TextView jiarujihua = (TextView) view.findViewById(R.id.jiesuotiku_jiarujihua);
        TextView dialog_yuanjia = (TextView) view.findViewById(R.id.jiesuotiku_dialog_yuanjia);
        //实现画中划线
        dialog_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //解析
		jiexi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//                      查看题库解析  界面
				Intent intent=new Intent(mActivity,JieXiPayActivity.class);
				startActivity(intent);
			}
		});
        //所有套餐
        suoyou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳到购买所有这个界面
                Intent intent = new Intent(mActivity, MiJuanTaoCanPayActivity.class);
                // This is the only link that passes an extra to its target, under the key qzkemu.
                intent.putExtra("qzkemu", "");
                startActivity(intent);
            }
        });
        //跳转到加入计划
        jiarujihua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //加入计划
                Intent intent = new Intent(mActivity, StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });

    }
}
