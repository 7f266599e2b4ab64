/*
 * Shows the favorites: the rows from show_SCJ, each with its title and count. One ArrayList is
 * shared by the activity and FavoritesAdapter, so clearing it and calling notifyDataSetChanged
 * empties the screen. Tapping a row loads that row's questions with show_item_scj and opens
 * AnswerActivity with the flag "soucang". The clear dialog calls clear_Is_Collected("0", id) for
 * each loaded row before emptying the list.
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

public class FavoritesActivity extends BaseActivity {

    private ListView favorites_lv;
    private ImageView favorites_lv_back;
    private RadioButton favorite_clear;
    private FavoritesAdapter favoritesAdapter;
    private GetKeMuTestshowDao kmts;
    /**
     * Same instance as favoritesAdapter.soucangList; it is filled once in initData and only
     * emptied by the clear dialog.
     */
    private ArrayList<FourBookBean> fourBookBeen;

    @Override
    public void initView() {
        setContentView(R.layout.activity_favorites);

        favorites_lv = findViewById(R.id.favorites_lv);
        favorites_lv_back = findViewById(R.id.favorites_lv_back);
        favorite_clear = findViewById(R.id.favorite_clear);

    }

    @Override
    public void initData() {
        kmts = new GetKeMuTestshowDao(this);

        // Queried only here, so returning from AnswerActivity, which is started without a result,
        // leaves the shown rows as they were.
        fourBookBeen = kmts.show_SCJ();

        favoritesAdapter = new FavoritesAdapter(fourBookBeen);
        favorites_lv.setAdapter(favoritesAdapter);

    }


    @Override
    public void initListener() {
        favorites_lv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        favorite_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new CircleDialog.Builder(FavoritesActivity.this).
                        setCanceledOnTouchOutside(false). //dialog是否可取消
                        setCancelable(false). //touch外部是否可取消
                                setTitle("提示"). //标题栏的标题
                                setText("是否全部清除"). //提示文本
                                setNegative("取消", null). //左边按钮
                                setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Log.i("ywy", "shuaTiBeen.size==" + fourBookBeen.size());
                                // Resets one row per loaded entry; if the list is empty, no call
                                // to clear_Is_Collected is made.
                                for (int i = 0; i < fourBookBeen.size(); i++) {
                                    Log.i("ywy", "shuaTiBeen.get(i).beizhu==" + fourBookBeen.get(i).id);
                                    kmts.clear_Is_Collected("0",fourBookBeen.get(i).id);
                                }
                                // The message is chosen by the list size alone; the return value
                                // of clear_Is_Collected is not checked.
                                if (fourBookBeen.size() > 0) {
                                    ToastUtil.showToast(FavoritesActivity.this,"已全部清除");

                                } else {
                                    ToastUtil.showToast(FavoritesActivity.this,"没有可清除的内容");
                                }
                                // Emptying the shared list and notifying the adapter removes every
                                // row from the ListView without a new database query.
                                fourBookBeen.clear();
                                favoritesAdapter.notifyDataSetChanged();
                            }
                        }).
                        show();
            }
        });
    }

    /**
     * Binds each FourBookBean to a favorites_item row that shows its keys and count; row taps are
     * handled inside getView.
     */
    class FavoritesAdapter extends BaseAdapter {
        ArrayList<FourBookBean> soucangList;

        public FavoritesAdapter(ArrayList<FourBookBean> soucangList) {
            this.soucangList = soucangList;
        }

        @Override
        public int getCount() {
            return soucangList.size();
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
                view = view.inflate(FavoritesActivity.this, R.layout.favorites_item, null);
                holder.favorites_tv_title = view.findViewById(R.id.favorites_tv_title);
                holder.favorites_tv_number = view.findViewById(R.id.favorites_tv_number);
                holder.favorite_item = view.findViewById(R.id.favorite_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String keys = soucangList.get(i).keys;
            String count = soucangList.get(i).count;

            holder.favorites_tv_title.setText(keys);
            holder.favorites_tv_number.setText(count);

            // The final index i lets the listener look up the row's id when the row is tapped; the
            // questions passed as the extra "soucang" come from show_item_scj for that id.
            holder.favorite_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = soucangList.get(i).id;
                    ArrayList<ShuaTiBean> shuaTiBeens = kmts.show_item_scj(id);

                    Intent intent = new Intent(FavoritesActivity.this, AnswerActivity.class);
                    intent.putExtra("flag", "soucang");
                    intent.putExtra("soucang", shuaTiBeens);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Holds the views of one favorites_item row; the holder is stored as the row's tag.
     */
    class ViewHolder {
        TextView favorites_tv_title;
        TextView favorites_tv_number;
        RelativeLayout favorite_item;
    }

}
