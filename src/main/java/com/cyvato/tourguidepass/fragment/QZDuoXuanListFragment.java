/*
 * Shows one multiple-choice question with options A to E as check boxes, saves every tick or
 * untick to the local database through QuanZhenDao, and after each change stores whether the saved
 * selection equals the correct answer. initView looks up the views; initData fills them from the
 * question bean, restores earlier ticks with hx_answer and, when the per-paper SpUtils flag is
 * true, calls show_ct to draw right and wrong icons. The five listeners set in initListen share
 * one pattern: write the option's column, read the saved answer string back with show_mydaan,
 * compare it with answer and store "1" or "0" through update_QZduicuo. The listeners read
 * stb_list, position, answer and quanZhenDao when they fire, so initData must have run before any
 * box changes state.
 */
package com.cyvato.tourguidepass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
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
 * Android lint reports fragments that have a constructor taking arguments, because the system
 * recreates fragments through the no-argument constructor; this annotation turns that check off
 * for the class.
 */
@SuppressLint("ValidFragment")
public class QZDuoXuanListFragment extends BaseFragment {
    /**
     * Index into stb_list of the question on this page; it stays 0 under the no-argument
     * constructor, which matches the one-element list that initData rebuilds from the arguments.
     */
    private int position;
    /**
     * Every read in this class is stb_list.get(position); no other entry is used.
     */
    private List<ShuaTi_QZBean.ListBean> stb_list;
    private TextView tv_qzduoxuan_timu;
    private CheckBox cb_qzduoxuan_a;
    private CheckBox cb_qzduoxuan_b;
    private CheckBox cb_qzduoxuan_c;
    private CheckBox cb_qzduoxuan_d;
    private ArrayList newjg;
    /**
     * Created in initData; hx_answer, show_ct and all five listeners call it, so none of them may
     * run before initData.
     */
    private QuanZhenDao quanZhenDao;
    private TextView tv_qzduoxuan_zq;
    private TextView tv_qzduoxuan_jiexi;
    private CheckBox cb_qzduoxuan_e;
    private ViewPager vp_activity_qz;
    /**
     * Container that show_ct sets to VISIBLE when results are shown.
     */
    private LinearLayout tv_qzduoxuan_ll;
    /**
     * Correct answer letters taken from the bean, for example "ABD"; the listeners compare it as a
     * whole string, while show_ct searches it one letter at a time.
     */
    private String answer;
    private TextView tv_qzduoxuan_beizhu;

    private String myanswer;
    private TextView tv_qzduoxuan_yx;
    private LinearLayout tv_qzduoxuan_ll2;
    /**
     * Paper id passed to the constructor; it is used only for the log line and the SpUtils key
     * "show_jieguo" + sj_id. hx_answer, show_ct and the listeners use the sj_id held in the
     * question bean instead.
     */
    private String sj_id;
    /**
     * Passed to update_IsZmz whenever a saved tick changes a row; nothing in this class assigns it
     * again.
     */
    private String is_zmz = "1";


    /**
     * stb_list, position and sj_id are set through this constructor. A fragment that the system
     * recreates with the no-argument constructor takes the question and sj_id from its arguments
     * in initData.
     */
    public QZDuoXuanListFragment(List<ShuaTi_QZBean.ListBean> stb_list, int position, String sj_id) {
        this.stb_list = stb_list;
        this.position = position;
        this.sj_id = sj_id;
        // 系统重建页面时只调用无参构造，本题留在参数里
        Bundle args = new Bundle();
        // putSerializable needs the bean to be Serializable. Only the one question at position is
        // saved, not the whole list, so a recreated page holds just this question.
        args.putSerializable("timu", stb_list.get(position));
        args.putString("sj_id", sj_id);
        setArguments(args);
    }

    /**
     * On recreation stb_list stays null and position stays 0 until initData reads the arguments.
     */
    public QZDuoXuanListFragment() {

    }

