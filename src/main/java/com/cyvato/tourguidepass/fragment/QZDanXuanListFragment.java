/*
 * Shows one four-option single-choice exam question, lets the user pick an option, saves the pick
 * to the local database and moves the host pager forward by one page. initView binds the views.
 * initData fills in the texts, creates the DAO and calls hx_answer to restore any saved pick's
 * icon, and onClick writes new picks. initView must run before the other methods, and initData
 * must run before any click, because they use its views and its DAO. When the preference
 * "show_jieguo" plus the exam id is true, show_ct reveals the result panel, marks the chosen and
 * correct options, and the option buttons are disabled.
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
 * Each instance handles exactly one question: the element at position in stb_list, whose id is the
 * key for every database read and write here.
 */
@SuppressLint("ValidFragment")
public class QZDanXuanListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the question text after its HTML tags are stripped in initData.
     */
    private TextView tv_qzdanxuan_timu;
    private RadioButton rb_qzdanxuan_a;
    private RadioButton rb_qzdanxuan_b;
    private RadioButton rb_qzdanxuan_c;
    private RadioButton rb_qzdanxuan_d;
    /**
     * Shows "正确答案:" followed by the raw answer letter. It sits in the panel that show_ct makes
     * visible.
     */
    private TextView tv_qzdanxuan_zq;
    /**
     * Shows the explanation text, also with its HTML tags stripped.
     */
    private TextView tv_qzdanxuan_jiexi;
    private TextView tv_qzdanxuan_beizhu;
    /**
     * Filled only by show_ct with "已选答案:" plus myanswer.
     */
    private TextView tv_qzdanxuan_yx;
    /**
     * Made visible only by show_ct, when the exam's show_jieguo flag is set.
     */
    private LinearLayout tv_qzdanxuan_ll;
    private LinearLayout tv_qzdanxuan_ll2;

    private boolean isReady = false;
    private QuanZhenDao quanZhenDao;
    /**
     * Set to "1" before every save in onClick and passed to the DAO as the done flag alongside the
     * picked letter.
     */
    private String is_zmz;//是否做过
    /**
     * Loaded only by hx_answer from the stored rows. It keeps its "" default when no stored row
     * matches this question's id, and then show_ct draws no error icon.
     */
    private String myanswer = "";//我的选项
    /**
     * Read from the bean in initData. Comparisons use the form "A".equals(answer), so a null
     * answer never counts as correct.
     */
    private String answer;//真正的答案


    /**
     * Holds the whole page list when built through the argument constructor. After a recreation it
     * holds only the one question restored from the arguments.
     */
    private List<ShuaTi_QZBean.ListBean> stb_list;
    /**
     * After a recreation this keeps its default of 0, which is exactly the index of the single
     * restored question.
     */
    private int position;
    /**
     * The exam id used only in the preference key. hx_answer queries with the bean's own sj_id
     * instead.
     */
    private String sj_id;


    /**
     * Used when the system rebuilds the page; the fields stay null or 0 until initData reads them
     * back from the arguments.
     */
    public QZDanXuanListFragment() {
    }

    /**
     * These values are set here; the question and sj_id are also kept in the fragment arguments
     * for a page that the system recreates. The ValidFragment lint check is suppressed because of
     * this non-default constructor.
     */
    public QZDanXuanListFragment(List<ShuaTi_QZBean.ListBean> stb_list, int position, String sj_id) {

        this.stb_list = stb_list;
        this.position = position;
        this.sj_id = sj_id;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        // position must be a valid index into stb_list, otherwise construction throws. The bean is
        // stored through putSerializable, which requires it to be Serializable.
        args.putSerializable("timu", stb_list.get(position));
        args.putString("sj_id", sj_id);
        setArguments(args);

    }

    /**
     * Every view field is bound here, so initData, initListen and onClick depend on this having
     * run first. The layout is inflated with no parent.
     */
    @Override
    public View initView() {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.fragment_qzanswer_multiplechoice, null);
        tv_qzdanxuan_timu = inflate.findViewById(R.id.tv_qzdanxuan_timu);
        rb_qzdanxuan_a = inflate.findViewById(R.id.rb_qzdanxuan_a);
        rb_qzdanxuan_b = inflate.findViewById(R.id.rb_qzdanxuan_b);
        rb_qzdanxuan_c = inflate.findViewById(R.id.rb_qzdanxuan_c);
        rb_qzdanxuan_d = inflate.findViewById(R.id.rb_qzdanxuan_d);
        tv_qzdanxuan_zq = inflate.findViewById(R.id.tv_qzdanxuan_zq);
        tv_qzdanxuan_jiexi = inflate.findViewById(R.id.tv_qzdanxuan_jiexi);
        tv_qzdanxuan_beizhu = inflate.findViewById(R.id.tv_qzdanxuan_beizhu);
        tv_qzdanxuan_yx = inflate.findViewById(R.id.tv_qzdanxuan_yx);
        tv_qzdanxuan_ll = inflate.findViewById(R.id.tv_qzdanxuan_ll);
        tv_qzdanxuan_ll2 = inflate.findViewById(R.id.tv_qzdanxuan_ll2);

        return inflate;
    }

    @Override
    public void initData() {
        // A null list means the page was rebuilt through the no-argument constructor. Example:
        // position is still 0 and the singleton list has size 1, so stb_list.get(0) returns the
        // stored question and the rest of the method works unchanged.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTi_QZBean.ListBean) getArguments().getSerializable("timu"));
            sj_id = getArguments().getString("sj_id");
        }

        String question = stb_list.get(position).question;//题目
        String jiexi = stb_list.get(position).jiexi;//解析
        //过滤html
        final String question_h5 = H5Del.delHTMLTag(question);
        // Both texts go through H5Del.delHTMLTag before display, so the TextViews show plain text.
        final String jiexi_h5 = H5Del.delHTMLTag(jiexi);


        tv_qzdanxuan_timu.setText(question_h5);
        // The option fields on the bean are read with their own casing: option_a, then option_B,
        // option_C and option_D.
        rb_qzdanxuan_a.setText(stb_list.get(position).option_a);
        rb_qzdanxuan_b.setText(stb_list.get(position).option_B);
        rb_qzdanxuan_c.setText(stb_list.get(position).option_C);
        rb_qzdanxuan_d.setText(stb_list.get(position).option_D);
        // Expected to be one of the letters "A" to "D"; onClick and abcd only treat exact matches
        // as correct.
        answer = stb_list.get(position).answer;
        tv_qzdanxuan_zq.setText("正确答案:" + answer);
        tv_qzdanxuan_jiexi.setText(jiexi_h5);
        //初始化数据库对象
        quanZhenDao = new QuanZhenDao(mActivity);
        //判断数据库是否有答题的数据  req==1
        hx_answer();

        // The DAO is created before hx_answer because hx_answer queries it, and hx_answer runs
        // before show_ct below so that myanswer is already loaded.
        Log.i("ywy", "danxuan_sj_id======" + sj_id);
        // The key joins "show_jieguo" with the exam id, so the flag is per exam and defaults to
        // false when no value has been stored.
        boolean jieguo = SpUtils.getBoolean(mActivity, "show_jieguo" + sj_id, false);
        Log.i("ywy", "danxuan_jieguo======" + jieguo);

        // In result mode the options are disabled after show_ct draws, so no further pick can be
        // saved or can advance the pager.
        if (jieguo) {
            show_ct();
            rb_qzdanxuan_a.setEnabled(false);
            rb_qzdanxuan_b.setEnabled(false);
            rb_qzdanxuan_c.setEnabled(false);
            rb_qzdanxuan_d.setEnabled(false);
        }

    }

    /**
     * Restores the icon for this question's stored pick. It fetches the rows for the bean's
     * subject and exam with the flag "1", then looks for a list entry whose id matches this
     * question.
     */
    private void hx_answer() {

        Log.i("ywy", "进入方法");
        String qzkemu = stb_list.get(position).qzkemu;//科目
        // This local shadows the field sj_id, so the query uses the bean's exam id, not the one
        // passed to the constructor.
        String sj_id = stb_list.get(position).sj_id;//试卷id
        String id1 = stb_list.get(position).id;//数据库的id
        //从本地数据库读取是否有做过
        ArrayList<ShuaTi_QZBean> shuaTi_qzBeen = (ArrayList<ShuaTi_QZBean>) quanZhenDao.show_qzShuaTi(qzkemu, sj_id, "1");
        Log.i("ywy", "shuaTi_qzBeen====" + shuaTi_qzBeen.size());

        // When rows exist, only the stored letter's button gets the picked icon; the other buttons
        // keep the icons from the layout. If no entry matches the id, no icon changes at all.
        if (shuaTi_qzBeen.size() > 0) {//有做过
            for (int i = 0; i < shuaTi_qzBeen.size(); i++) {
                List<ShuaTi_QZBean.ListBean> list1 = shuaTi_qzBeen.get(i).list;
                for (int j = 0; j < list1.size(); j++) {
                    // Every list in every row is scanned. When several entries match, the last one
                    // wins.
                    if (list1.get(j).id.equals(id1)) {
                        myanswer = list1.get(j).myanswer;

                        if ("A".equals(myanswer)) {
                            // setCompoundDrawables draws using the drawable's current bounds, so
                            // setBounds must run first or the icon would have no size.
                            Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan2);
                            drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                            rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);

                        } else if ("B".equals(myanswer)) {
                            Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan2);
                            drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                            rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);

                        } else if ("C".equals(myanswer)) {
                            Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan2);
                            drawable_c.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                            rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);

                        } else if ("D".equals(myanswer)) {
                            Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan2);
                            drawable_d.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                            rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);

                        }
                    }
                }
            }
        } else {//没做过
            // With no stored rows, all four buttons get their plain icons. B, C and D are bounded
            // with A's minimum size, so all four come out the same size.
            Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan);
            drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
            rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);

            Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan);
            drawable_b.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
            rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);

            Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan);
            drawable_c.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
            rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);

            Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan);
            drawable_d.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
            rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);
        }


    }

    /**
     * Uses click listeners rather than checked-change listeners, so tapping an option that is
     * already checked still saves it and advances the pager again.
     */
    @Override
    public void initListen() {
        rb_qzdanxuan_a.setOnClickListener(this);
        rb_qzdanxuan_b.setOnClickListener(this);
        rb_qzdanxuan_c.setOnClickListener(this);
        rb_qzdanxuan_d.setOnClickListener(this);
    }

    /**
     * Each branch follows the same steps: save the letter, and on success redraw the icons, record
     * right or wrong, then move to the next page. Nothing else happens when the save fails.
     */
    @Override
    public void onClick(View v) {
        // The question id is the key for both DAO updates below.
        String id1 = stb_list.get(position).id;
        switch (v.getId()) {
            case R.id.rb_qzdanxuan_a:

                is_zmz = "1";
                // The code treats a positive return value as a successful save. A zero or negative
                // value falls through to the failure log.
                int i = quanZhenDao.update_IsZmzAndMyanswer(id1, is_zmz, "A");
                if (i > 0) {//存储a成功


                    Log.i("ywy", "我存储了答案A");
                    // The picked option gets its picked icon and the other three are reset to
                    // plain, so exactly one option looks picked after a click.
                    Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan2);
                    drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                    rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);
                    //将其他的状态重制
                    Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan);
                    // The reset icons are bounded with the picked icon's size, which keeps all
                    // four the same size.
                    drawable_b.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                    rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);
                    Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan);
                    drawable_c.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                    rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);
                    Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan);
                    drawable_d.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                    rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);


                    // Stores "1" when the pick equals the correct answer and "0" otherwise.
                    // Example: answer "C", pick "A", so "0" is stored for this id.
                    if ("A".equals(answer)) {
                        int i1 = quanZhenDao.update_QZduicuo(id1, "1");
                        if (i1 > 0) {//对
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int i1 = quanZhenDao.update_QZduicuo(id1, "0");
                        if (i1 > 0) {//错
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }

                    // Reads the pager position from QuanZhenActivity and sets it to the next
                    // index. Example: a pick on item 4 moves the pager to item 5.
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);
                } else {
                    // On a failed save the icons, the stored correctness and the pager all stay as
                    // they were.
                    Log.i("ywy", "存储失败");
                }

                break;
            // Same steps as option A, but saving "B" and testing "B" against the answer.
            case R.id.rb_qzdanxuan_b:

                is_zmz = "1";
                int b1 = quanZhenDao.update_IsZmzAndMyanswer(id1, is_zmz, "B");
                if (b1 > 0) {//存储b成功
                    Log.i("ywy", "我存储了答案B");
                    Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan2);
                    drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                    rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);
                    //将其他的状态重制
                    Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan);
                    drawable_a.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                    rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);
                    Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan);
                    drawable_c.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                    rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);
                    Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan);
                    drawable_d.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                    rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);
                    // A correct B stores "1" and any other answer stores "0", keyed by the same id
                    // that was saved above.
                    if ("B".equals(answer)) {
                        int i2 = quanZhenDao.update_QZduicuo(id1, "1");
                        if (i2 > 0) {//对
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int i3 = quanZhenDao.update_QZduicuo(id1, "0");
                        if (i3 > 0) {//错
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);
                } else {
                    Log.i("ywy", "存储失败");
                }

                break;
            // Same steps as option A, but for the letter "C".
            case R.id.rb_qzdanxuan_c:

                is_zmz = "1";
                int c1 = quanZhenDao.update_IsZmzAndMyanswer(id1, is_zmz, "C");
                if (c1 > 0) {//存储c成功
                    Log.i("ywy", "我存储了答案C");
                    Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan2);
                    drawable_c.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                    rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);
                    //将其他的状态重制
                    Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan);
                    drawable_a.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                    rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);
                    Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan);
                    drawable_b.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                    rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);
                    Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan);
                    drawable_d.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                    rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);

                    if ("C".equals(answer)) {
                        int i4 = quanZhenDao.update_QZduicuo(id1, "1");
                        if (i4 > 0) {//对
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int i5 = quanZhenDao.update_QZduicuo(id1, "0");
                        if (i5 > 0) {//错
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }


                    // Advances only after the save and the correctness update have both been
                    // issued.
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);


                } else {
                    Log.i("ywy", "存储失败");
                }

                break;
            // Same steps as option A, but for the letter "D".
            case R.id.rb_qzdanxuan_d:


                is_zmz = "1";
                int d1 = quanZhenDao.update_IsZmzAndMyanswer(id1, is_zmz, "D");
                if (d1 > 0) {//存储d成功
                    Log.i("ywy", "我存储了答案D");
                    Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.select_d_danxuan2);
                    drawable_d.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                    rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);
                    //将其他的状态重制
                    Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.select_a_danxuan);
                    drawable_a.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                    rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);
                    Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.select_b_danxuan);
                    drawable_b.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                    rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);
                    Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.select_c_danxuan);
                    drawable_c.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                    rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);

                    if ("D".equals(answer)) {
                        int i6 = quanZhenDao.update_QZduicuo(id1, "1");
                        if (i6 > 0) {//对
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    } else {
                        int i7 = quanZhenDao.update_QZduicuo(id1, "0");
                        if (i7 > 0) {//错
                            Log.i("ywy", "id" + id1 + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }
                    }

                    // As in the other branches, this is the only place where a D pick moves the
                    // pager.
                    QuanZhenActivity.setVpItem(QuanZhenActivity.getVpItem() + 1);
                } else {
                    Log.i("ywy", "存储失败");
                }

                break;

        }
    }

    /**
     * Reveals the result for this question. It uses myanswer as loaded by hx_answer and answer
     * from initData, and it does not read the database again.
     */
    public void show_ct() {
        tv_qzdanxuan_ll.setVisibility(View.VISIBLE);
        // When nothing was stored, myanswer is still "", so the label shows only the prefix.
        tv_qzdanxuan_yx.setText("已选答案:" + myanswer);

        //判断对错

        if (myanswer.equals(answer)) {//对
            if ("A".equals(myanswer)) {
                Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);

            } else if ("B".equals(myanswer)) {
                Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);

            } else if ("C".equals(myanswer)) {
                Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable_c.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);

            } else if ("D".equals(myanswer)) {
                Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
                drawable_d.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);

            }
        } else {//错
            // A wrong pick gets the error icon on its own button. If myanswer is "", no button
            // matches and no error icon is drawn.
            if ("A".equals(myanswer)) {
                Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
                rb_qzdanxuan_a.setCompoundDrawables(drawable_a, null, null, null);

            } else if ("B".equals(myanswer)) {
                Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
                rb_qzdanxuan_b.setCompoundDrawables(drawable_b, null, null, null);

            } else if ("C".equals(myanswer)) {
                Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable_c.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
                rb_qzdanxuan_c.setCompoundDrawables(drawable_c, null, null, null);

            } else if ("D".equals(myanswer)) {
                Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.danxuan_error);
                drawable_d.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
                rb_qzdanxuan_d.setCompoundDrawables(drawable_d, null, null, null);

            }


            // After a wrong pick, the correct option is also marked. Example: myanswer "B" and
            // answer "D" leave B with the error icon and give D the right icon.
            abcd("A", "B", "C", "D", rb_qzdanxuan_a, rb_qzdanxuan_b, rb_qzdanxuan_c, rb_qzdanxuan_d, answer);
        }

    }

    /**
     * Gives the right icon to every button whose letter equals jieguo1. Each letter is tested
     * separately, so if a letter were repeated, every matching button would be marked. If jieguo1
     * is null or matches no letter, no icon changes, because equals returns false.
     */
    public void abcd(String a, String b, String c, String d, RadioButton rb_a, RadioButton rb_b,
                     RadioButton rb_c, RadioButton rb_d, String jieguo1) {


        // The letters are the receivers of equals, so a null jieguo1 never throws here.
        if (a.equals(jieguo1)) {
            Drawable drawable_a = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable_a.setBounds(0, 0, drawable_a.getMinimumWidth(), drawable_a.getMinimumHeight());
            rb_a.setCompoundDrawables(drawable_a, null, null, null);

        }
        if (b.equals(jieguo1)) {
            Drawable drawable_b = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable_b.setBounds(0, 0, drawable_b.getMinimumWidth(), drawable_b.getMinimumHeight());
            rb_b.setCompoundDrawables(drawable_b, null, null, null);

        }
        if (c.equals(jieguo1)) {
            Drawable drawable_c = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable_c.setBounds(0, 0, drawable_c.getMinimumWidth(), drawable_c.getMinimumHeight());
            rb_c.setCompoundDrawables(drawable_c, null, null, null);

        }
        if (d.equals(jieguo1)) {
            Drawable drawable_d = mActivity.getResources().getDrawable(R.drawable.danxuan_right);
            drawable_d.setBounds(0, 0, drawable_d.getMinimumWidth(), drawable_d.getMinimumHeight());
            rb_d.setCompoundDrawables(drawable_d, null, null, null);
        }
    }


}
