/*
 * Shows one true/false question (options A and B) taken from a question list at a given position,
 * and records the user's choice through QuanZhenDao. initView binds the views. initData fills the
 * text, restores any saved choice through hx_answer, and shows the result panel when a per-paper
 * preference flag is set. Clicking A or B saves the choice and whether it was right, then moves
 * the host activity's pager forward one page. The fields answer (correct letter) and myanswer
 * (saved letter) are shared by hx_answer, onClick and show_ct.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.QuanZhenActivity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lint's check is suppressed because the class has a constructor that takes parameters; the
 * arguments Bundle and the no-arg constructor together let the question be rebuilt on recreation.
 */
@SuppressLint("ValidFragment")

public class QZPanDuanListFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Holds the full question list when built through the parameter constructor, and a one-element
     * list rebuilt from the arguments after recreation.
     */
    private List<ShuaTi_QZBean.ListBean> stb_list;
    /**
     * Index into stb_list. After recreation it keeps its default of 0, which is exactly the index
     * of the single question in the rebuilt list.
     */
    private int position;
    private TextView tv_panduan_timu;
    private RadioButton rb_panduan_a;
    private RadioButton rb_panduan_b;
    private TextView tv_panduan_zq;
    private TextView tv_panduan_yx;
    private TextView tv_panduan_beizhu;
    private TextView tv_panduan_jiexi;
    private LinearLayout tv_panduan_ll;
    private QuanZhenDao quanZhenDao;
    /**
     * Correct answer letter copied from the bean in initData; onClick and show_ct compare choices
     * against it.
     */
    private String answer;
    /**
     * Paper id used only to build the "show_jieguo" preference key in initData.
     */
    private String sj_id;
    private String is_zmz;
    /**
     * Choice found by hx_answer. It stays null when no stored record matches this question's id.
     */
    private String myanswer;
    private LinearLayout tv_panduan_ll2;

    /**
     * position must be a valid index into the list, because the chosen bean is read right away to
     * fill the arguments.
     */
    public QZPanDuanListFragment(List<ShuaTi_QZBean.ListBean> shuaTi_qzBeanList, int position,String sj_id) {
        this.stb_list = shuaTi_qzBeanList;
        this.position = position;
        this.sj_id = sj_id;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        args.putSerializable("timu", shuaTi_qzBeanList.get(position));
        args.putString("sj_id", sj_id);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment. The list, position and sj_id stay unset until
     * initData reads them back from the arguments.
     */
    public QZPanDuanListFragment() {

    }

    /**
     * initData and initListen dereference every field bound here, so this must have run before
     * either of them.
     */
    @Override
    public View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_qzanswer_panduan, null);
        tv_panduan_timu = (TextView) view.findViewById(R.id.tv_panduan_timu);
        rb_panduan_a = (RadioButton) view.findViewById(R.id.rb_panduan_a);
        rb_panduan_b = (RadioButton) view.findViewById(R.id.rb_panduan_b);
        tv_panduan_zq = (TextView) view.findViewById(R.id.tv_panduan_zq);
        tv_panduan_yx = (TextView) view.findViewById(R.id.tv_panduan_yx);
        tv_panduan_beizhu = (TextView) view.findViewById(R.id.tv_panduan_beizhu);
        tv_panduan_jiexi = (TextView) view.findViewById(R.id.tv_panduan_jiexi);
        tv_panduan_ll = (LinearLayout) view.findViewById(R.id.tv_panduan_ll);
        tv_panduan_ll2 = (LinearLayout) view.findViewById(R.id.tv_panduan_ll2);
        return view;
    }

    @Override
    public void initData() {
        // A null list only happens after recreation through the no-arg constructor. Because
        // position is still 0, the singleton list lines up with it.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTi_QZBean.ListBean) getArguments().getSerializable("timu"));
            sj_id = getArguments().getString("sj_id");
        }
        // The second panel is hidden unconditionally; nothing shown here makes it visible again.
        tv_panduan_ll2.setVisibility(View.GONE);
        String question = stb_list.get(position).question;
        String jiexi = stb_list.get(position).jiexi;
        // HTML tags are stripped from the question and the explanation only. Option texts are set
        // as stored.
        String question1 = H5Del.delHTMLTag(question);
        String jiexi1 = H5Del.delHTMLTag(jiexi);
        tv_panduan_timu.setText(question1);
        rb_panduan_a.setText(stb_list.get(position).option_a);
        rb_panduan_b.setText(stb_list.get(position).option_B);
        answer = stb_list.get(position).answer;
        // Filled now but not seen until show_ct makes tv_panduan_ll visible.
        tv_panduan_zq.setText("正确答案:" + answer);
        tv_panduan_jiexi.setText(jiexi1);
        // The DAO is created here, so hx_answer and both click branches depend on initData having
        // run first.
        quanZhenDao = new QuanZhenDao(mActivity);
        // Must run before show_ct, because show_ct reads the myanswer value that this call sets.
        hx_answer();
        // The key joins the prefix with sj_id, so paper "12" reads "show_jieguo12". When it is
        // true, the result panel is shown and both options are disabled so the choice can no
        // longer change.
        if(SpUtils.getBoolean(mActivity,"show_jieguo"+sj_id,false)){
            show_ct();
            rb_panduan_a.setEnabled(false);
            rb_panduan_b.setEnabled(false);

        }

    }

    /**
     * Looks up this question's saved choice. It queries the DAO by the bean's own subject and
     * sj_id (the local variable hides the field) with "1", then scans every returned group for an
     * item with the same id. On a match it sets myanswer and gives the chosen option its selected
     * icon. If several items match, the last one wins; if none match, myanswer is left unchanged.
     */
    private void hx_answer() {
        Log.i("ywy","进入方法");
        String qzkemu = stb_list.get(position).qzkemu;
        String sj_id = stb_list.get(position).sj_id;
        String id = stb_list.get(position).id;
        ArrayList<ShuaTi_QZBean> shuaTi_qzBeen = quanZhenDao.show_qzShuaTi(qzkemu, sj_id, "1");
        Log.i("ywy","shuaTi_qzBeen===="+shuaTi_qzBeen.size());
        for (int i = 0; i < shuaTi_qzBeen.size(); i++) {
            List<ShuaTi_QZBean.ListBean> list = shuaTi_qzBeen.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).id.equals(id)) {
                    myanswer = list.get(j).myanswer;
                    if ("A".equals(myanswer)) {
                        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan2);
                        // setCompoundDrawables draws nothing without bounds, so the intrinsic
                        // minimum size is set first. The same pattern appears before every icon
                        // change in this class.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rb_panduan_a.setCompoundDrawables(drawable, null, null, null);
                    } else if ("B".equals(myanswer)) {
                        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        rb_panduan_b.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            }
        }
    }

    ;

    @Override
    public void initListen() {
        rb_panduan_a.setOnClickListener(this);
        rb_panduan_b.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String id = stb_list.get(position).id;
        switch (v.getId()) {
            case R.id.rb_panduan_a:

                // The choice ("A") and the flag "1" are written first. Icons, correctness and
                // paging only follow if that update reports at least one changed row.
                is_zmz = "1";
                int update_isZmz = quanZhenDao.update_IsZmzAndMyanswer(id, is_zmz, "A");
                if (update_isZmz > 0) {
                    Log.i("ywy", "我存储了答案A");
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_a.setCompoundDrawables(drawable, null, null, null);

                    Drawable drawable2 = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan);
                    drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_b.setCompoundDrawables(drawable2, null, null, null);
                    int updateIsZmz;
                    // The correctness flag is "1" when A matches the correct letter, otherwise
                    // "0". For example, with answer "B", tapping A stores "0".
                    if ("A".equals(answer)) {
                        updateIsZmz = quanZhenDao.update_QZduicuo(id, "1");

                    } else {
                        updateIsZmz = quanZhenDao.update_QZduicuo(id, "0");

                    }
                    if (updateIsZmz > 0) {
                        Log.i("ywy", "id" + id + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                    // Advances the host pager even when the correctness update changed no rows;
                    // only the first write gates this.
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);
                } else {
                    // On a failed save nothing visible changes and the page stays put.
                    Log.i("ywy", "存储失败");
                }

                break;
            // Mirror of the A branch, with the letters and icons swapped.
            case R.id.rb_panduan_b:
                is_zmz = "1";
                int a = quanZhenDao.update_IsZmzAndMyanswer(id, is_zmz, "B");
                if (a > 0) {
                    Log.i("ywy", "我存储了答案B");
                    Drawable drawable = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_b.setCompoundDrawables(drawable, null, null, null);

                    Drawable drawable2 = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan);
                    drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rb_panduan_a.setCompoundDrawables(drawable2, null, null, null);
                    int update_qzduicuo;
                    // With answer "B", tapping B stores "1"; with any other answer it stores "0".
                    if ("B".equals(answer)) {
                        update_qzduicuo = quanZhenDao.update_QZduicuo(id, "1");

                    } else {
                        update_qzduicuo = quanZhenDao.update_QZduicuo(id, "0");

                    }
                    if (update_qzduicuo > 0) {
                        Log.i("ywy", "id" + id + "修改成功");
                    } else {
                        Log.i("ywy", "修改失败");
                    }
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);

                } else {
                    Log.i("ywy", "存储失败");
                }
                break;

        }
    }

    /**
     * Shows the result panel. A null myanswer (never answered) is treated as wrong. Right:
     * only the chosen option gets the right icon. Wrong: the chosen option gets the error icon and
     * abcd then marks the correct one.
     */
    public void show_ct() {

        tv_panduan_ll.setVisibility(View.VISIBLE);
        // String concatenation prints "null" here when no saved choice was found.
        tv_panduan_yx.setText("已选答案:" + myanswer);

        // The null check comes first, so equals is never called on a null choice.
        if (myanswer != null && myanswer.equals(answer)) {
            if ("A".equals(myanswer)) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb_panduan_a.setCompoundDrawables(drawable, null, null, null);

            } else if ("B".equals(myanswer)) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb_panduan_b.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if ("A".equals(myanswer)) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb_panduan_a.setCompoundDrawables(drawable, null, null, null);
            } else if ("B".equals(myanswer)) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                rb_panduan_b.setCompoundDrawables(drawable, null, null, null);
            }

            // Marks the correct option. If there is no saved choice, no error icon is drawn, but
            // the correct option is still marked.
            abcd("A", "B", rb_panduan_a, rb_panduan_b, answer);

        }
    }

    ;

    /**
     * Puts the right icon on Rb_a when A equals moren and on Rb_b when B equals moren. The two
     * checks are independent, so a moren of null or of any other letter marks neither button. A
     * and B are dereferenced, so they must not be null.
     */
    public void abcd(String A, String B, RadioButton Rb_a, RadioButton Rb_b, String moren) {
        if (A.equals(moren)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Rb_a.setCompoundDrawables(drawable, null, null, null);

        }

        if (B.equals(moren)) {
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Rb_b.setCompoundDrawables(drawable, null, null, null);

        }

    }


}
