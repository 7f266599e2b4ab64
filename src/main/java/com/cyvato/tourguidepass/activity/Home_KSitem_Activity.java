/*
 * Shows the list of steps for one category, whose id, name and intro text arrive as Intent extras,
 * and lets the user switch to other categories from a row of tiles. initData fills the header from
 * the extras and requests the step list from the server using the id. When the reply arrives, the
 * parsed list is stored in lclistBean and handed to KSAdapter, which draws each step as a colored
 * row joined to the next by a vertical connector. The item click listener reads the same
 * lclistBean to open the detail screen for the tapped step, and each category tile restarts this
 * activity with that category's extras.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.LcListBean;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 导游三级页面activity
 */
public class Home_KSitem_Activity extends BaseActivity implements View.OnClickListener {

    private ListView home_ksitem_lv;
    private TextView home_ksitem_title;
    private TextView home_ksitem_info;
    private ImageView home_fanhui;
    /**
     * Category id from the launching Intent; it is sent as the tid parameter of the getLcList
     * request in initData.
     */
    private String ks_id;
    private String ks_name;
    private String ks_info;

    /**
     * 流程list
     */
    private List<LcListBean.ListBean> lclistBean;
    /**
     * Category tiles; all but home2_ll_xxjh reopen this screen for another category in onClick.
     */
    private LinearLayout home2_ll_sskx;
    private LinearLayout home2_ll_ksdg;
    private LinearLayout home2_ll_bmsh;
    private LinearLayout home2_ll_ynjd;
    private LinearLayout home2_ll_bszn;
    private LinearLayout home2_ll_mszn;
    private LinearLayout home2_ll_cjlz;
    private LinearLayout home2_ll_xxjh;


