package com.cyvato.tourguidepass.jiguang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvato.tourguidepass.bean.GetIPBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;

public class JiGuangService extends Service {
    /**
     * One binder instance is handed out for every bind, so each client reaches the same service
     * object.
     */
    private final IBinder binder = new MyBinder();
    /**
     * Holds the decrypted user code, or null when the preference is empty or decryption throws.
     */
    private String user_zcode;
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        String zcode = SpUtils.getString(this, "zcode", "");
        // With no stored code, nothing is decrypted and no location lookup or JPush registration
        // happens.
        if (!TextUtils.isEmpty(zcode) && !"".equals(zcode)) {
            // A decryption failure is only printed, so the service still starts but skips the
            // lookup.
            try {
                user_zcode = AESUtil.decrypt("zcode", zcode);
                Log.i("唯一编码",user_zcode);
                getCityForIp(user_zcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void getCityForIp(final String user_zcode) {
        NewHRUtil.getCityForIp(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // 将响应中的 \\uXXXX 转义还原为字符
                StringBuffer sb = new StringBuffer();
                Pattern p = Pattern.compile("(?i)\\\\u([\\da-f]{4})");
                Matcher m = p.matcher(s);
                while (m.find()) {
                    // quoteReplacement is needed because a decoded '$' or '\' would otherwise be
                    // read by appendReplacement as a group reference or escape.
                    m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString((char)
                            Integer.parseInt(m.group(1), 16))));
                }
                m.appendTail(sb);
                String s1 = sb.toString();
                Log.i("当前ip是",s1);
                // The substring runs from the first '{' to the first '}'; for example var
                // x={"city":"A"}; yields {"city":"A"}.
                int start = s1.indexOf("{");
                int end = s1.indexOf("}");
                // The callback returns early when there is no '{', no '}', or the first '}' comes
                // before the first '{'.
                if (start < 0 || end < start) {
                    return;
                }
                String substring = s1.substring(start, end + 1);//获得json
                GetIPBean getIPBean = ParseDataUtil.parse(substring, GetIPBean.class);
                if (getIPBean == null) {
                    return;
                }
                String country = getIPBean.getCountry(); //国
                String province = getIPBean.getProvince(); //省
                String city = getIPBean.getCity(); //市
                // The TreeSet keeps the tags sorted and merges equal values, so identical province
                // and city names give one tag. Null values are skipped because a naturally ordered
                // TreeSet throws on null.
                Set<String> tags=new TreeSet<String>();
                if (country != null) tags.add(country);
                if (province != null) tags.add(province);
                if (city != null) tags.add(city);
                // The alias comes from the method parameter, not from the field, so a caller can
                // register a different code.
                JPushInterface.setAlias(getApplicationContext(),0,user_zcode);
                JPushInterface.setTags(getApplicationContext(),0,tags);
                Log.i("极光自己的用户唯一id", JPushInterface.getRegistrationID(getApplicationContext()));
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.e("联网获取本地ip错误",String.valueOf(throwable.getMessage()));

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.e("联网获取本地ip错误",String.valueOf(e.getMessage()));
            }

            @Override
            public void onFinished() {

            }
        });

    }

    public class MyBinder extends Binder {
        /**
         * Returns the outer service so a client in the same process can call its methods directly.
         */
        public JiGuangService getService() {
            return JiGuangService.this;
        }
    }
}
