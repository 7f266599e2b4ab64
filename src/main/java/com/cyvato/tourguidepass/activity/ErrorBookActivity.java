/*
 * Shows the mistake book: one row per category from the database with its mistake count,
 * current-pass count and completed count, plus totals across all categories. initState loads rows
 * through GetKeMuTestshowDao, builds parallel lists of display maps and ids, and hands the maps to
 * ErrorBookAdapter, which draws each row as three proportional bars. Tapping a row's icon starts
 * AnswerActivity for a result with that row's questions, and onActivityResult reruns initState so
 * the counts refresh. The clear button resets the current-pass field of the rows returned by
 * show_CTB("2") and then reloads through initState.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mylhyl.circledialog.CircleDialog;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.FourBookBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.dao.GetKeMuTestshowDao;
import com.cyvato.tourguidepass.dao.ShuaTiDao;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorBookActivity extends BaseActivity {

    private ImageView iv_activity_errorbook_back;
    private TextView errorbook_tv_wzw;
    private TextView errorbook_tv_dqh;
    private TextView errorbook_tv_yzw;
    private ListView errorbook_lv;
    private Button errorbook_clear;

    private ErrorBookAdapter errorBookAdapter;
    /**
     * Created in initState and then used by the clear dialog and the row click handlers, so both
     * rely on initState having run first.
     */
    private GetKeMuTestshowDao kmts;
    private ShuaTiDao std;
    /**
     * Rows returned by show_CTB("0"), replaced on every call to initState.
     */
    private ArrayList<FourBookBean> fourBookBeen;
    /**
     * One single-entry map per shown row: the key is the row title and the value is
     * "count/dqh/yzw", which getView splits back into three numbers.
     */
    private List<Map<String, String>> list;
    //ids of the rows shown in the list, in the same order
    private List<String> ids;

    @Override
    public void initView() {
        setContentView(R.layout.activity_errorbook);

        iv_activity_errorbook_back = findViewById(R.id.iv_activity_errorbook_back);
        errorbook_tv_wzw = findViewById(R.id.errorbook_tv_wzw);
        errorbook_tv_dqh = findViewById(R.id.errorbook_tv_dqh);
        errorbook_tv_yzw = findViewById(R.id.errorbook_tv_yzw);
        errorbook_lv = findViewById(R.id.errorbook_lv);
        errorbook_clear = findViewById(R.id.errorbook_clear);
    }

    @Override
    public void initData() {
        String qkemu = getIntent().getStringExtra("qkemu");
        initState();
    }

    /**
     * Can be called repeatedly, because it creates fresh lists and a new adapter each time; this
     * is how both the clear action and onActivityResult refresh the screen.
     */
    public void initState() {
        kmts = new GetKeMuTestshowDao(this);
        fourBookBeen = kmts.show_CTB("0");

        list = new ArrayList<Map<String, String>>();
        ids = new ArrayList<>();
        int wzwTotal = 0;

        int dqhTotal = 0;
        int yzwTotal = 0;

        for (int i = 0; i < fourBookBeen.size(); i++) {
            Map<String, String> map = new HashMap<>();
            String id = fourBookBeen.get(i).id;
            String keys = fourBookBeen.get(i).keys;
            String count = fourBookBeen.get(i).count;

            //当前画多少次题
            int dqh = kmts.show_ct_jibian(id, "1");

            //已做完多少次题
            int yzw = kmts.show_ct_jibian(id, "2");

            // Totals include every row, even rows with count "0" that are left out of the list;
            // count must parse as an integer, or parseInt throws NumberFormatException.
            wzwTotal += Integer.parseInt(count);
            dqhTotal += dqh;
            yzwTotal += yzw;

            // Only rows with a non-zero count are shown, and the id is added in the same step as
            // the map so that ids.get(position) in getView matches the row. For example, counts
            // "3", "0", "2" give a list and ids of size 2, holding the first and third rows.
            if (!"0".equals(count)) {
                map.put(keys, count+"/"+dqh+"/"+yzw);
                list.add(map);
                ids.add(id);
            }
        }

        // Appending "" turns each int into a String, so setText(CharSequence) is called and not
        // the overload that takes a resource id.
        errorbook_tv_wzw.setText(wzwTotal + "");
        errorbook_tv_dqh.setText(dqhTotal + "");
        errorbook_tv_yzw.setText(yzwTotal + "");

        errorBookAdapter = new ErrorBookAdapter(list);
        errorbook_lv.setAdapter(errorBookAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in getView; result code 0 is the
        // value of Activity.RESULT_CANCELED, which an activity returns when it finishes without
        // setting a result.
        if (requestCode == 0 && resultCode == 0) {
            initState();
        }
    }


    @Override
    public void initListener() {
        iv_activity_errorbook_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        errorbook_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CircleDialog.Builder(ErrorBookActivity.this).
                        setCanceledOnTouchOutside(false). //dialog是否可取消
                        setCancelable(false). //touch外部是否可取消
                                setTitle("提示"). //标题栏的标题
                                setText("是否全部清除"). //提示文本
                                setNegative("取消", null). //左边按钮
                                setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Holds only the return value of the last clear_cuoti call, so the
                                // success toast depends on the last row that was updated.
                                int count = 0;

                                ArrayList<FourBookBean> cuoti = kmts.show_CTB("2");
                                // An empty result means no row qualifies for clearing, so nothing
                                // is changed and the user is told to wait.
                                if (cuoti.size() > 0) {
                                    for (int i = 0; i < cuoti.size(); i++) {
                                        String id = cuoti.get(i).id;
                                        //将错题表中的当前第几遍字段修改成0
                                        count = kmts.clear_cuoti("1", "0", id);
                                    }

                                    if (count > 0) {
                                        ToastUtil.showToast(ErrorBookActivity.this, "清除成功");
                                        // Reloads the rows and the totals so the screen shows the
                                        // reset values.
                                        initState();
                                    } else {
                                        ToastUtil.showToast(ErrorBookActivity.this, "清除失败");
                                    }
                                } else {
                                    ToastUtil.showToast(ErrorBookActivity.this, "错题还没有完全掌握，等等再删吧");
                                }
                            }
                        }).
                        show();
            }
        });
    }

    /**
     * Draws rows from the single-entry maps built by initState; getItem and getItemId return fixed
     * values because each row handles its own clicks.
     */
    class ErrorBookAdapter extends BaseAdapter {
        List<Map<String, String>> list;

        public ErrorBookAdapter(List<Map<String, String>> Errlist) {
            this.list = Errlist;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (null == holder) {
                holder = new ViewHolder();
                view = view.inflate(ErrorBookActivity.this, R.layout.errorbook_item, null);

                holder.errorbook_item_title = view.findViewById(R.id.errorbook_item_title);
                holder.errorbook_item_count = view.findViewById(R.id.errorbook_item_count);
                holder.errorbook_item_dt = view.findViewById(R.id.errorbook_item_dt);
                holder.errorbook_item_red = view.findViewById(R.id.errorbook_item_red);
                holder.errorbook_item_yello = view.findViewById(R.id.errorbook_item_yello);
                holder.errorbook_item_green = view.findViewById(R.id.errorbook_item_green);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each map has exactly one entry, so this loop body runs once per row.
            for (Map.Entry<String, String> entry : list.get(i).entrySet()) {
                holder.errorbook_item_title.setText(entry.getKey());
                holder.errorbook_item_count.setText(entry.getValue());
                //2/1/4
                String[] split = entry.getValue().split("/");
                for (int j = 0; j < split.length; j++) {
                    Log.i("ywy", "split" + split[j]);
                }

                // The three numbers become layout weights for bars of width 0 and height 10
                // pixels, so the LinearLayout shares its width in their ratio. With "2/1/4", red
                // gets 2/7, yellow 1/7 and green 4/7 of the width left after the 5-pixel margins.
                Float w = Float.valueOf(split[0]);
                Float h = Float.valueOf(split[1]);
                Float y = Float.valueOf(split[2]);

                LinearLayout.LayoutParams redParams = new LinearLayout
                        .LayoutParams(0, 10, w);
                redParams.setMargins(0, 0, 5, 0);

                LinearLayout.LayoutParams yelloParams = new LinearLayout
                        .LayoutParams(0, 10, h);
                LinearLayout.LayoutParams greenParams = new LinearLayout
                        .LayoutParams(0, 10, y);
                greenParams.setMargins(5, 0, 0, 0);

                holder.errorbook_item_red.setLayoutParams(redParams);
                holder.errorbook_item_yello.setLayoutParams(yelloParams);
                holder.errorbook_item_green.setLayoutParams(greenParams);

            }

            // Uses ids.get(i), which lines up with list because initState fills both together. The
            // row's questions go to AnswerActivity with the flag "cuoti" under request code 0, so
            // onActivityResult refreshes the counts when it returns.
            holder.errorbook_item_dt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = ids.get(i);

                    ArrayList<ShuaTiBean> shuaTiBeans = kmts.show_item_ctb(id);

                    Intent intent = new Intent(ErrorBookActivity.this, AnswerActivity.class);
                    intent.putExtra("flag", "cuoti");
                    intent.putExtra("cuoti", shuaTiBeans);
                    startActivityForResult(intent, 0);
                }
            });


            return view;
        }
    }

    /**
     * Holds the views of one errorbook_item row; the holder is stored as the row's tag.
     */
    class ViewHolder {
        MarqueeTextView errorbook_item_title;
        TextView errorbook_item_count;
        ImageView errorbook_item_dt;
        View errorbook_item_red;
        View errorbook_item_yello;
        View errorbook_item_green;
    }
}