    @Override
    public View initView() {
        // With a null parent, the root element's layout parameters are not applied during
        // inflation.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_qzanswer_multiselect, null);
        tv_qzduoxuan_timu = (TextView) view.findViewById(R.id.tv_qzduoxuan_timu);
        cb_qzduoxuan_a = (CheckBox) view.findViewById(R.id.cb_qzduoxuan_a);
        cb_qzduoxuan_b = (CheckBox) view.findViewById(R.id.cb_qzduoxuan_b);
        cb_qzduoxuan_c = (CheckBox) view.findViewById(R.id.cb_qzduoxuan_c);
        cb_qzduoxuan_d = (CheckBox) view.findViewById(R.id.cb_qzduoxuan_d);
        cb_qzduoxuan_e = (CheckBox) view.findViewById(R.id.cb_qzduoxuan_e);
        tv_qzduoxuan_zq = (TextView) view.findViewById(R.id.tv_qzduoxuan_zq);
        tv_qzduoxuan_jiexi = (TextView) view.findViewById(R.id.tv_qzduoxuan_jiexi);
        tv_qzduoxuan_beizhu = (TextView) view.findViewById(R.id.tv_qzduoxuan_beizhu);
        tv_qzduoxuan_ll = (LinearLayout) view.findViewById(R.id.tv_qzduoxuan_ll);
        tv_qzduoxuan_ll2 = (LinearLayout) view.findViewById(R.id.tv_qzduoxuan_ll2);
        tv_qzduoxuan_yx = (TextView) view.findViewById(R.id.tv_qzduoxuan_yx);
        return view;
    }

    @Override
    public void initData() {
        // A null list means the no-argument constructor ran. The saved question is wrapped in an
        // immutable one-element list, so stb_list.get(position) with the default position 0
        // returns it.
        if (stb_list == null) {
            stb_list = Collections.singletonList((ShuaTi_QZBean.ListBean) getArguments().getSerializable("timu"));
            sj_id = getArguments().getString("sj_id");
        }

        String question = stb_list.get(position).question;
        String jiexi = stb_list.get(position).jiexi;

        // Only the question stem and the explanation pass through H5Del.delHTMLTag; the option
        // texts and the answer are shown as stored.
        String questioni = H5Del.delHTMLTag(question);
        String jiexii = H5Del.delHTMLTag(jiexi);

        tv_qzduoxuan_timu.setText(questioni);
        cb_qzduoxuan_a.setText(stb_list.get(position).option_a);
        cb_qzduoxuan_b.setText(stb_list.get(position).option_B);
        cb_qzduoxuan_c.setText(stb_list.get(position).option_C);
        cb_qzduoxuan_d.setText(stb_list.get(position).option_D);
        cb_qzduoxuan_e.setText(stb_list.get(position).option_E);
        answer = stb_list.get(position).answer;
        tv_qzduoxuan_zq.setText("正确答案:" + answer);
        tv_qzduoxuan_jiexi.setText(jiexii);
        newjg = new ArrayList();
        quanZhenDao = new QuanZhenDao(mActivity);
        // The cast means the host must be a QuanZhenActivity; any other host throws
        // ClassCastException here.
        vp_activity_qz = (ViewPager) ((QuanZhenActivity) getActivity()).findViewById(R.id.vp_activity_qz);

        // Ticks must be restored before show_ct, because show_ct picks each option's icon from
        // isChecked().
        hx_answer();

        Log.i("ywy", "duoxuan_sj_id======" + sj_id);
        // The key combines the literal prefix with the paper id, so each paper has its own flag;
        // it defaults to false, and only true makes the results appear as soon as the page is
        // built.
        boolean show_jieguo = SpUtils.getBoolean(mActivity, "show_jieguo" + sj_id, false);
        if (show_jieguo) {
            show_ct();
        }

    }

    /**
     * Checks the boxes whose letters are saved for this question and builds the label from them,
     * taking letters in A-to-E order. For a saved row with duoxuan_A = "A" and duoxuan_C = "C",
     * boxes A and C are ticked and the label reads "已选答案:AC". A column holding "0" or any value
     * other than its own letter is skipped. Rows are not merged, so two matching rows would give
     * "ACAC".
     */
    private void hx_answer() {


        String daan = "";


        String xuanxuangda_id = stb_list.get(position).id;
        String sj_id1 = stb_list.get(position).sj_id;

        // When the query returns no rows, every box stays unticked and the label shows just
        // "已选答案:".
        ArrayList<ShuaTi_QZBean> show_duoxuanDa = quanZhenDao.show_duoxuanDa(xuanxuangda_id, sj_id1, "2");


        for (int i = 0; i < show_duoxuanDa.size(); i++) {
            List<ShuaTi_QZBean.ListBean> daan1_list = show_duoxuanDa.get(i).list;
            for (int j = 0; j < daan1_list.size(); j++) {
                String duoxuan_A1 = daan1_list.get(j).duoxuan_A;
                String duoxuan_B1 = daan1_list.get(j).duoxuan_B;
                String duoxuan_C1 = daan1_list.get(j).duoxuan_C;
                String duoxuan_D1 = daan1_list.get(j).duoxuan_D;
                String duoxuan_E1 = daan1_list.get(j).duoxuan_E;


                // If initListen has already attached its listeners, each setChecked call here also
                // runs that listener, which writes the same letter back and recomputes the
                // right-or-wrong flag.
                if ("A".equals(duoxuan_A1)) {
                    daan += "A";
                    cb_qzduoxuan_a.setChecked(true);

                }
                if ("B".equals(duoxuan_B1)) {
                    daan += "B";
                    cb_qzduoxuan_b.setChecked(true);

                }
                if ("C".equals(duoxuan_C1)) {
                    daan += "C";
                    cb_qzduoxuan_c.setChecked(true);

                }
                if ("D".equals(duoxuan_D1)) {
                    daan += "D";
                    cb_qzduoxuan_d.setChecked(true);


                }
                if ("E".equals(duoxuan_E1)) {
                    daan += "E";
                    cb_qzduoxuan_e.setChecked(true);
                }

            }


        }
        tv_qzduoxuan_yx.setText("已选答案:" + daan.toUpperCase());
    }


