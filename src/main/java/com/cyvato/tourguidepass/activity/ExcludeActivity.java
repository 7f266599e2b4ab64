/*
 * Lists the rows returned by show_YPC, each with its title and count, and lets the user open or
 * clear them. initData loads the list once and gives the same ArrayList to ExcludeAdapter, so any
 * change to fourBookBeen appears in the ListView after notifyDataSetChanged. Tapping a row starts
 * AnswerActivity with that row's questions from show_item_ypc under the flag "paichu". The clear
 * dialog calls clear_Is_Drop("0", id) for every loaded row and then empties the list.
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
import com.cyvato.tourguidepass.dao.ShuaTiDao;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExcludeActivity extends BaseActivity {


    private ImageView iv_activity_exclude_back;
    private ListView exclude_lv;
    private RadioButton exclude_clear;

    private GetKeMuTestshowDao kmts;
    private ShuaTiDao std;

    private ExcludeAdapter excludeAdapter;
    /**
     * Shared with excludeAdapter as paichuList, so clearing it here also empties the adapter's
     * data.
     */
    private ArrayList<FourBookBean> fourBookBeen;
    private ArrayList<ShuaTiBean> shuaTiBeen;

    private List<Map<String, String>> list;

    @Override
    public void initView() {

        setContentView(R.layout.activity_exclude);

        iv_activity_exclude_back = findViewById(R.id.iv_activity_exclude_back);
        exclude_lv = findViewById(R.id.exclude_lv);
        exclude_clear = findViewById(R.id.exclude_clear);

    }

    @Override
    public void initData() {
        kmts = new GetKeMuTestshowDao(this);

        // Loaded only once: row clicks use startActivity without a result, so returning from
        // AnswerActivity does not reload this list.
        fourBookBeen = kmts.show_YPC();

        excludeAdapter = new ExcludeAdapter(fourBookBeen);
        exclude_lv.setAdapter(excludeAdapter);

    }


    @Override
    public void initListener() {
        iv_activity_exclude_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        exclude_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new CircleDialog.Builder(ExcludeActivity.this).
                        setCanceledOnTouchOutside(false). //dialog是否可取消
                        setCancelable(false). //touch外部是否可取消
                                setTitle("提示"). //标题栏的标题
                                setText("是否全部清除"). //提示文本
                                setNegative("取消", null). //左边按钮
                                setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("ywy", "shuaTiBeen.size==" + fourBookBeen.size());
                                // Walks the in-memory list, so only the rows loaded in initData
                                // are reset; with an empty list no update runs.
                                for (int i = 0; i < fourBookBeen.size(); i++) {
                                    Log.i("ywy", "shuaTiBeen.get(i).beizhu==" + fourBookBeen.get(i).id);
                                    kmts.clear_Is_Drop("0", fourBookBeen.get(i).id);
                                }
                                // The toast depends only on whether the list had rows, not on what
                                // clear_Is_Drop returned.
                                if (fourBookBeen.size() > 0) {
                                    ToastUtil.showToast(ExcludeActivity.this, "已全部清除");

                                } else {
                                    ToastUtil.showToast(ExcludeActivity.this, "没有可清除的内容");
                                }
                                // Clearing the shared list after the updates and then notifying
                                // the adapter leaves the ListView with no rows, without querying
                                // the database again.
                                fourBookBeen.clear();
                                excludeAdapter.notifyDataSetChanged();

                            }
                        }).
                        show();
            }
        });
    }


    /**
     * Binds each FourBookBean to an exclude_item row that shows its keys and count; getItem and
     * getItemId return fixed values.
     */
    class ExcludeAdapter extends BaseAdapter {
        ArrayList<FourBookBean> paichuList;


        public ExcludeAdapter(ArrayList<FourBookBean> paichuList) {
            this.paichuList = paichuList;
        }

        @Override
        public int getCount() {
            return paichuList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;
            if (null == holder) {
                holder = new ViewHolder();
                view = view.inflate(ExcludeActivity.this, R.layout.exclude_item, null);

                holder.exclude_tv_title = view.findViewById(R.id.exclude_tv_title);
                holder.exclude_tv_number = view.findViewById(R.id.exclude_tv_number);
                holder.exclude_item = view.findViewById(R.id.exclude_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String keys = paichuList.get(i).keys;
            String count = paichuList.get(i).count;

            holder.exclude_tv_title.setText(keys);
            holder.exclude_tv_number.setText(count);

            // Because i is final, the listener reads paichuList.get(i) when the row is tapped;
            // that id selects which questions show_item_ypc loads for AnswerActivity.
            holder.exclude_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = paichuList.get(i).id;
                    ArrayList<ShuaTiBean> shuaTiBeans = kmts.show_item_ypc(id);

                    Intent intent = new Intent(ExcludeActivity.this, AnswerActivity.class);
                    intent.putExtra("flag", "paichu");
                    intent.putExtra("paichu", shuaTiBeans);
                    startActivity(intent);
                }
            });
            return view;

        }
    }

    /**
     * Holds the views of one exclude_item row; the holder is stored as the row's tag.
     */
    class ViewHolder {
        TextView exclude_tv_title;
        TextView exclude_tv_number;
        RelativeLayout exclude_item;
    }

}
