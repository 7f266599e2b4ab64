/*
 * Builds a mastery screen in three steps called from onCreate: find the views, fill in the data,
 * then attach the back listener. initData turns the DAO's totals into an overall percentage for a
 * text view and a progress bar, and draws a four-vertex radar chart from scores kept in
 * SharedPreferences. It then calls getUserInfo, which decrypts the stored login values and, only
 * when both are present, requests the user's profile and loads the avatar into a round ImageView.
 */
package com.cyvato.tourguidepass.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.dao.TiMu_StartDao;
import com.cyvato.tourguidepass.fragment.CoursedetailsEvaluateFragment;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import org.xutils.common.Callback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rorbin.q.radarview.RadarView;
import rorbin.q.radarview.RadarData;

public class Personal_MasterDegressActivity extends AppCompatActivity {

    private RadarView radarView;
    private ImageView iv_activity_masterydegree_back, iv_activity_masterydegree_touxiang;
    private TextView tv_activity_personal_masterydegree_zhangwodu;
    private NumberProgressBar numberProgressBar;
    private String user_acode, user_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_masterydegree);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        radarView = (RadarView) findViewById(R.id.radarView);
        iv_activity_masterydegree_touxiang = (ImageView) findViewById(R.id.iv_activity_masterydegree_touxiang);
        iv_activity_masterydegree_back = (ImageView) findViewById(R.id.iv_activity_masterydegree_back);
        tv_activity_personal_masterydegree_zhangwodu = (TextView) findViewById(R.id.tv_activity_personal_masterydegree_zhangwodu);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.numberProgressBar);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        TiMu_StartDao timu_startDao = new TiMu_StartDao(Personal_MasterDegressActivity.this);
        int ii = timu_startDao.show_zongTi();
        Log.i("掌握情况页_当前下载的总题目数", ii + "");
        int i = timu_startDao.show_ZQ_Zong();
        Log.i("掌握情况页_当前答对的的总题目数", i + "");

        // Either count being zero shows 0, which also keeps a zero total out of the division
        // below.
        if (ii == 0 || i == 0) {
            tv_activity_personal_masterydegree_zhangwodu.setText("0");
            numberProgressBar.setProgress(0);
        } else {
            BigDecimal iii = new BigDecimal(i);
            BigDecimal ss = new BigDecimal(ii);
            BigDecimal one00 = new BigDecimal("100");
            // The percentage is correct*100/total, cut to an int by the cast; for example 37
            // correct out of 120 gives 3700/120 = 30.83, shown as 30.
            double iii_1 = iii.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double ss_1 = ss.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            Log.i("掌握情况页_总掌握度", ((int) (iii_1 * 100 / ss_1)) + "");
            tv_activity_personal_masterydegree_zhangwodu.setText((int) (iii_1 * 100 / ss_1) + "");
            numberProgressBar.setProgress((int) (iii_1 * 100 / ss_1));
        }

        //法律法规
        int zjywg = SpUtils.getInt(Personal_MasterDegressActivity.this, "flfg", 0);
        //导游业务
        int sjzsg = SpUtils.getInt(Personal_MasterDegressActivity.this, "dyyw", 0);
        //全国导基
        int djjsg = SpUtils.getInt(Personal_MasterDegressActivity.this, "qgdj", 0);
        //地方导基
        int gdszsg = SpUtils.getInt(Personal_MasterDegressActivity.this, "dfdj", 0);

        radarView.setLayer(5);//设置层数

        //配置   START  配置   START  配置   START  配置   START  配置   START  配置   START
        /**
         * WEB模式
         */
        radarView.setWebMode(2);

        /**
         * 最大数值
         */
        radarView.setMaxValue(100);

        /**
         * 雷达线颜色
         */
        radarView.setRadarLineColor(Color.rgb(215, 215, 215));

        /**
         * 角上文字距每个角的距离
         */
        radarView.setVertexTextOffset(80);

        /**
         * 设置、雷达图层颜色
         */
        List<Integer> layercolor = new ArrayList<>();
        // Five color values, the same count as the five layers set by setLayer(5).
        Collections.addAll(layercolor, -11223675, -5974093, -5055039, -3939125, -1313301);
        radarView.setLayerColor(layercolor);

        /**
         * 设置、各顶点标签的文字内容
         */
        List<String> vertexText = new ArrayList<>();
        Collections.addAll(vertexText, "政策法规", "导游业务", "全国导基", "地方导基");
        radarView.setVertexText(vertexText);
        //配置   END  配置   END  配置   END  配置   END  配置   END  配置   END

        //真实分数
        List<Float> dataList = new ArrayList<>();
        // The order must match vertexText: law, tour guide work, national basics, local basics.
        Collections.addAll(dataList, (float) zjywg, (float) sjzsg, (float) djjsg, (float) gdszsg);
        RadarData rd = new RadarData(dataList);
        radarView.addData(rd);

        getUserInfo();
    }

    /**
     * 获取用户信息 头像
     */
    private void getUserInfo() {

        // Both values are stored encrypted; a decrypt failure is only printed, which leaves the
        // fields null so the check at 376 skips the request.
        String ac = SpUtils.getString(Personal_MasterDegressActivity.this, "acode", "");
        String user = SpUtils.getString(Personal_MasterDegressActivity.this, "username", "");
        if (!TextUtils.isEmpty(ac) && !TextUtils.isEmpty(user)) {
            try {
                user_acode = AESUtil.decrypt("acode", ac);
                user_username = AESUtil.decrypt("username", user);
                Log.i("个人信息页获取用户名", user_username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getUserInfo", "acode", user_acode, "uid", user_username, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    String json = result;
                    // The JSON reply is mapped to GetUserInfoBean, and its headPic is the image
                    // location passed to Picasso.
                    GetUserInfoBean getUserInfoBean = ParseDataUtil.parse(json, GetUserInfoBean.class);
                    String headPic = getUserInfoBean.getHeadPic();
                    Log.i("初始化拿头像", headPic);
                    //头像
                    Picasso.with(Personal_MasterDegressActivity.this).load(headPic).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).transform(new CoursedetailsEvaluateFragment.CircleTransform()).fit().into(iv_activity_masterydegree_touxiang);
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

    }

    /**
     * 监听_点击事件
     */
    private void initListener() {
        iv_activity_masterydegree_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
