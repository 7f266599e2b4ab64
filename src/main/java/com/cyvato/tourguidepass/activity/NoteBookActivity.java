/*
 * Shows the user's note groups from a local question database, sums each group's count into a
 * header total and lists the groups in a ListView. initData loads the list through the DAO and
 * gives the same list instance to the inner adapter, so it needs the views found in initView
 * first. The clear-all dialog in initListener uses the DAO, the list and the adapter, so it needs
 * initData to have run. Tapping a row loads that group's questions and opens AnswerActivity with
 * them.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.FourBookBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;

public class NoteBookActivity extends BaseActivity {

    private ImageView iv_activity_notebook_back;
    private ListView notebook_lv;
    /**
     * Shared with NoteBookAdapter as the same instance, so clearing it here empties the list view
     * once notifyDataSetChanged runs.
     */
    private ArrayList<FourBookBean> fourBookBeen;
    private GetKeMuTestshowDao kmts;
    private NoteBookAdapter noteBookAdapter;
    private RadioButton notebook_clear;
    private TextView notebook_tiao;

    @Override
    public void initView() {
        setContentView(R.layout.activity_notebook);
        iv_activity_notebook_back = (ImageView) findViewById(R.id.iv_activity_notebook_back);
        notebook_lv = (ListView) findViewById(R.id.notebook_lv);
        notebook_clear = (RadioButton) findViewById(R.id.notebook_clear);
        notebook_tiao = (TextView) findViewById(R.id.notebook_tiao);
    }

    @Override
    public void initData() {
        kmts = new GetKeMuTestshowDao(NoteBookActivity.this);
        // Each FourBookBean is one group, holding an id, a title in keys and a count kept as a
        // String.
        fourBookBeen = kmts.show_BJB();
        int totalNu = 0;
        for (int i = 0; i < fourBookBeen.size(); i++) {
            // count is parsed per group, and a value that is not a whole number throws
            // NumberFormatException; for example counts "3" and "5" give a total of 8 and the
            // header "共8条笔记".
            totalNu += Integer.parseInt(fourBookBeen.get(i).count);
        }
        notebook_tiao.setText("共" + totalNu + "条笔记");
        noteBookAdapter = new NoteBookAdapter(fourBookBeen);
        notebook_lv.setAdapter(noteBookAdapter);
    }

    @Override
    public void initListener() {
        iv_activity_notebook_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notebook_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog can't be dismissed by a back press or an outside touch, so only its
                // two buttons close it.
                new CircleDialog.Builder(NoteBookActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setText("是否全部清除")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i = 0; i < fourBookBeen.size(); i++) {
                                    Log.i("ywy", "shuaTiBeen.get(i).beizhu==" + fourBookBeen.get(i).id);
                                    // Calls clear_biji for every group id with an empty first
                                    // argument; the list itself is only emptied after the loop.
                                    kmts.clear_biji("", fourBookBeen.get(i).id);
                                }
                                // The size is checked before the clear at 86, so the toast reports
                                // whether there was anything to clear.
                                if (fourBookBeen.size() > 0) {
                                    ToastUtil.showToast(NoteBookActivity.this, "已全部清除");
                                } else {
                                    ToastUtil.showToast(NoteBookActivity.this, "没有可清除的内容");
                                }
                                // Clearing in memory and resetting the header to zero updates the
                                // screen without reloading from the DAO.
                                fourBookBeen.clear();
                                notebook_tiao.setText("共" + 0 + "条笔记");
                                noteBookAdapter.notifyDataSetChanged();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Reads rows straight from the activity's list, so changes to fourBookBeen show up after
     * notifyDataSetChanged.
     */
    class NoteBookAdapter extends BaseAdapter {

        ArrayList<FourBookBean> bijiList;

        public NoteBookAdapter(ArrayList<FourBookBean> bijiList) {
            this.bijiList = bijiList;
        }

        @Override
        public int getCount() {
            return bijiList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                // Each call inflates a new row and stores its three views in a ViewHolder set as
                // the row's tag.
                convertView = View.inflate(NoteBookActivity.this, R.layout.notebook_item, null);
                viewHolder.notebook_item_tv_title = (TextView) convertView.findViewById(R.id.notebook_item_tv_title);
                viewHolder.notebook_item_tv_number = (TextView) convertView.findViewById(R.id.notebook_item_tv_number);
                viewHolder.notebook_item = (RelativeLayout) convertView.findViewById(R.id.notebook_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String title = bijiList.get(position).keys;
            String number = bijiList.get(position).count;
            viewHolder.notebook_item_tv_title.setText(title);
            viewHolder.notebook_item_tv_number.setText(number);
            // The listener captures this row's position; on a click it reads that group's id, asks
            // the DAO for its questions, and starts AnswerActivity with flag "biji" and the list
            // under "biji", passed through the Serializable putExtra overload because ArrayList is
            // Serializable.
            viewHolder.notebook_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sbjid = bijiList.get(position).id;
                    ArrayList<ShuaTiBean> bjid = kmts.show_item_bjb(sbjid);
                    Intent intent =new  Intent(NoteBookActivity.this,AnswerActivity.class);
                    intent.putExtra("flag","biji");
                    intent.putExtra("biji",bjid);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds the title, count and clickable container views of one row.
     */
    class ViewHolder {
        TextView notebook_item_tv_title, notebook_item_tv_number;
        RelativeLayout notebook_item;
    }
}
