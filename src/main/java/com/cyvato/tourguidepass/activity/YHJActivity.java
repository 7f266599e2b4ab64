/*
 * Shows the user's coupon screen. It reads the stored encrypted account code and username,
 * decrypts them, and requests the user's info. The success callback then does three things: it
 * switches between the coupon entry and a "no coupon" message, shows a validity range that ends
 * three days after the coupon time, and marks the coupon expired once the current minute passes
 * that end. initView must bind the views before initData or initListener use them.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import org.xutils.common.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YHJActivity extends BaseActivity{
    private RelativeLayout yhj_rl1;
    private RelativeLayout yhj_rl2;
    private TextView yhj_zw;
    private ImageView yhj_iv_close;
    private TextView yhj_time;
    private ImageView yhj_gq;

    @Override
    public void initView() {
            // The layout must be set before the findViewById calls, otherwise every lookup returns
            // null.
            setContentView(R.layout.activity_yhj);
        yhj_rl1 = (RelativeLayout)findViewById(R.id.yhj_rl1);
        yhj_rl2 = (RelativeLayout)findViewById(R.id.yhj_rl2);
        yhj_zw = (TextView) findViewById(R.id.yhj_zw);
        yhj_iv_close = (ImageView)findViewById(R.id.yhj_iv_close);
        yhj_time = (TextView)findViewById(R.id.yhj_time);
        yhj_gq = (ImageView)findViewById(R.id.yhj_gq);
    }

    @Override
    public void initData() {
        getInfo();
    }

    @Override
    public void initListener() {
        yhj_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the expiry check below disables this row, a disabled view does not deliver clicks,
        // so an expired coupon cannot open the web page.
        yhj_rl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得优惠劵入口

                Intent intent = new Intent(YHJActivity.this,StudyFragmentWebViewActivity.class);
                startActivity(intent);
            }
        });


    }

    public void getInfo(){
        // Both values are stored encrypted and default to empty. If decryption or setting up the
        // request throws, the outer catch only prints the trace and the views keep their layout
        // defaults.
        String acode = SpUtils.getString(YHJActivity.this, "acode","");
        String username = SpUtils.getString(YHJActivity.this,"username","");
        try {
            String acode1 = AESUtil.decrypt("acode", acode);
            String uid = AESUtil.decrypt("username", username);
            Log.i("ywy","uid==="+uid);
            NewHRUtil.userGetInfo("getUserInfo", "acode", acode1, "uid", uid, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("ywy","result===="+result);
                    GetUserInfoBean getUserInfoBean = ParseDataUtil.parse(result,GetUserInfoBean.class);

                    // A YHQ of 0 hides the entry row and shows the placeholder text. Any other
                    // value shows the row instead. The expiry handling below runs in either case.
                    int yhq = getUserInfoBean.getYHQ();
                    String yhq_time = getUserInfoBean.getYhq_time();

                    if(yhq == 0){
                        //有优惠券
                        yhj_rl2.setVisibility(View.GONE);
                        //没优惠券
                        yhj_zw.setVisibility(View.VISIBLE);
                        yhj_zw.setText("暂无优惠劵呦！");
                    }else{
                        //有优惠券
                        yhj_rl2.setVisibility(View.VISIBLE);
                        //没优惠券
                        yhj_zw.setVisibility(View.GONE);

                    }
                    Log.i("ywy","yhq_time==="+yhq_time);

                    // This drops the last three characters, so a value shaped "yyyy-MM-dd
                    // HH:mm:ss" loses ":ss" and matches the minute pattern used for parsing.
                    String substring = yhq_time.substring(0, yhq_time.length()-3);
                    Log.i("ywy","substring==="+substring);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        // 3*24*60*60*1000 is 259,200,000 ms, which is exactly three days added to
                        // the parsed start time.
                        long longtime=sdf.parse(substring).getTime()+3*24*60*60*1000L;
                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        //过期时间
                        String endtime = sdf1.format(new Date(longtime));

                        //截取开始时间
                        String[] startTimeArray = yhq_time.split(" ");
                        //截取结束时间
                        String[] endTimeArray = endtime.split(" ");
                        // Splitting on the space keeps only the date part of the raw start string
                        // and of the computed end, and the label joins the two with a hyphen.
                        yhj_time.setText("有效期："+startTimeArray[0]+"-"+endTimeArray[0]);

                        String stringDate = getStringDate();
                        // The coupon counts as expired only when BJTime returns 1, meaning now is
                        // later than the end. An equal time, or a parse failure that returns 0,
                        // keeps the row enabled.
                        int gq = BJTime(stringDate, endtime);
                        if(gq == 1){
                            //已过期
                            yhj_gq.setVisibility(View.VISIBLE);
                            yhj_rl2.setEnabled(false);
                        }else{
                            yhj_gq.setVisibility(View.GONE);
                            yhj_rl2.setEnabled(true);
                        }
                        Log.i("ywy","gq==="+gq);



                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //获取当前系统时间
    public static String getStringDate() {

        Date currentTime = new Date();
        // Formatting at minute precision keeps the current time in the same pattern that BJTime
        // parses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Parses both strings as "yyyy-MM-dd HH:mm" and returns 1 if the first is later and -1 if it
     * is earlier. It returns 0 when they are equal or when either string fails to parse, because
     * the caught exception leaves result at 0.
     */
    public int BJTime(String date1, String date2) {
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d1;
        try {
            d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return result=1;
            } else if (d1.getTime() < d2.getTime()) {
                return result=-1;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }
}
