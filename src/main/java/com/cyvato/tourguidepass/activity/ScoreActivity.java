/*
 * Shows the result of a finished paper: counts of unanswered, correct and wrong questions from
 * QuanZhenDao, the time used as HH:mm:ss, and a score summed from per-type marks kept in SpUtils.
 * The "flag" extra picks the paper id: "sjid" reviews a saved result under sjid and reads its
 * stored time, while any other value, or none, uses sj_id and the time passed in the intent.
 * initData fills views bound in initView and sets qzkemu for the retest click, so initView must
 * run first. The listeners leave by going back, opening the wrong questions in QuanZhenActivity,
 * clearing the answers for a retest, or opening the study plan.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScoreActivity extends BaseActivity {

    private TextView tv_score_time;
    private TextView tv_score_fenshu;
    private TextView tv_score_jihua;
    private TextView tv_score_wzNumber;//未做
    private TextView tv_score_ctNumber;//错题
    private TextView tv_score_yesNumber;//正确
    private ImageView score_lv_back;
    private TextView tv_score_showCT;
    private TextView tv_score_zc;
    private QuanZhenDao qzd;
    /**
     * Only the exact value "sjid" selects the review path; null, empty or any other string is
     * handled like a fresh finish using sj_id.
     */
    private String flag;
    /**
     * Only one of sjid and sj_id is read from the intent in a given visit, so the other stays null
     * for the life of the screen.
     */
    private String sjid;
    private String sj_id;
    /**
     * Time used in seconds, taken from the "yongshi" extra; it defaults to 0 when the extra is
     * absent.
     */
    private long yongshi;
    /**
     * Subject of the paper, taken from the first entry of a bean's list; it stays null if neither
     * the correct nor the wrong query returns any bean, and the retest click passes it on as is.
     */
    private String qzkemu;

    @Override
    public void initView() {

        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_score);
        score_lv_back = (ImageView) findViewById(R.id.score_lv_back);
        tv_score_time = (TextView) findViewById(R.id.tv_score_time);
        tv_score_fenshu = (TextView) findViewById(R.id.tv_score_fenshu);
        tv_score_jihua = (TextView) findViewById(R.id.tv_score_jihua);
        tv_score_wzNumber = (TextView) findViewById(R.id.tv_score_wzNumber);
        tv_score_ctNumber = (TextView) findViewById(R.id.tv_score_ctNumber);
        tv_score_yesNumber = (TextView) findViewById(R.id.tv_score_yesNumber);
        tv_score_showCT = (TextView) findViewById(R.id.tv_score_showCT);
        tv_score_zc = (TextView) findViewById(R.id.tv_score_zc);

    }

    @Override
    public void initData() {

        Intent myIntent = getIntent();
        flag = myIntent.getStringExtra("flag");
        qzd = new QuanZhenDao(ScoreActivity.this);
        //先获取sjid用于获取不同button显示的数字，再从sj_id获取用于保存参数的id值
        if (!TextUtils.isEmpty(flag) && "sjid".equals(flag)) {
            sjid = myIntent.getStringExtra("sjid");
            Log.i("ywy", "sjid*********" + sjid);
            // The three counts fill the unanswered, correct and wrong views; show_isCT is asked
            // twice, with "1" for the correct count and "0" for the wrong count.
            int wz_score = qzd.show_isMZT(sjid, "0");
            int yes_score = qzd.show_isCT(sjid, "1");
            int ct_score = qzd.show_isCT(sjid, "0");
            tv_score_wzNumber.setText(wz_score + "");
            tv_score_yesNumber.setText(yes_score + "");
            tv_score_ctNumber.setText(ct_score + "");
        } else {
            sj_id = myIntent.getStringExtra("sj_id");
            // Time used arrives in seconds and is stored in milliseconds under "time" plus the paper
            // id, so a later results view can show it without the extra.
            yongshi = myIntent.getLongExtra("yongshi", 0l);
            SpUtils.setLong(this, "time" + sj_id, yongshi * 1000);
            Log.i("ywy", "sj_id=======" + sj_id);
            int wz_score = qzd.show_isMZT(sj_id, "0");
            int yes_score = qzd.show_isCT(sj_id, "1");
            int ct_score = qzd.show_isCT(sj_id, "0");
            tv_score_wzNumber.setText(wz_score + "");
            tv_score_yesNumber.setText(yes_score + "");
            tv_score_ctNumber.setText(ct_score + "");
        }

        //显示用时
        //先判断是否是查看结果页面，如果是，就直接显示记录到的时间；不是就是直接传递的时间
        if ("sjid".equals(flag)) {
            // Reads the milliseconds stored under "time" plus this paper's id by an earlier visit
            // through the other branch.
            Long time = SpUtils.getLong(this, "time" + sjid, 0L);
            Log.i("ywy", "time=========" + time);
            sfmTime(time);
        } else {
            // On a fresh finish the seconds are scaled to milliseconds here too; for example 125 s
            // becomes 125000 ms and shows as 00:02:05.
            sfmTime(yongshi * 1000);
        }

        //显示分数
        String danxuan_scores = SpUtils.getString(ScoreActivity.this, "danxuan_fen", "0");
        String duoxuan_scores = SpUtils.getString(ScoreActivity.this, "duoxuan_fen", "0");
        String panduan_scores = SpUtils.getString(ScoreActivity.this, "panduan_fen", "0");
        // The marks are stored as strings and default to "0", giving 0.0; a stored value that is
        // not a number makes parseDouble throw and stops initData.
        double danxuan_fen = Double.parseDouble(danxuan_scores);
        double duoxuan_fen = Double.parseDouble(duoxuan_scores);
        double panduan_fen = Double.parseDouble(panduan_scores);

        Log.i("ywy", "danxuan_fen=======" + danxuan_fen);
        Log.i("ywy", "duoxuan_fen=======" + duoxuan_fen);
        Log.i("ywy", "panduan_fen=======" + panduan_fen);

        ArrayList<ShuaTi_QZBean> fenshu;
        // Both the empty-flag branch and the non-"sjid" branch query sj_id, so only "sjid"
        // switches to the saved id.
        if (!TextUtils.isEmpty(flag)) {
            if ("sjid".equals(flag)) {
                fenshu = qzd.show_FenShu(sjid, "1");
            } else {
                fenshu = qzd.show_FenShu(sj_id, "1");
            }
        } else {
            fenshu = qzd.show_FenShu(sj_id, "1");
        }

        double danxuansum = 0;
        double duoxuansum = 0;
        double panduansum = 0;

        // Each list entry adds the mark for its type, chosen by leibie: "1" adds the single-choice
        // mark, "2" the multiple-choice mark and "3" the true/false mark, and any other value adds
        // nothing. Example: three entries of type "1" at 1.0 and two of type "3" at 0.5 give 3.0 +
        // 1.0 = 4.0.
        for (int i = 0; i < fenshu.size(); i++) {
            ShuaTi_QZBean bean = fenshu.get(i);
            List<ShuaTi_QZBean.ListBean> list = bean.list;
            // Each bean needs a non-empty list, or get(0) throws. The subject kept is the last
            // bean's, and the retest click uses it; with no right answers it comes from the wrong ones.
            qzkemu = list.get(0).qzkemu;
            for (int j = 0; j < list.size(); j++) {
                String leibie = list.get(j).leibie;
                if ("1".equals(leibie)) {
                    danxuansum += danxuan_fen;
                } else if ("2".equals(leibie)) {
                    duoxuansum += duoxuan_fen;
                } else if ("3".equals(leibie)) {
                    panduansum += panduan_fen;
                }
            }
        }
        if (qzkemu == null) {
            // Same id rule as above; the loop keeps the subject of the last wrong-answer bean, and
            // each bean again needs a non-empty list.
            for (ShuaTi_QZBean bean : qzd.show_FenShu("sjid".equals(flag) ? sjid : sj_id, "0")) qzkemu = bean.list.get(0).qzkemu;
        }
        double allSum = danxuansum + duoxuansum + panduansum;
        // The total is shown as the double's text, so a score of 4 reads "4.0".
        tv_score_fenshu.setText("" + allSum);


    }

    @Override
    public void initListener() {

        //返回
        score_lv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //显示错题
        tv_score_showCT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches differ only in which id they use. Each marks the paper's result as
                // shown, sends the wrong-answer beans and the id to QuanZhenActivity with flag
                // "cuoti", and closes this screen.
                if (!TextUtils.isEmpty(flag)) {
                    if ("sjid".equals(flag)) {
                        SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sjid, true);
                        ArrayList<ShuaTi_QZBean> cuoti = qzd.show_FenShu(sjid, "0");
                        Intent intent = new Intent(ScoreActivity.this, QuanZhenActivity.class);
                        intent.putExtra("flag", "cuoti");
                        intent.putExtra("cuoti", cuoti);
                        intent.putExtra("sj_id", sjid);
                        startActivity(intent);
                        finish();
                    } else {
                        SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sj_id, true);
                        ArrayList<ShuaTi_QZBean> cuoti = qzd.show_FenShu(sj_id, "0");
                        Intent intent = new Intent(ScoreActivity.this, QuanZhenActivity.class);
                        intent.putExtra("flag", "cuoti");
                        intent.putExtra("cuoti", cuoti);
                        intent.putExtra("sj_id", sj_id);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sj_id, true);
                    ArrayList<ShuaTi_QZBean> cuoti = qzd.show_FenShu(sj_id, "0");
                    Intent intent = new Intent(ScoreActivity.this, QuanZhenActivity.class);
                    intent.putExtra("flag", "cuoti");
                    intent.putExtra("cuoti", cuoti);
                    intent.putExtra("sj_id", sj_id);
                    startActivity(intent);
                    finish();
                }

            }
        });

        //重测
        tv_score_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int i;
                if (!TextUtils.isEmpty(flag) && "sjid".equals(flag)) {
                    Log.i("ywy", "要清空的试卷id======" + sjid);
                    // Clears the saved answers for this subject and paper by passing "0", "0" and
                    // six empty strings to clearShuaTi; the returned row count is only logged, so
                    // a failed clear still goes on to reset the flags and close.
                    i = qzd.clearShuaTi(qzkemu, sjid, "0", "0", "", "", "", "", "", "");
                } else {
                    Log.i("ywy", "要清空的试卷id======" + sj_id);
                    i = qzd.clearShuaTi(qzkemu, sj_id, "0", "0", "", "", "", "", "", "");
                }

                if (i > 0) {
                    Log.i("ywy", "修改完成");
                } else {
                    Log.i("ywy", "修改失败");
                }

                // Sets both the shown-result flag and the "pingfenye" flag for the paper back to
                // false, so the paper is no longer marked as having a result.
                if (!TextUtils.isEmpty(flag)) {
                    if ("sjid".equals(flag)) {
                        SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sjid, false);
                        SpUtils.setBoolean(ScoreActivity.this, "pingfenye" + sjid, false);
                        finish();
                    } else {
                        SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sj_id, false);
                        SpUtils.setBoolean(ScoreActivity.this, "pingfenye" + sj_id, false);
                        finish();
                    }
                } else {
                    SpUtils.setBoolean(ScoreActivity.this, "show_jieguo" + sj_id, false);
                    SpUtils.setBoolean(ScoreActivity.this, "pingfenye" + sj_id, false);
                    finish();
                }
                Log.i("ywy", "pingfenye=========" + sjid);
                finish();
            }
        });

        //学习计划页面
        tv_score_jihua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the study plan page without extras and keeps this screen on the back
                // stack.
                Intent intent = new Intent(ScoreActivity.this, StudyFragmentWebViewActivity.class);
                startActivity(intent);

            }
        });


    }

    /**
     * 把毫秒值使用SimpleDateFormat格式化为时间
     */
    public void sfmTime(long time) {

        // The milliseconds are formatted as a time of day in GMT so they read as a duration; the
        // hour field wraps at 24, so 25 hours (90000000 ms) shows as 01:00:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String format = simpleDateFormat.format(time);
        tv_score_time.setText(format);

    }
}
