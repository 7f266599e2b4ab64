/*
 * Shows seven regional grids of place names, each filled from a matching pair of Constant arrays.
 * Tapping a cell opens Address_Activity with the region key and the tapped name. initView looks up
 * the grids, initData sets their columns and adapters, and initListen points every grid at this
 * fragment's single onItemClick. That method tells the grids apart by view id and picks the string
 * array that the grid's adapter uses, so the name sent always matches the label shown.
 */
package com.cyvato.tourguidepass.fragment.fragmentstudy2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Address_Activity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.utils.Constant;

/**
 * The fragment is the item-click listener for all seven grids, so one method handles every region.
 */
public class Study2_AddressFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private GridView gv_fragment_tourguider_huabei;
    private GridView gv_fragment_tourguider_huanan;
    private GridView gv_fragment_tourguider_huazhong;
    private GridView gv_fragment_tourguider_huadong;
    private GridView gv_fragment_tourguider_dongbei;
    private GridView gv_fragment_tourguider_xibei;
    private GridView gv_fragment_tourguider_xinan;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_tourguideword2, null);
        gv_fragment_tourguider_huabei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huabei);
        gv_fragment_tourguider_huanan = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huanan);
        gv_fragment_tourguider_huazhong = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huazhong);
        gv_fragment_tourguider_huadong = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huadong);
        gv_fragment_tourguider_dongbei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_dongbei);
        gv_fragment_tourguider_xibei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_xibei);
        gv_fragment_tourguider_xinan = (GridView) view.findViewById(R.id.gv_fragment_tourguider_xinan);
        return view;
    }

    @Override
    public void initData() {
        // Each grid gets five columns. For example, a region with 12 entries fills three rows: 5,
        // 5 and 2.
        gv_fragment_tourguider_huabei.setNumColumns(5);
        gv_fragment_tourguider_huanan.setNumColumns(5);
        gv_fragment_tourguider_huazhong.setNumColumns(5);
        gv_fragment_tourguider_huadong.setNumColumns(5);
        gv_fragment_tourguider_dongbei.setNumColumns(5);
        gv_fragment_tourguider_xibei.setNumColumns(5);
        gv_fragment_tourguider_xinan.setNumColumns(5);

        // Each adapter takes its cell count from the icon array and its labels from the string
        // array. The string array must therefore have at least as many entries as the icon array,
        // or getView runs past its end.
        gv_fragment_tourguider_huabei.setAdapter(new MyGridViewAdapter(Constant.icon_huabei, Constant.str_huabei));
        gv_fragment_tourguider_huanan.setAdapter(new MyGridViewAdapter(Constant.icon_huanan, Constant.str_huanan));
        gv_fragment_tourguider_huazhong.setAdapter(new MyGridViewAdapter(Constant.icon_huazhong, Constant.str_huazhong));
        gv_fragment_tourguider_huadong.setAdapter(new MyGridViewAdapter(Constant.icon_huadong, Constant.str_huadong));
        gv_fragment_tourguider_dongbei.setAdapter(new MyGridViewAdapter(Constant.icon_dongbei, Constant.str_dongbei));
        gv_fragment_tourguider_xibei.setAdapter(new MyGridViewAdapter(Constant.icon_xibei, Constant.str_xibei));
        gv_fragment_tourguider_xinan.setAdapter(new MyGridViewAdapter(Constant.icon_xinan, Constant.str_xinan));
    }

    @Override
    public void initListen() {
        // All grids share one listener, so adding a region means adding its grid here and a
        // matching case in onItemClick.
        gv_fragment_tourguider_huabei.setOnItemClickListener(this);
        gv_fragment_tourguider_huanan.setOnItemClickListener(this);
        gv_fragment_tourguider_huazhong.setOnItemClickListener(this);
        gv_fragment_tourguider_huadong.setOnItemClickListener(this);
        gv_fragment_tourguider_dongbei.setOnItemClickListener(this);
        gv_fragment_tourguider_xibei.setOnItemClickListener(this);
        gv_fragment_tourguider_xinan.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The case is chosen by the grid's layout id. For example, tapping the third cell
        // (position 2) of the huabei grid sends flag "huabei" and shengfen Constant.str_huabei[2].
        // A grid with no case does nothing.
        switch (parent.getId()) {
            case R.id.gv_fragment_tourguider_huabei:
                Intent intent_huabei = new Intent(getActivity(), Address_Activity.class);
                intent_huabei.putExtra("flag", "huabei");
                // The position indexes the same array the adapter used for the label, so the extra
                // is the text that was tapped.
                intent_huabei.putExtra("shengfen", Constant.str_huabei[position]);
                startActivity(intent_huabei);
                break;
            case R.id.gv_fragment_tourguider_huadong:
                Intent intent_huadong = new Intent(getActivity(), Address_Activity.class);
                intent_huadong.putExtra("flag", "huadong");
                intent_huadong.putExtra("shengfen", Constant.str_huadong[position]);
                startActivity(intent_huadong);
                break;
            case R.id.gv_fragment_tourguider_huazhong:
                Intent intent_huazhong = new Intent(getActivity(), Address_Activity.class);
                intent_huazhong.putExtra("flag", "huazhong");
                intent_huazhong.putExtra("shengfen", Constant.str_huazhong[position]);
                startActivity(intent_huazhong);
                break;
            case R.id.gv_fragment_tourguider_huanan:
                Intent intent_huanan = new Intent(getActivity(), Address_Activity.class);
                intent_huanan.putExtra("flag", "huanan");
                intent_huanan.putExtra("shengfen", Constant.str_huanan[position]);
                startActivity(intent_huanan);
                break;
            case R.id.gv_fragment_tourguider_dongbei:
                Intent intent_dongbei = new Intent(getActivity(), Address_Activity.class);
                intent_dongbei.putExtra("flag", "dongbei");
                intent_dongbei.putExtra("shengfen", Constant.str_dongbei[position]);
                startActivity(intent_dongbei);
                break;
            case R.id.gv_fragment_tourguider_xinan:
                Intent intent_xinan = new Intent(getActivity(), Address_Activity.class);
                intent_xinan.putExtra("flag", "xinan");
                intent_xinan.putExtra("shengfen", Constant.str_xinan[position]);
                startActivity(intent_xinan);
                break;
            case R.id.gv_fragment_tourguider_xibei:
                Intent intent_xibei = new Intent(getActivity(), Address_Activity.class);
                intent_xibei.putExtra("flag", "xibei");
                intent_xibei.putExtra("shengfen", Constant.str_xibei[position]);
                startActivity(intent_xibei);
                break;
        }
    }

    /**
     * Adapts a pair of parallel arrays. The icon array sets only the number of cells; each cell
     * shows the name at its position.
     */
    private class MyGridViewAdapter extends BaseAdapter {
        public int[] drawable;
        public String[] name;
        /**
         * Reassigned on every getView call and valid only within that call; the holder that lasts
         * belongs to each row, in its view tag.
         */
        private ViewHolder holder;

        public MyGridViewAdapter(int[] drawable, String[] name){
            this.drawable = drawable;
            this.name = name;
        }

        @Override
        public int getCount() {
            // The count comes from the icon array, not the name array, which is why the two arrays
            // must line up.
            return drawable.length;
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
            if(convertView == null) {
                holder = new ViewHolder();
                // Inflation and the view lookup happen only for a new cell; recycled cells reuse
                // the holder stored in their tag.
                convertView = View.inflate(mActivity, R.layout.fragment_tourguideword_gridview_item2, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_tourguideword_item2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the text view is filled; the holder's image view is never looked up or set.
            holder.tv.setText(name[position]);
            return convertView;
        }

        private class ViewHolder{
            ImageView iv;
            TextView tv;
        }
    }
}
