/*
 * Runs a timed mock exam or an error review as a swipeable set of question pages, picked by the
 * "flag" intent extra. In "qzkemu" mode it loads the paper's questions through QuanZhenDao by
 * subject and paper id, starts a countdown from the paper's minutes, and counts elapsed ticks in
 * yongshi. In "cuoti" mode it pages through question beans passed in the intent, with no timer,
 * answer card or submit bar. The pager is held statically so other screens can read or move the
 * current page. Back, answer card and submit all go through onClick. The stored "show_jieguo" flag
 * for the paper decides whether the exam controls are hidden and whether back asks for
 * confirmation.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.QZShuaTiViewPageAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class QuanZhenActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_activity_qz_this;
    private TextView tv_activity_qz_all;
    /**
     * Static so setVpItem and getVpItem can reach the pager without an instance; it points at
     * whichever instance ran initView last.
     */
    private static ViewPager vp_activity_qz;
    /**
     * Message code for the page index sent from QZViewPagerChangeListener to handler.
     */
    private static final int POSITION = 0x000;
    private int position = 0;
    private ImageView iv_activity_qz_back;
    private String number;
    private TextView tv_activity_time;
    private TextView qz_tv_submit;
    private ImageView qz_iv_datika;
    private String qzkemu;
    private String sj_id;
    private boolean show_jieguo;
    private TextView tv_activity_qz_lx;
    private RelativeLayout qz_tv_rl;
    /**
     * Defaults to "0"; it is not reassigned in this class.
     */
    private String is_zmz = "0";
    private String sj_time;
    private List<ShuaTi_QZBean.ListBean> list;
    private String flag;
    private ArrayList<ShuaTi_QZBean> cuoTi_qzBeen;
    private TextView moni;
    /**
     * Created only in "qzkemu" mode, so it stays null in "cuoti" mode and onDestroy checks it.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    public void initView() {
        LinearLayout linearLayout = (LinearLayout) (((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.activity_quanzhen, null));
        setContentView(linearLayout);
        setContentView(R.layout.activity_quanzhen);
        vp_activity_qz = (ViewPager) findViewById(R.id.vp_activity_qz);
        tv_activity_qz_this = (TextView) findViewById(R.id.tv_activity_qz_this);
        tv_activity_qz_all = (TextView) findViewById(R.id.tv_activity_qz_all);
        iv_activity_qz_back = (ImageView) findViewById(R.id.iv_activity_qz_back);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        qz_tv_submit = (TextView) findViewById(R.id.qz_tv_submit);
        qz_iv_datika = (ImageView) findViewById(R.id.qz_iv_datika);
        tv_activity_qz_lx = (TextView) findViewById(R.id.tv_activity_qz_lx);
        qz_tv_rl = (RelativeLayout) findViewById(R.id.qz_tv_rl);

        moni = (TextView) findViewById(R.id.moni);
    }

    /**
     * 根据传递过来的标志flag显示数据
     * 如果 flag 标志为qzkemu 按科目和试卷显示题目
     * 如果 flag 标志为cuoti 显示传递过来的错题
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");

        // In this mode the subject is read from the extra whose key is the flag value itself,
        // "qzkemu".
        if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
            qzkemu = intent.getStringExtra(flag);
            sj_id = intent.getStringExtra("sj_id");
            sj_time = intent.getStringExtra("sj_time");
            String sj_title = intent.getStringExtra("sj_title");
            // The unchecked cast relies on the caller putting a serializable List of ListBean
            // under "list"; initListener's page listener indexes it by page position.
            list = (List<ShuaTi_QZBean.ListBean>) intent.getSerializableExtra("list");

            String sj_juanzi = intent.getStringExtra("sj_juanzi");
            moni.setText(sj_juanzi);

            Log.i("ywy", "AClist.size=====" + list.size());
            Log.i("ywy", "qzkemu======" + qzkemu);
            Log.i("ywy", "sj_id======" + sj_id);
            Log.i("ywy", "sj_time======" + sj_time);
            Log.i("ywy", "sj_title======" + sj_title);

            // Converts the paper's minutes to milliseconds, e.g. "90" gives 90 * 60 * 1000 =
            // 5,400,000; Integer.parseInt throws NumberFormatException if sj_time is null or not a
            // number.
            int time = Integer.parseInt(sj_time) * 60 * 1000;

            //设置倒计时工具类
            myCountDownTimer = new MyCountDownTimer(time, 1000);
            myCountDownTimer.start();

            //更具科目名称查询数据
            ShowQzTiMu(qzkemu, sj_id);

        } else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)) {
            cuoTi_qzBeen = (ArrayList<ShuaTi_QZBean>) intent.getSerializableExtra("cuoti");

            // The sj_id field is set in cuoti mode as well.
            sj_id = intent.getStringExtra("sj_id");

            Log.i("ywy", "cuoTi_qzBeen====" + cuoTi_qzBeen.size());

            tv_activity_qz_this.setText("" + 1);
            tv_activity_qz_all.setText("" + cuoTi_qzBeen.size());

            // Hides the timer and submit row and the answer-card icon, so onClick's answer-card
            // case, which passes qzkemu and list, is reached only in "qzkemu" mode.
            qz_tv_rl.setVisibility(View.GONE);
            qz_iv_datika.setVisibility(View.GONE);

            // Adds a second page listener besides the one set in initListener; both run on each
            // page change.
            vp_activity_qz.setAdapter(new QZShuaTiViewPageAdapter(getSupportFragmentManager(), cuoTi_qzBeen,sj_id));
            vp_activity_qz.addOnPageChangeListener(new QZViewPagerChangeListener());
        }

        // Reads the per-paper flag under the key "show_jieguo" plus sj_id, e.g. "show_jieguo12"
        // for paper 12. If sj_id is null, the key ends in "null".
        show_jieguo = SpUtils.getBoolean(QuanZhenActivity.this, "show_jieguo" + sj_id, false);
        // When results are already shown, submit and answer card are hidden and disabled, and the
        // back button finishes without a dialog.
        if (show_jieguo) {
            qz_tv_submit.setEnabled(false);
            qz_tv_submit.setVisibility(View.INVISIBLE);
            qz_iv_datika.setEnabled(false);
            qz_iv_datika.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not touch this screen's views after it is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    private void update_ISZMZ() {
        //更新是否为真模真数据
        int i = new QuanZhenDao(QuanZhenActivity.this).update_IsZmzAndMyanswer("34366", "1", "0");
        if (i > 0) {
            Log.i("ywy", "修改成功");
        } else {
            Log.i("ywy", "修改失败");
        }
    }

    /**
     * 根据显示全真速刷题的科目名称显示题目
     */
    private void ShowQzTiMu(String qzkemu, String sj_id) {
        Log.i("ywy", "qzkemu=====" + qzkemu + ".....sj_id====" + sj_id);

        // The questions come from the DAO, not from the "list" extra. The label listener in
        // initListener indexes "list" by page, so it expects both in the same order.
        ArrayList<ShuaTi_QZBean> shuaTi_qzBeen = new QuanZhenDao(QuanZhenActivity.this).show_AllShuaTi(qzkemu, sj_id);

        Log.i("ywy", "shuaTi_qzBeen======" + shuaTi_qzBeen.size());

        // Starts the counter at question 1 of the total, matching the pager's first page.
        tv_activity_qz_this.setText("" + 1);
        tv_activity_qz_all.setText("" + shuaTi_qzBeen.size());

        vp_activity_qz.setAdapter(new QZShuaTiViewPageAdapter(getSupportFragmentManager(), shuaTi_qzBeen, sj_id));

        vp_activity_qz.addOnPageChangeListener(new QZViewPagerChangeListener());
    }

    /**
     * Keeps the "current / total" counter and the position field in step with the pager.
     */
    public class QZViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Sends the page index through handler, which stores it in position on the main
            // thread's message queue.
            Message message = new Message();
            message.what = POSITION;
            message.obj = position;
            handler.sendMessage(message);
            // The counter is 1-based; page index 4 shows "5".
            tv_activity_qz_this.setText("" + (position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void initListener() {
        qz_tv_submit.setOnClickListener(this);
        qz_iv_datika.setOnClickListener(this);
        iv_activity_qz_back.setOnClickListener(this);

        // setOnPageChangeListener works alongside the listeners added with
        // addOnPageChangeListener; this one sets the question-type label.
        vp_activity_qz.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
                    // Type codes: "1" is single choice, "2" is multiple choice, and any other
                    // value, null included, is shown as true/false.
                    String leibie = list.get(position).leibie;
                    if ("1".equals(leibie)) {
                        tv_activity_qz_lx.setText("单选题");
                    } else if ("2".equals(leibie)) {
                        tv_activity_qz_lx.setText("多选题");
                    } else {
                        tv_activity_qz_lx.setText("判断题");
                    }

                } else {
                    // In review mode each page is one bean that holds its own list. The loop
                    // relabels for each entry, so the label ends up showing the last entry's type,
                    // and an empty list leaves the label unchanged.
                    ShuaTi_QZBean shuaTi_qzBean = cuoTi_qzBeen.get(position);
                    List<ShuaTi_QZBean.ListBean> list = shuaTi_qzBean.list;
                    for (int i = 0; i < list.size(); i++) {
                        String leibie = list.get(i).leibie;
                        if ("1".equals(leibie)) {
                            tv_activity_qz_lx.setText("单选题");
                        } else if ("2".equals(leibie)) {
                            tv_activity_qz_lx.setText("多选题");
                        } else {
                            tv_activity_qz_lx.setText("判断题");
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Works only after initView has assigned the static pager; until then it throws
     * NullPointerException.
     */
    public static void setVpItem(int Item) {
        Log.i("ywy", "调用这个方法" + Item);
        vp_activity_qz.setCurrentItem(Item);
    }

    public static int getVpItem() {

        int currentItem = vp_activity_qz.getCurrentItem();

        return currentItem;
    }


    /**
     * Counts timer ticks, about the seconds used. It is passed to the answer card and the score
     * screen; in "cuoti" mode it stays 0.
     */
    private long yongshi = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_qz_back:
                // The flag and paper id are read from the intent again, so the same "show_jieguo"
                // key as in initData is checked before deciding.
                Intent intent = getIntent();
                flag = intent.getStringExtra("flag");
                if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
                    show_jieguo = SpUtils.getBoolean(QuanZhenActivity.this, "show_jieguo" + sj_id, false);
                } else if (!TextUtils.isEmpty(flag) && "cuoti".equals(flag)) {
                    String sj_id = intent.getStringExtra("sj_id");
                    show_jieguo = SpUtils.getBoolean(QuanZhenActivity.this, "show_jieguo" + sj_id, false);
                }

                if (show_jieguo) {
                    finish();
                } else {
                    // If results are not yet shown, leaving asks for confirmation in a dialog that
                    // reports the unanswered count.
                    AlertDialog.Builder builddr = new AlertDialog.Builder(QuanZhenActivity.this, R.style.RandomDialog);
                    View inflate_gj = View.inflate(QuanZhenActivity.this, R.layout.dialog_quanzhen, null);
                    builddr.setView(inflate_gj);
                    AlertDialog gj_dialog = builddr.create();
                    MyDialog(inflate_gj, gj_dialog);
                    gj_dialog.show();
                }

                break;
            case R.id.qz_iv_datika:
                Log.i("ywy", "yongshi==========" + yongshi);
                //答题卡跳转
                int currentItem = vp_activity_qz.getCurrentItem();
                Intent intent1 = new Intent(QuanZhenActivity.this, AnswerCardActivity.class);
                intent1.putExtra("qzkemu", qzkemu);
                intent1.putExtra("sj_id", sj_id);
                intent1.putExtra("yongshi", yongshi);
                // The cast to Serializable needs list to be a serializable List implementation, as
                // the one read from the intent is.
                intent1.putExtra("list", (Serializable) list);
                startActivity(intent1);

                break;
            case R.id.qz_tv_submit:
                //交卷跳转

                AlertDialog.Builder builddr1 = new AlertDialog.Builder(QuanZhenActivity.this, R.style.RandomDialog);
                View inflate_gj1 = View.inflate(QuanZhenActivity.this, R.layout.dialog_qzsubmit, null);
                builddr1.setView(inflate_gj1);
                AlertDialog gj_dialog1 = builddr1.create();
                SubDialog(inflate_gj1, gj_dialog1);
                gj_dialog1.show();

                break;
        }
    }

    private void SubDialog(View view, AlertDialog dialog) {
        TextView submit_tv_content = (TextView) view.findViewById(R.id.submit_tv_content);
        TextView qzdialog_tv_no_tv_no = (TextView) view.findViewById(R.id.submit_tv_no);
        TextView qzdialog_tv_yes_tv_yes = (TextView) view.findViewById(R.id.submit_tv_yes);
        QuanZhenDao quanZhenDao = new QuanZhenDao(QuanZhenActivity.this);
        Log.i("ywy", "sj_id=======" + sj_id);
        // The message presents the count returned by show_isMZT(sj_id, "0") as the number of
        // unfinished questions.
        int tishu = quanZhenDao.show_isMZT(sj_id, "0");
        Log.i("ywy", "number=======" + tishu);
        submit_tv_content.setText("您还有" + tishu + "题未完成，确定要立即交卷吗?");
        qzdialog_tv_no_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        qzdialog_tv_yes_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the per-paper "pingfenye" flag before opening the score screen, then
                // finishes so back does not return to the exam.
                SpUtils.setBoolean(QuanZhenActivity.this, "pingfenye" + sj_id, true);

                Intent intent1 = new Intent(QuanZhenActivity.this, ScoreActivity.class);
                intent1.putExtra("sj_id", sj_id);
                intent1.putExtra("yongshi", yongshi);
                startActivity(intent1);
                finish();

            }
        });
    }

    /**
     * 封装好的Dialog
     *
     * @param view
     * @param dialog
     */
    public void MyDialog(View view, AlertDialog dialog) {
        TextView qzdialog_tv_content_gh = (TextView) view.findViewById(R.id.qzdialog_tv_content);
        TextView qzdialog_tv_no_tv_no = (TextView) view.findViewById(R.id.qzdialog_tv_no);
        TextView qzdialog_tv_yes_tv_yes = (TextView) view.findViewById(R.id.qzdialog_tv_yes);
        QuanZhenDao quanZhenDao = new QuanZhenDao(QuanZhenActivity.this);
        Log.i("ywy", "sj_id=======" + sj_id);
        // Same count as the submit dialog, so both dialogs report the same number of unfinished
        // questions.
        int tishu = quanZhenDao.show_isMZT(sj_id, "0");
        Log.i("ywy", "number=======" + tishu);
        qzdialog_tv_content_gh.setText("您还有" + tishu + "题未完成" + "，确定要退出当前考试吗?");
        qzdialog_tv_no_tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        qzdialog_tv_yes_tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Dialog消失
                dialog.dismiss();
                // Dismissing first lets the dialog close before the activity finishes.
                finish();
            }
        });
    }

    /**
     * Inner class so its callbacks can update tv_activity_time and yongshi on the activity.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Formatting in GMT turns the remaining milliseconds into a duration, e.g. 5,399,000
            // ms gives "01:29:59". HH wraps after 24 hours.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            String str = sdf.format(millisUntilFinished);
            tv_activity_time.setText(str);
            // Incremented once per tick, so it tracks the ticks delivered, not wall-clock time.
            yongshi++;

        }

        @Override
        public void onFinish() {
            // Only shows zero and a toast; the paper is not submitted here, and submitting is left
            // to the submit button.
            tv_activity_time.setText("00:00:00");
            ToastUtil.showToast(QuanZhenActivity.this, "时间到了 请教卷");
        }
    }

    /**
     * Runs on the thread that created it, the main thread here. It only records the last selected
     * page sent under POSITION.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case POSITION:
                    position = (int) msg.obj;

                    break;
            }

        }
    };

}
