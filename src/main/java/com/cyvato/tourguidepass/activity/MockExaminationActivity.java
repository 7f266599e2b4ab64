/*
 * Hosts a mock-exam screen with two tabs, whole and core, each backed by a fragment placed in
 * R.id.mockex_fl, plus a dialog that builds a random paper. The subject code comes from the
 * launching intent: when the "flag" extra is "qzkemu" the "qzkemu" extra is used, otherwise the
 * "qkemu" extra, and that code is passed to every fragment and to the question query. initData
 * shows the whole tab first, and onClick swaps fragments, recolours the tab labels or opens the
 * dialog. The dialog's radio buttons store a question count in number, and its start button hands
 * that count to extractext, which samples questions and starts AnswerActivity.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.fragment.Mock_CoreFragment;
import com.cyvato.tourguidepass.fragment.Mock_WholeFragment;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

public class MockExaminationActivity extends BaseActivity implements View.OnClickListener {
    private TextView mockex_tv_title;
    private ImageView mockex_iv_random;
    private ImageView mockex_iv_whole;
    private ImageView mockex_iv_core;
    /**
     * Label text of the whole tab, read once in initData and reused as the screen title whenever
     * that tab is chosen.
     */
    private String wholetext;
    private TextView mockex_tv_whole;
    /**
     * Found by the same id as mockex_tv_whole, so both fields name one view.
     */
    private TextView mockex_tv_whole1;
    /**
     * Found by the same id as mockex_tv_core, so both fields name one view.
     */
    private TextView mockex_tv_core1;
    private String coretext;
    private TextView mockex_tv_core;
    private TextView mockex_tv_rundum;
    /**
     * Replaced with a fresh transaction in initData and at the start of each onClick, because a
     * committed transaction cannot be committed again.
     */
    private FragmentTransaction ft;
    private ImageView mockex_iv_back;
    private String qkemu;
    /**
     * Question count for the random paper, where 0 means none chosen yet. It is a field, so a
     * count picked in one dialog stays in effect when the dialog is opened again.
     */
    private int number = 0;
    /**
     * Only the value "qzkemu" changes behaviour: it selects qzkemu over qkemu as the subject code
     * everywhere below.
     */
    private String flag;
    private String qzkemu;

    @Override
    public void initView() {
        setContentView(R.layout.activity_mockexamination);
        mockex_tv_title = (TextView) findViewById(R.id.mockex_tv_title);
        mockex_iv_random = (ImageView) findViewById(R.id.mockex_iv_random);
        mockex_iv_whole = (ImageView) findViewById(R.id.mockex_iv_whole);
        mockex_iv_core = (ImageView) findViewById(R.id.mockex_iv_core);
        mockex_iv_back = (ImageView) findViewById(R.id.mockex_iv_back);


        mockex_tv_whole = (TextView) findViewById(R.id.mockex_tv_whole);
        mockex_tv_core = (TextView) findViewById(R.id.mockex_tv_core);
        mockex_tv_rundum = (TextView) findViewById(R.id.mockex_tv_rundum);

        mockex_tv_whole1 = (TextView) findViewById(R.id.mockex_tv_whole);
        mockex_tv_core1 = (TextView) findViewById(R.id.mockex_tv_core);

    }

    @Override
    public void initData() {
        // The tab labels can only be read after initView has found the views, and their trimmed
        // text becomes the title shown for each tab.
        wholetext = mockex_tv_whole.getText().toString().trim();
        coretext = mockex_tv_core.getText().toString().trim();

        Intent intent = getIntent();

        // Only one of qzkemu and qkemu is filled from the intent, and the other stays null for the
        // life of the activity.
        flag = intent.getStringExtra("flag");
        if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {

            qzkemu = intent.getStringExtra("qzkemu");
        } else {
            qkemu = intent.getStringExtra("qkemu");
        }
        ft = MockExaminationActivity.this.getSupportFragmentManager().beginTransaction();

        mockex_tv_title.setText(wholetext);
        // The chosen tab's label is black and the others use suijicolor; onClick repeats this
        // pattern for whichever tab is tapped.
        mockex_tv_whole1.setTextColor(Color.BLACK);
        mockex_tv_rundum.setTextColor(getResources().getColor(R.color.suijicolor));
        mockex_tv_core1.setTextColor(getResources().getColor(R.color.suijicolor));
        if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
            ft.replace(R.id.mockex_fl, new Mock_WholeFragment(qzkemu));
        } else {
            ft.replace(R.id.mockex_fl, new Mock_WholeFragment(qkemu));
        }

        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the fragment change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initListener() {
        mockex_iv_whole.setOnClickListener(this);
        mockex_iv_core.setOnClickListener(this);
        mockex_iv_random.setOnClickListener(this);
        mockex_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {


        // A transaction is begun for every click and committed at the end, so for back and random
        // it is committed with no operations in it.
        ft = MockExaminationActivity.this.getSupportFragmentManager().beginTransaction();


        switch (v.getId()) {
            case R.id.mockex_iv_back:
                finish();
                break;
            case R.id.mockex_iv_random:
                // The dialog view is inflated with no parent and wired by MyDialog before show, so
                // every listener is in place before the user can touch it.
                AlertDialog.Builder builder = new AlertDialog.Builder(MockExaminationActivity.this, R.style.RandomDialog);
                View dialog = View.inflate(MockExaminationActivity.this, R.layout.randomdialog, null);
                builder.setView(dialog);
                final AlertDialog alertDialog = builder.create();
                MyDialog(dialog, alertDialog);
                alertDialog.show();
                break;
            case R.id.mockex_iv_whole:
                mockex_tv_title.setText(wholetext);
                mockex_tv_whole1.setTextColor(Color.BLACK);
                mockex_tv_rundum.setTextColor(getResources().getColor(R.color.suijicolor));
                mockex_tv_core1.setTextColor(getResources().getColor(R.color.suijicolor));

                if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
                    ft.replace(R.id.mockex_fl, new Mock_WholeFragment(qzkemu));
                } else {
                    ft.replace(R.id.mockex_fl, new Mock_WholeFragment(qkemu));
                }


                break;
            case R.id.mockex_iv_core:
                // Same steps as the whole case, but with the core label highlighted and
                // Mock_CoreFragment placed in the container.
                mockex_tv_title.setText(coretext);
                mockex_tv_core1.setTextColor(Color.BLACK);
                mockex_tv_rundum.setTextColor(getResources().getColor(R.color.suijicolor));
                mockex_tv_whole1.setTextColor(getResources().getColor(R.color.suijicolor));

                if (!TextUtils.isEmpty(flag) && "qzkemu".equals(flag)) {
                    ft.replace(R.id.mockex_fl, new Mock_CoreFragment(qzkemu));
                } else {
                    ft.replace(R.id.mockex_fl, new Mock_CoreFragment(qkemu));
                }

                break;
            default:
                break;
        }

        ft.commitAllowingStateLoss();
    }


    /**
     * Titles the random-paper dialog and wires its close button, four count buttons and start
     * button, each closing over alertDialog, so it must run before the dialog is shown.
     */
    public void MyDialog(View dialog, final AlertDialog alertDialog) {
        ImageView dialog_close = (ImageView) dialog.findViewById(R.id.dialog_close);
        final RadioButton randomDialog_rb1 = (RadioButton) dialog.findViewById(R.id.randomDialog_rb1);
        final RadioButton randomDialog_rb2 = (RadioButton) dialog.findViewById(R.id.randomDialog_rb2);
        final RadioButton randomDialog_rb3 = (RadioButton) dialog.findViewById(R.id.randomDialog_rb3);
        final RadioButton randomDialog_rb4 = (RadioButton) dialog.findViewById(R.id.randomDialog_rb4);

        RadioButton randomdialog_bt = (RadioButton) dialog.findViewById(R.id.randomdialog_bt);

        TextView randomDialog_name = (TextView) dialog.findViewById(R.id.randomDialog_name);

        // The title is picked from four fixed values of qkemu. Any other value, including null
        // when the flag is "qzkemu", leaves the layout's default text.
        if ("239".equals(qkemu)) {
            randomDialog_name.setText("政策与法律法规随机试卷");
        } else if ("240".equals(qkemu)) {
            randomDialog_name.setText("导游业务随机试卷");
        } else if ("241"
                .equals(qkemu)) {
            randomDialog_name.setText("全国导基随机试卷");
        } else if ("242".equals(qkemu)) {
            randomDialog_name.setText("地方导基随机试卷");
        }
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // The four buttons are checked and unchecked by hand so that at most one is checked at a
        // time, and each stores its count: 10, 30, 50 or 100.
        randomDialog_rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                randomDialog_rb1.setChecked(true);

                randomDialog_rb2.setChecked(false);
                randomDialog_rb3.setChecked(false);
                randomDialog_rb4.setChecked(false);
                number = 10;
            }
        });

        randomDialog_rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                randomDialog_rb1.setChecked(false);
                randomDialog_rb2.setChecked(true);
                randomDialog_rb3.setChecked(false);
                randomDialog_rb4.setChecked(false);
                number = 30;
            }
        });
        randomDialog_rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                randomDialog_rb1.setChecked(false);
                randomDialog_rb2.setChecked(false);
                randomDialog_rb3.setChecked(true);
                randomDialog_rb4.setChecked(false);
                number = 50;
            }
        });
        randomDialog_rb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                randomDialog_rb1.setChecked(false);
                randomDialog_rb2.setChecked(false);
                randomDialog_rb3.setChecked(false);
                randomDialog_rb4.setChecked(true);
                number = 100;
            }
        });


        randomdialog_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses number as it is at click time; until a count is chosen the dialog stays. Then
                // it closes whether or not a paper is started.
                if (number == 0) return;
                extractext(number);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Draws number distinct questions at random from the stored list and opens AnswerActivity with
     * flag "sj". If the list holds fewer than number questions, it shows a toast instead.
     */
    private void extractext(int number) {


        GetKeMuTestshowDao gettestshowdao = new GetKeMuTestshowDao(MockExaminationActivity.this);
        // Uses the same subject-code choice as the fragments, so the sample comes from the
        // questions of the subject being shown.
        ArrayList<ShuaTiBean> list = gettestshowdao.show_KMList("qzkemu".equals(flag) ? qzkemu : qkemu);

        int size = list.size();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        // The test allows size equal to number, so with 100 stored questions a 100-question paper
        // is built. It also guarantees the loop below can finish, since that loop needs number
        // distinct indices below size.
        if (size > 0 && size >= number) {
            Random random = new Random();
            HashSet<Integer> set = new HashSet();
            // pick distinct random indices
            while (set.size() < number) {
                // Example: with size 120 and number 30, nextInt draws from 0 to 119, and the set
                // drops repeated indices, so the loop runs until it holds 30 distinct ones.
                set.add(random.nextInt(size));
            }

            // Questions are added in the set's iteration order, not in the order they were drawn.
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {

                Integer integer = (Integer) iterator.next();

                shuaTiBeanList.add(list.get(integer));
            }

            Intent intent = new Intent(MockExaminationActivity.this, AnswerActivity.class);
            // AnswerActivity receives the sampled questions under "list" and the mode marker "sj".
            intent.putExtra("flag", "sj");
            intent.putExtra("list", shuaTiBeanList);
            startActivity(intent);
        } else {
            // Reached when the list is empty or smaller than the chosen count, for example 40
            // stored questions with number 50, and no activity is started.
            ToastUtil.showToast(MockExaminationActivity.this, "题目不够,请前往刷题页面加载后,在进行选择");


        }
    }
}