    @Override
    public void initListen() {

        // Each box's listener saves the change to its own column: the letter when ticked and "0"
        // when cleared. It then reads the saved answer string with show_mydaan, uppercases it and
        // answer, and stores "1" when they are equal and "0" otherwise. Equality covers the whole
        // string, so the letter order must match: "abd" matches "ABD", but "BAD" would not.
        cb_qzduoxuan_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This local sj_id comes from the bean and hides the field of the same name, so
                // the paper id given to the constructor plays no part in these writes.
                String id = stb_list.get(position).id;
                String sj_id = stb_list.get(position).sj_id;

                if (isChecked) {


                    // update_IsZmz runs only when update_DuoXuan reports at least one changed row.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_A", "A");
                    if (i > 0) {
                        quanZhenDao.update_IsZmz(id, is_zmz);
                        Log.i("ywy", "id========" + id + "修改成功");
                    }


                    // The read comes after the write, so the comparison includes the tick just
                    // saved; if show_mydaan returned null, toUpperCase would throw.
                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        // The flag is rewritten on every change, so it follows the latest set of
                        // ticks rather than the first attempt.
                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                } else {


                    // Clearing stores "0" in the column; this branch does not call update_IsZmz.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_A", "0");
                    if (i > 0) {

                        Log.i("ywy", "id========" + id + "修改成功");
                    }

                    // The check runs after a clear as well, so removing an extra letter can turn a
                    // wrong answer into a right one. With answer "AB" and A, B and C ticked,
                    // clearing C gives a match if show_mydaan then returns "AB".
                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                }


            }
        });
        // Follows the same steps as option A, using column duoxuan_B and letter "B".
        cb_qzduoxuan_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String id = stb_list.get(position).id;
                String sj_id = stb_list.get(position).sj_id;

                if (isChecked) {
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_B", "B");
                    if (i > 0) {
                        quanZhenDao.update_IsZmz(id, is_zmz);
                        Log.i("ywy", "id========" + id + "修改成功");
                    }


                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                } else {
                    // Clearing B stores "0" and, as with A, does not call update_IsZmz.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_B", "0");
                    if (i > 0) {

                        Log.i("ywy", "id========" + id + "修改成功");
                    }

                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                }
            }
        });
        // Follows the same steps as option A, using column duoxuan_C and letter "C".
        cb_qzduoxuan_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String id = stb_list.get(position).id;
                String sj_id = stb_list.get(position).sj_id;

                if (isChecked) {
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_C", "C");
                    if (i > 0) {

                        quanZhenDao.update_IsZmz(id, is_zmz);

                        Log.i("ywy", "id========" + id + "修改成功");
                    }
                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                } else {
                    // Unlike the other four boxes, clearing C also calls update_IsZmz when the
                    // update changed a row.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_C", "0");
                    if (i > 0) {

                        quanZhenDao.update_IsZmz(id, is_zmz);

                        Log.i("ywy", "id========" + id + "修改成功");
                    }

                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                }
            }
        });
        // Follows the same steps as option A, using column duoxuan_D and letter "D".
        cb_qzduoxuan_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String id = stb_list.get(position).id;
                String sj_id = stb_list.get(position).sj_id;
                if (isChecked) {
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_D", "D");
                    if (i > 0) {
                        quanZhenDao.update_IsZmz(id, is_zmz);

                        Log.i("ywy", "id========" + id + "修改成功");
                    }


                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                } else {

                    // Clearing D stores "0" without calling update_IsZmz.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_D", "0");
                    if (i > 0) {

                        Log.i("ywy", "id========" + id + "修改成功");
                    }

                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                }
            }
        });

        // Follows the same steps as option A, using column duoxuan_E and letter "E".
        cb_qzduoxuan_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String id = stb_list.get(position).id;
                String sj_id = stb_list.get(position).sj_id;

                if (isChecked) {


                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_E", "E");
                    if (i > 0) {
                        quanZhenDao.update_IsZmz(id, is_zmz);

                        Log.i("ywy", "id========" + id + "修改成功");
                    }

                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                } else {

                    // Clearing E stores "0" without calling update_IsZmz.
                    int i = quanZhenDao.update_DuoXuan(id, sj_id, "duoxuan_E", "0");
                    if (i > 0) {
                        Log.i("ywy", "id========" + id + "修改成功");
                    }


                    String show_mydaan = quanZhenDao.show_mydaan(id);
                    if (show_mydaan.toUpperCase().equals(answer.toUpperCase())) {
                        Log.i("ywy", "答案正确");
                        Log.i("ywy", "id====" + id);

                        int i2 = quanZhenDao.update_QZduicuo(id, "1");
                        if (i2 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }


                    } else {
                        Log.i("ywy", "id====" + id);
                        Log.i("ywy", "答案错误");

                        int i1 = quanZhenDao.update_QZduicuo(id, "0");
                        if (i1 > 0) {
                            Log.i("ywy", "id" + id + "修改成功");
                        } else {
                            Log.i("ywy", "修改失败");
                        }

                    }


                }
            }
        });


    }

    /**
     * Makes the result container visible and gives each option a left icon based on its tick and
     * on whether answer contains its letter. Ticked and contained gets duoxuan_right, ticked and
     * not contained gets duoxuan_error, unticked but contained gets duoxuan_right so a missed
     * option is shown, and unticked and not contained keeps its current drawable. With answer "AC"
     * and boxes A and B ticked, A and C get the right icon, B gets the error icon, and D and E are
     * unchanged.
     */
    public void show_ct() {

        tv_qzduoxuan_ll.setVisibility(View.VISIBLE);

        String id = stb_list.get(position).id;
        String sj_id = stb_list.get(position).sj_id;

        ArrayList<ShuaTi_QZBean> show_myanswer = quanZhenDao.show_myanswer(sj_id, id);
        for (int i = 0; i < show_myanswer.size(); i++) {
            List<ShuaTi_QZBean.ListBean> myy_list = show_myanswer.get(i).list;

            for (int j = 0; j < myy_list.size(); j++) {
                String myanswer = myy_list.get(j).myanswer;

            }
        }
        // The icon depends on isChecked() at the moment of the call, so calling show_ct again
        // after the ticks change redraws the icons from the new state.
        if (cb_qzduoxuan_a.isChecked()) {
            // indexOf on the uppercased answer tests only whether the letter is present, so letter
            // order in answer does not matter here, unlike the equality check in the listeners.
            if (answer.toUpperCase().indexOf("A") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // setCompoundDrawables draws the icon at its own bounds, which is why setBounds
                // comes first; the three nulls clear the top, right and bottom drawables.
                cb_qzduoxuan_a.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_error);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_a.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // There is no else branch for an unticked option that is not in answer, so it keeps
            // whatever drawable it had.
            if (answer.toUpperCase().indexOf("A") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_a.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Option B uses the same four cases as A.
        if (cb_qzduoxuan_b.isChecked()) {
            if (answer.toUpperCase().indexOf("B") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_b.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_error);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_b.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if (answer.toUpperCase().indexOf("B") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_b.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Option C uses the same four cases as A.
        if (cb_qzduoxuan_c.isChecked()) {

            if (answer.toUpperCase().indexOf("C") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_c.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_error);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_c.setCompoundDrawables(drawable, null, null, null);
            }

        } else {
            if (answer.toUpperCase().indexOf("C") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_c.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Option D uses the same four cases as A.
        if (cb_qzduoxuan_d.isChecked()) {
            if (answer.toUpperCase().indexOf("D") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_d.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_error);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_d.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            if (answer.toUpperCase().indexOf("D") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_d.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // Option E uses the same four cases as A.
        if (cb_qzduoxuan_e.isChecked()) {
            if (answer.toUpperCase().indexOf("E") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_e.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_error);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_e.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            // As with A, an unticked E is marked only when answer contains "E".
            if (answer.toUpperCase().indexOf("E") != -1) {
                Drawable drawable = getResources().getDrawable(R.drawable.duoxuan_right);
// / 这一步必须要做，否则不会显示。
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                cb_qzduoxuan_e.setCompoundDrawables(drawable, null, null, null);
            }
        }


    }

}