    @Override
    public void initView() {
        // The layout must be set before the findViewById calls, since they look views up in it;
        // initListener then uses these fields, so it needs this method to have run first.
        setContentView(R.layout.activity_home_ksitem);
        home_ksitem_lv = (ListView) findViewById(R.id.home_ksitem_lv);
        home_ksitem_title = (TextView) findViewById(R.id.home_ksitem_title);
        home_ksitem_info = (TextView) findViewById(R.id.home_ksitem_info);
        home_fanhui = (ImageView) findViewById(R.id.home_fanhui);
        home2_ll_sskx = (LinearLayout) findViewById(R.id.home2_ll_sskx);
        home2_ll_ksdg = (LinearLayout) findViewById(R.id.home2_ll_ksdg);
        home2_ll_bmsh = (LinearLayout) findViewById(R.id.home2_ll_bmsh);
        home2_ll_ynjd = (LinearLayout) findViewById(R.id.home2_ll_ynjd);
        home2_ll_bszn = (LinearLayout) findViewById(R.id.home2_ll_bszn);
        home2_ll_mszn = (LinearLayout) findViewById(R.id.home2_ll_mszn);
        home2_ll_cjlz = (LinearLayout) findViewById(R.id.home2_ll_cjlz);
        home2_ll_xxjh = (LinearLayout) findViewById(R.id.home2_ll_xxjh);

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The three extras come from the Intent built in onClick below, or from whichever screen
        // opened this one.
        ks_id = intent.getStringExtra("ks_id");
        ks_name = intent.getStringExtra("ks_name");
        ks_info = intent.getStringExtra("ks_info");
        home_ksitem_title.setText(ks_name);
        home_ksitem_info.setText(ks_info);
        //请求流程list
        NewHRUtil.userGetInfo("getLcList", "tid", ks_id, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Runs after the request completes. Until then the list has no adapter and so no
                // rows, which also means no item click can read lclistBean before it is set.
                LcListBean lcListBean = ParseDataUtil.parse(result, LcListBean.class);
                lclistBean = lcListBean.getList();
                // A new adapter is built for each reply around the same list object stored in
                // lclistBean, so adapter rows and click positions refer to the same entries in the
                // same order.
                home_ksitem_lv.setAdapter(new KSAdapter(lclistBean));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }


            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    public void initListener() {
        home_ksitem_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lclistBean directly, which holds because the adapter's rows are
                // that same list in order; the liucheng flag and the step id are passed on to
                // Flow_Guidance_GritemActivity.
                Intent intent = new Intent(Home_KSitem_Activity.this, Flow_Guidance_GritemActivity.class);
                intent.putExtra("flag","liucheng");
                intent.putExtra("lcList_id", lclistBean.get(position).getId());
                startActivity(intent);
            }
        });
        // The back button and all eight tiles share this activity's onClick, which tells them
        // apart by view id.
        home_fanhui.setOnClickListener(this);
        home2_ll_sskx.setOnClickListener(this);
        home2_ll_ksdg.setOnClickListener(this);
        home2_ll_bmsh.setOnClickListener(this);
        home2_ll_ynjd.setOnClickListener(this);
        home2_ll_bszn.setOnClickListener(this);
        home2_ll_mszn.setOnClickListener(this);
        home2_ll_cjlz.setOnClickListener(this);
        home2_ll_xxjh.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_fanhui:
                finish();
                break;
            case R.id.home2_ll_sskx:
                // Each category case relaunches this same activity with a fixed id, name and the
                // same intro text. It then finishes the current instance, so repeated tile taps
                // replace the screen instead of stacking copies on the back stack.
                Intent intent0 = new Intent(this, Home_KSitem_Activity.class);
                intent0.putExtra("ks_id", "10004");
                intent0.putExtra("ks_name", "实时考讯");
                intent0.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent0);
                finish();
                break;
            case R.id.home2_ll_ksdg:
                Intent intent1 = new Intent(this, Home_KSitem_Activity.class);
                intent1.putExtra("ks_id", "10005");
                intent1.putExtra("ks_name", "考试大纲");
                intent1.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent1);
                finish();
                break;
            case R.id.home2_ll_bmsh:
                Intent intent2 = new Intent(this, Home_KSitem_Activity.class);
                intent2.putExtra("ks_id", "10001");
                intent2.putExtra("ks_name", "报名审核");
                intent2.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent2);
                finish();
                break;
            case R.id.home2_ll_ynjd:
                Intent intent3 = new Intent(this, Home_KSitem_Activity.class);
                intent3.putExtra("ks_id", "10006");
                intent3.putExtra("ks_name", "疑难解答");
                intent3.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent3);
                finish();
                break;
            case R.id.home2_ll_bszn:
                Intent intent4 = new Intent(this, Home_KSitem_Activity.class);
                intent4.putExtra("ks_id", "10000");
                intent4.putExtra("ks_name", "笔试指南");
                intent4.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent4);
                finish();
                break;
            case R.id.home2_ll_mszn:
                Intent intent5 = new Intent(this, Home_KSitem_Activity.class);
                intent5.putExtra("ks_id", "10002");
                intent5.putExtra("ks_name", "面试指南");
                intent5.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent5);
                finish();
                break;
            case R.id.home2_ll_cjlz:
                Intent intent6 = new Intent(this, Home_KSitem_Activity.class);
                intent6.putExtra("ks_id", "10003");
                intent6.putExtra("ks_name", "成绩领证");
                intent6.putExtra("ks_info", "一个好的开始，就是成功的一半。");
                startActivity(intent6);
                finish();
                break;
            case R.id.home2_ll_xxjh:
                // Unlike the other tiles, this opens a separate web view screen and leaves this
                // one open, so pressing back returns here.
                startActivity(new Intent(this, StudyFragmentWebViewActivity.class));
                break;

        }
    }


    /**
     * Row adapter for the step list; it keeps the reference it was given, so it reads whatever
     * that list holds when rows are drawn.
     */
    class KSAdapter extends BaseAdapter {

        List<LcListBean.ListBean> lclist;

        public KSAdapter(List<LcListBean.ListBean> ksList) {
            this.lclist = ksList;
        }

        @Override
        public int getCount() {
            return lclist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not the list entry; getView relies
            // on this when it casts the result back to int.
            return position;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position, not from this id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. Each row
            // therefore starts with its connector visible and with no color from an earlier row;
            // reusing views would also need the connector's visibility set back on each call.
            View view = View.inflate(Home_KSitem_Activity.this, R.layout.ksitem_lv_layout, null);
            TextView title = (TextView) view.findViewById(R.id.ksitem_tv_title);
            TextView info = (TextView) view.findViewById(R.id.ksitem_tv_info);
            ImageView shugang = (ImageView) view.findViewById(R.id.ksitem_iv_shugang);
            ImageView quan = (ImageView) view.findViewById(R.id.ksitem_iv_quan);
            // Color index is position modulo 5, the number of step colors, so the colors cycle
            // for any number of rows. size1 is the last row's position. With 1 row, size1 is 0
            // and i stays 0.
            int size1=lclist.size()-1;
            Object item = getItem(position);
            title.setText(lclist.get(position).getTitle());
            info.setText(lclist.get(position).getInfo());
            int i=0;
            // For 7 rows, size1 is 6: position 5 gives 5 % 5 = 0 and wraps back to green, and
            // position 6 gives 6 % 5 = 1, so the last row is yellow.
            if (size1!=0){
                i = (int) item % 5;
            }
            // i is always from 0 to 4, and each of these has a color.
            if (i == 0) {
                title.setTextColor(Color.parseColor("#AAE700"));
                quan.setImageResource(R.mipmap.green_quan);
            } else if (i == 1) {
                title.setTextColor(Color.parseColor("#FBCA40"));
                quan.setImageResource(R.mipmap.yello_quan);
            } else if (i == 2) {
                title.setTextColor(Color.parseColor("#4FCFDB"));
                quan.setImageResource(R.mipmap.blue_quan);
            } else if (i == 3) {
                title.setTextColor(Color.parseColor("#F75F6A"));
                quan.setImageResource(R.mipmap.red_quan);
            } else if (i == 4) {
                title.setTextColor(Color.parseColor("#A88BEE"));
                quan.setImageResource(R.mipmap.purple_quan);
            }

            //最后一个没有竖岗
            if (size1==(int)item){
                // Only the row whose position equals size1 hides its connector: position 6 with 7
                // rows, or position 0 when there is a single row.
                shugang.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
