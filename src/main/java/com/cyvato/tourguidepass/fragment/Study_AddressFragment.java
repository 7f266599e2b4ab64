/*
 * Shows seven grids of icons with labels, one per group, and opens Address_Activity for the tapped
 * cell. initView inflates the layout and finds every grid and the banner views. initData gives
 * each grid five columns and an adapter built from a matching pair of Constant icon and name
 * arrays. initListen wires the banner close button and routes all seven grids to this fragment's
 * onItemClick. Because initData and initListen use the fields set in initView, initView has to run
 * first. The same Constant name array feeds an adapter's labels and the extra sent on a tap, so
 * the label shown and the value sent stay in step.
 */
package com.cyvato.tourguidepass.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.activity.Address_Activity;
import com.cyvato.tourguidepass.base.BaseFragment;
import com.cyvato.tourguidepass.utils.Constant;

public class Study_AddressFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * One grid per group; initData pairs each with its own icon and name arrays, and onItemClick
     * pairs it with its own flag string.
     */
    private GridView gv_fragment_tourguider_huabei;
    private GridView gv_fragment_tourguider_huanan;
    private GridView gv_fragment_tourguider_huazhong;
    private GridView gv_fragment_tourguider_huadong;
    private GridView gv_fragment_tourguider_dongbei;
    private GridView gv_fragment_tourguider_xibei;
    private GridView gv_fragment_tourguider_xinan;

    private TextView tv_fragment_tourguideword_wenan;
    private ImageView iv_fragment_tourguideword_wenan_close;
    /**
     * Container hidden by the close icon; nothing in this fragment makes it visible again, so it
     * stays hidden for the life of this view.
     */
    private LinearLayout ll_fragment_tourguideword;

    public Study_AddressFragment() {
    }

    @Override
    public View initView() {
        // Inflated with no parent; the returned root becomes the fragment's view and holds every
        // id looked up below.
        View view = View.inflate(mActivity, R.layout.fragment_tourguideword, null);
        gv_fragment_tourguider_huabei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huabei);
        gv_fragment_tourguider_huanan = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huanan);
        gv_fragment_tourguider_huazhong = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huazhong);
        gv_fragment_tourguider_huadong = (GridView) view.findViewById(R.id.gv_fragment_tourguider_huadong);
        gv_fragment_tourguider_dongbei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_dongbei);
        gv_fragment_tourguider_xibei = (GridView) view.findViewById(R.id.gv_fragment_tourguider_xibei);
        gv_fragment_tourguider_xinan = (GridView) view.findViewById(R.id.gv_fragment_tourguider_xinan);

        tv_fragment_tourguideword_wenan = (TextView) view.findViewById(R.id.tv_fragment_tourguideword_wenan);
        iv_fragment_tourguideword_wenan_close = (ImageView) view.findViewById(R.id.iv_fragment_tourguideword_wenan_close);
        ll_fragment_tourguideword = (LinearLayout) view.findViewById(R.id.ll_fragment_tourguideword);

        return view;
    }

    @Override
    public void initData() {
        //华北
        gv_fragment_tourguider_huabei.setNumColumns(5);
        //华南
        gv_fragment_tourguider_huanan.setNumColumns(5);
        //华中
        gv_fragment_tourguider_huazhong.setNumColumns(5);
        //华东
        gv_fragment_tourguider_huadong.setNumColumns(5);
        //东北
        gv_fragment_tourguider_dongbei.setNumColumns(5);
        //西北
        gv_fragment_tourguider_xibei.setNumColumns(5);
        //西南
        gv_fragment_tourguider_xinan.setNumColumns(5);

        // An adapter's item count is its icon array's length, so each name array must be at least
        // as long as its icon array, or getView indexes past the names.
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
        iv_fragment_tourguideword_wenan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE, unlike INVISIBLE, also frees the container's space in the layout.
                ll_fragment_tourguideword.setVisibility(View.GONE);
            }
        });
        // One listener serves all seven grids; onItemClick tells them apart by the id of the grid
        // that was tapped.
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
        // parent is the tapped GridView, so its id picks the branch. position indexes the same
        // name array that the grid's adapter shows; for example, tapping the third cell of the
        // huadong grid sends str_huadong[2]. Any other id falls to default, and nothing starts.
        switch (parent.getId()) {
            case R.id.gv_fragment_tourguider_huabei:
                Intent intent = new Intent(getActivity(), Address_Activity.class);
                intent.putExtra("flag", "huabei");
                intent.putExtra("shengfen", Constant.str_huabei[position]);
                startActivity(intent);
                break;
            case R.id.gv_fragment_tourguider_huadong:
                Intent intent2 = new Intent(getActivity(), Address_Activity.class);
                intent2.putExtra("flag", "huadong");
                intent2.putExtra("shengfen", Constant.str_huadong[position]);
                startActivity(intent2);
                break;
            case R.id.gv_fragment_tourguider_huazhong:
                Intent intent3 = new Intent(getActivity(), Address_Activity.class);
                intent3.putExtra("flag", "huazhong");
                intent3.putExtra("shengfen", Constant.str_huazhong[position]);
                startActivity(intent3);
                break;
            case R.id.gv_fragment_tourguider_huanan:
                Intent intent4 = new Intent(getActivity(), Address_Activity.class);
                intent4.putExtra("flag", "huanan");
                intent4.putExtra("shengfen", Constant.str_huanan[position]);
                startActivity(intent4);
                break;
            case R.id.gv_fragment_tourguider_dongbei:
                Intent intent5 = new Intent(getActivity(), Address_Activity.class);
                intent5.putExtra("flag", "dongbei");
                intent5.putExtra("shengfen", Constant.str_dongbei[position]);
                startActivity(intent5);
                break;
            case R.id.gv_fragment_tourguider_xinan:
                Intent intent6 = new Intent(getActivity(), Address_Activity.class);
                intent6.putExtra("flag", "xinan");
                intent6.putExtra("shengfen", Constant.str_xinan[position]);
                startActivity(intent6);
                break;
            case R.id.gv_fragment_tourguider_xibei:
                Intent intent7 = new Intent(getActivity(), Address_Activity.class);
                intent7.putExtra("flag", "xibei");
                intent7.putExtra("shengfen", Constant.str_xibei[position]);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * 设置GridView的适配器
     */
    private class MyGridViewAdapter extends BaseAdapter {
        /**
         * Parallel arrays: index i gives the icon and the label for cell i.
         */
        public int[] drawable;
        public String[] name;
        /**
         * Shared slot, reassigned on every getView call; only the copy stored in each row's tag
         * ties a holder to its row.
         */
        private ViewHolder holder;

        public MyGridViewAdapter(int[] drawable, String[] name) {
            this.drawable = drawable;
            this.name = name;
        }

        @Override
        public int getCount() {
            return drawable.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; onItemClick reads its data from Constant
            // by position instead of through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already carries its holder in its tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.fragment_tourguideword_gridview_item, null);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_tourguideword_item);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_tourguideword_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both views are set on every bind, recycled rows included, so a reused row never
            // keeps the previous cell's icon or label.
            holder.iv.setBackgroundResource(drawable[position]);
            holder.tv.setText(name[position]);
            return convertView;
        }

        private class ViewHolder {
            ImageView iv;
            TextView tv;
        }
    }

}
