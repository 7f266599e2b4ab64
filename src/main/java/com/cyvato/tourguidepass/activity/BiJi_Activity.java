/*
 * Shows one question's saved note and lets the user append to it. initData takes the question text
 * and id from the launching Intent and loads the existing note for that id through
 * GetKeMuTestshowDao. When "flag" is "biji" it reads the "bj_timu"/"bj_qid" extras, and otherwise
 * it reads "timu"/"qid". The submit listener appends the typed text to the shown note and writes
 * the whole result back under the same id, so qid must already be set by initData when a submit
 * happens.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.ShuaTiDao;

/*
做题的时候做的笔记
 */
public class BiJi_Activity extends BaseActivity {

    private TextView tv_biji_qtimu;//本页面题目设置处
    private TextView tv_biji_content;//笔记内容设置处
    private EditText et_biji_shuru;//获取笔记编辑输入框
    private Button bt_biji_tijiao;//笔记提交按钮
    /**
     * Key passed to both show_biji and update_biji; it stays null if the chosen extra is absent
     * from the Intent.
     */
    private String qid; //题对应的id
    private ImageView biji_item_iv;//返回键

    /**
     * Created lazily wherever it is first needed, which is why initData and the submit handler
     * both check it for null.
     */
    private GetKeMuTestshowDao kmts;
    private ShuaTiDao std;


    @Override
    public void initView() {
        setContentView(R.layout.activity_biji);
        //本页面题目设置处
        tv_biji_qtimu = (TextView) findViewById(R.id.tv_biji_qtimu);
        //笔记内容设置处
        tv_biji_content = (TextView) findViewById(R.id.tv_biji_content);
        //获取笔记编辑输入框
        et_biji_shuru = (EditText) findViewById(R.id.et_biji_shuru);
        //笔记提交按钮
        bt_biji_tijiao = (Button) findViewById(R.id.bt_biji_tijiao);
        //返回键
        biji_item_iv = (ImageView) findViewById(R.id.biji_item_iv);

    }

    @Override
    public void initData() {
        //从上一个界面中来，有可能是在做题时，有可能是在做标记时
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // Both branches do the same work and differ only in which extra keys hold the question
        // text and the id.
        if (!TextUtils.isEmpty(flag) && "biji".equals(flag)) {
            String bj_timu = intent.getStringExtra("bj_timu");
            qid = intent.getStringExtra("bj_qid");
            tv_biji_qtimu.setText(bj_timu);
            //显示笔记
            if (kmts == null) {
                kmts = new GetKeMuTestshowDao(BiJi_Activity.this);
            }
            String showbiji = kmts.show_biji(qid);
            Log.i("ywy", "showbiji====" + showbiji);
            tv_biji_content.setText(showbiji);
        } else {
            String timu = intent.getStringExtra("timu");
            qid = intent.getStringExtra("qid");
            tv_biji_qtimu.setText(timu);
            //显示已有的笔记
            if (kmts == null) {
                kmts = new GetKeMuTestshowDao(BiJi_Activity.this);
            }
            String showbiji = kmts.show_biji(qid);
            tv_biji_content.setText(showbiji);
        }
    }

    @Override
    public void initListener() {
        //返回键
        biji_item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //笔记提交按钮
        bt_biji_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1、获取输入的笔记
                String newbiji = et_biji_shuru.getText().toString();
                //2.把输入的笔记拼接到笔记内容上
                String biji = tv_biji_content.getText().toString();
                // Appends with no separator, e.g. a shown "abc" plus a typed "de" gives "abcde";
                // an empty input leaves the text unchanged but it is still written back.
                String biji_2 = biji + newbiji;
                tv_biji_content.setText(biji_2);

                //把新的笔记更新到数据库中
                String newbiji2 = tv_biji_content.getText().toString();
                if (kmts == null){
                    kmts = new GetKeMuTestshowDao(BiJi_Activity.this);
                }
                // Saves the full combined text rather than just the new part, replacing whatever
                // is stored for qid.
                kmts.update_biji(qid,newbiji2);
                Log.i("ywy","newbiji==="+newbiji2);
                //3.清空输入的笔记输入框
                et_biji_shuru.getText().clear();


            }
        });

    }
}
