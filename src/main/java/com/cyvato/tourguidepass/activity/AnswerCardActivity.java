/*
 * Answer-card grid for one exam paper. The intent supplies the question list, subject, paper id
 * and elapsed time. Each question gets a numbered cell. A cell is marked when its id appears in
 * records returned by QuanZhenDao, and the cell at QuanZhenActivity's current pager position is
 * highlighted. Tapping a cell writes that index back to QuanZhenActivity and closes the screen.
 * The submit button flags the paper as done in preferences and opens ScoreActivity with the paper
 * id and time.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.dao.QuanZhenDao;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardActivity extends BaseActivity {

    private ImageView answercard_back;
    private GridView answercard_gv;
    private List<ShuaTi_QZBean.ListBean> qtklist;
    private MygvAdapter mygvAdapter;
    private TextView answercard_item_tv;
    private QuanZhenDao qzd;
    private int vpItem;
    private String sj_id;
    //题库三元组
    private String qzkemu;
    /**
     * A fixed value passed as the third argument of every show_qzShuaTi query.
     */
    private String is_zmz = "1";
    private long yongshi;
    private Button answercard_bt;

    @Override
    public void initView() {
        setContentView(R.layout.activity_answercard);
        answercard_back = (ImageView) this.findViewById(R.id.answercard_back);
        answercard_gv = (GridView) this.findViewById(R.id.answercard_gv);
        answercard_bt = (Button) this.findViewById(R.id.answercard_bt);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The list must be present, because its size is logged below and the grid counts cells
        // from it.
        qtklist = (List<ShuaTi_QZBean.ListBean>) intent.getSerializableExtra("list");

        qzkemu = intent.getStringExtra("qzkemu");

        sj_id = intent.getStringExtra("sj_id");
        yongshi = intent.getLongExtra("yongshi", 0);
        Log.i("ywy", "AClist.size=====" + qtklist.size());
        Log.i("ywy", "ACqzkemu=====" + qzkemu);
        Log.i("ywy", "yongshi2===========" + yongshi);
        mygvAdapter = new MygvAdapter();
        answercard_gv.setAdapter(mygvAdapter);
        // Read once here, so the highlight reflects the pager position at the time this screen
        // opened.
        vpItem = QuanZhenActivity.getVpItem();
        Log.i("ywy", "vpItem=====" + vpItem);

        qzd = new QuanZhenDao(AnswerCardActivity.this);
    }

    @Override
    public void initListener() {
        answercard_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerCardActivity.this.finish();
            }
        });
        answercard_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The zero-based grid position is used directly as the pager index.
                QuanZhenActivity.setVpItem(i);
                AnswerCardActivity.this.finish();
            }
        });

        answercard_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //标记此试卷已完成
                SpUtils.setBoolean(AnswerCardActivity.this, "pingfenye" + sj_id, true);
                Intent intent2 = new Intent(AnswerCardActivity.this, ScoreActivity.class);
                intent2.putExtra("sj_id", sj_id);
                intent2.putExtra("yongshi", yongshi);
                startActivity(intent2);
                AnswerCardActivity.this.finish();
            }
        });
    }

    /**
     * Each getView call inflates a new cell without reusing convertView. getItem and getItemId
     * return placeholders because the click listener uses only the position.
     */
    class MygvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return qtklist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View label = View.inflate(AnswerCardActivity.this, R.layout.answercard_item, null);
            answercard_item_tv = (TextView) label.findViewById(R.id.answercard_item_tv);
            answercard_item_tv.setText(position + 1 + "");

            String qtkid = qtklist.get(position).id;
            // Applied first so that the current-item background set just below wins when both
            // match.
            setDTK2(qzkemu, sj_id, is_zmz, qtkid, answercard_item_tv);

            if (vpItem == position) {
                answercard_item_tv.setBackgroundResource(R.drawable.dtk_bg3);
            }
            return label;
        }
    }

    /**
     * Runs one DAO query per visible cell and scans every returned record's list, so cost grows
     * with cells times stored entries. Empty ids are skipped, and a match sets the answered
     * background.
     */
    private void setDTK2(String qzkemu, String sj_id, String is_zmz, String qtkid, TextView answercard_item_tv) {
        Log.i("ywy", "qtkid=====" + qtkid);
        QuanZhenDao qzd = new QuanZhenDao(this);
        ArrayList<ShuaTi_QZBean> shuaTi_qzBeen = qzd.show_qzShuaTi(qzkemu, sj_id, is_zmz);
        Log.i("ywy", "shuaTi_qzBeen.size====" + shuaTi_qzBeen.size());
        for (int i = 0; i < shuaTi_qzBeen.size(); i++) {
            List<ShuaTi_QZBean.ListBean> list = shuaTi_qzBeen.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                String qtk_id = list.get(j).id;
                if (!TextUtils.isEmpty(qtk_id)) {
                    if (qtk_id.equals(qtkid)) {
                        answercard_item_tv.setBackgroundResource(R.drawable.dtk_bg2);
                    }
                }
            }
        }
    }
}
