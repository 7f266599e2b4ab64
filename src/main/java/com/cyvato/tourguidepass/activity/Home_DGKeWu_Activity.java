/*
 * Shows seven grids of region names, one grid per area, and opens Flow_Outline_GritemActivity for
 * the tapped name. initData gives each grid an OutlineGVAdapter over one of the Constant name
 * arrays. initListener routes all seven grids to the single onItemClick, which picks the array by
 * the grid's view id. The tapped position indexes the same array that the grid displays, so the
 * name passed on is the one shown.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.ui.MyGridView;
import com.cyvato.tourguidepass.utils.Constant;

/**
 * 科目五导游大纲地区选择
 */
public class Home_DGKeWu_Activity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * One grid per area; each must be bound in initView before initData and initListener use it.
     */
    private MyGridView dagang_gv_huabei;
    private MyGridView dagang_gv_huadong;
    private MyGridView dagang_gv_huazhong;
    private MyGridView dagang_gv_huanan;
    private MyGridView dagang_gv_dongbei;
    private MyGridView dagang_gv_xinan;
    private MyGridView dagang_gv_xibei;

    /**
     * 子类初始化时只需要设置布局的id
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_home_dgkewu);
        dagang_gv_huabei = (MyGridView) findViewById(R.id.dagang_gv_huabei);
        dagang_gv_huadong = (MyGridView) findViewById(R.id.dagang_gv_huadong);
        dagang_gv_huazhong = (MyGridView) findViewById(R.id.dagang_gv_huazhong);
        dagang_gv_huanan = (MyGridView) findViewById(R.id.dagang_gv_huanan);
        dagang_gv_dongbei = (MyGridView) findViewById(R.id.dagang_gv_dongbei);
        dagang_gv_xinan = (MyGridView) findViewById(R.id.dagang_gv_xinan);
        dagang_gv_xibei = (MyGridView) findViewById(R.id.dagang_gv_xibei);
         dagang_iv_back = (ImageView) findViewById(R.id.dagang_iv_back);
    }

    /**
     * 子类取到view上要绑的数据
     */
    @Override
    public void initData() {
        // Each adapter gets its own Constant array, and onItemClick must read the same array for
        // the same grid, or a tap would pass the wrong region name.
        dagang_gv_huabei.setAdapter(new OutlineGVAdapter(Constant.str_huabei));
        dagang_gv_huadong.setAdapter(new OutlineGVAdapter(Constant.str_huadong));
        dagang_gv_huazhong.setAdapter(new OutlineGVAdapter(Constant.str_huazhong));
        dagang_gv_huanan.setAdapter(new OutlineGVAdapter(Constant.str_huanan));
        dagang_gv_dongbei.setAdapter(new OutlineGVAdapter(Constant.str_dongbei));
        dagang_gv_xinan.setAdapter(new OutlineGVAdapter(Constant.str_xinan));
        dagang_gv_xibei.setAdapter(new OutlineGVAdapter(Constant.str_xibei));


    }

    /**
     * 子类对view上的事件进行监听
     */
    @Override
    public void initListener() {
        dagang_gv_huabei.setOnItemClickListener(this);
        dagang_gv_huadong.setOnItemClickListener(this);
        dagang_gv_huazhong.setOnItemClickListener(this);
        dagang_gv_huanan.setOnItemClickListener(this);
        dagang_gv_dongbei.setOnItemClickListener(this);
        dagang_gv_xinan.setOnItemClickListener(this);
        dagang_gv_xibei.setOnItemClickListener(this);
        dagang_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back button; it is bound in initView together with the grids.
     */
    private ImageView dagang_iv_back;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Dispatches on the grid's view id, because one listener serves all seven grids.
        switch (parent.getId()) {

            case R.id.dagang_gv_huabei:
                // The target activity receives flag "dagangid" and a key made of a fixed prefix,
                // the region name and a fixed suffix; for example, tapping position 2 in the
                // huadong grid uses Constant.str_huadong[2].
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_huabei[position] + "导游大纲");

                break;
            case R.id.dagang_gv_huadong:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_huadong[position] + "导游大纲");
                break;
            case R.id.dagang_gv_huazhong:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_huazhong[position] + "导游大纲");
                break;
            case R.id.dagang_gv_huanan:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_huanan[position] + "导游大纲");
                break;
            case R.id.dagang_gv_dongbei:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_dongbei[position] + "导游大纲");
                break;
            case R.id.dagang_gv_xinan:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_xinan[position] + "导游大纲");
                break;
            case R.id.dagang_gv_xibei:
                intent = new Intent(this, Flow_Outline_GritemActivity.class);
                intent.putExtra("flag", "dagangid");
                intent.putExtra("dagangid", "科目五大纲" + Constant.str_xibei[position] + "导游大纲");
                break;
        }
        // A grid id outside the seven cases leaves intent null, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Grid adapter over a plain name array; the click handler uses only the position, so getItem
     * and getItemId return fixed null and 0.
     */
    class OutlineGVAdapter extends BaseAdapter {

        /**
         * Names shown in this grid, in display order; onItemClick indexes the same array.
         */
        String[] names;

        public OutlineGVAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public int getCount() {
            // One cell per name, so an empty array shows an empty grid.
            return names.length;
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
            // A new cell is inflated on every call and convertView is not reused; the text view
            // with id chengshi shows names[position].
            View view = View.inflate(Home_DGKeWu_Activity.this, R.layout.outline_gv_item, null);
            TextView tv = (TextView) view.findViewById(R.id.chengshi);
            tv.setText(names[position]);
            return view;
        }
    }
}
