/*
 * Lets the signed-in user change their address. initData decrypts the stored acode and username
 * from SpUtils; the region comes from a CityPickerView and the detail is typed in. On submit the
 * two are joined and sent through NewHRUtil.userGetInfo with the action "saveUserInfo", and the
 * reply is parsed into PersonalInformationActivity.updateUserInfoBean. If no credentials were
 * decrypted, submitting asks the user to log in and closes the screen.
 */
package com.cyvato.tourguidepass.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.CityPickerView;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

/**
 * 个人信息界面(选择城市)
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * Holds the region chosen in the picker; its trimmed text must not be empty for a submit to go
     * ahead.
     */
    private TextView tvSelectCitySuozaiquyu;
    private EditText etSelectCityXiangxidizhi;
    private ImageView iv_select_city_back;
    private Button bt_select_city;
    /**
     * Null until initData decrypts them, and still null if either stored value is empty or
     * decryption throws; updateUserInfo treats a null value as not logged in.
     */
    private String user_acode;
    private String user_username;

    @Override
    public void initView() {

        setContentView(R.layout.select_city);
        tvSelectCitySuozaiquyu = (TextView) findViewById(R.id.tv_select_city_suozaiquyu);
        etSelectCityXiangxidizhi = (EditText) findViewById(R.id.et_select_city_xiangxidizhi);
        iv_select_city_back = (ImageView) findViewById(R.id.iv_select_city_back);
        bt_select_city = (Button) findViewById(R.id.bt_select_city);
    }

    @Override
    public void initData() {

        String encrypted_acode = SpUtils.getString(this, "acode", "");
        String encrypted_name = SpUtils.getString(this, "username", "");

        // Both stored values must be present before either is decrypted; if the acode decrypts but
        // the username throws, user_acode is set while user_username stays null, and submitting
        // still fails.
        if (!TextUtils.isEmpty(encrypted_acode) && !TextUtils.isEmpty(encrypted_name)) {
            try {
                user_acode = AESUtil.decrypt("acode", encrypted_acode);
                Log.i("个人信息页获取acode", "已获取");
                user_username = AESUtil.decrypt("username", encrypted_name);
                Log.i("个人信息页获取用户名", user_username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initListener() {

        //返回键
        iv_select_city_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //选择所在地区
        tvSelectCitySuozaiquyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on each tap. Only the single-string callback changes the
                // screen; the province, city and district callback only logs.
                CityPickerView cityPicker = new CityPickerView(SelectCityActivity.this);
                cityPicker.setOnCitySelectListener(new com.airsaid.pickerviewlibrary.listener.OnCitySelectListener() {
                    @Override
                    public void onCitySelect(String province, String city, String district) {

                        Log.e("个人信息页", "省: " + province + " 市: " + city + " 区: " + district);

                    }

                    @Override
                    public void onCitySelect(String area) {
                        tvSelectCitySuozaiquyu.setText(area);

                    }
                });
                cityPicker.show();
            }
        });


        bt_select_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //传递服务器
                if (!TextUtils.isEmpty(tvSelectCitySuozaiquyu.getText().toString().trim()) && !TextUtils.isEmpty(etSelectCityXiangxidizhi.getText().toString().trim())) {
                    String dizhi = tvSelectCitySuozaiquyu.getText().toString().trim() + etSelectCityXiangxidizhi.getText().toString().trim();
                    updateUserInfo(dizhi);
                } else {
                    ToastUtil.showToast(SelectCityActivity.this, "填写地址不能为空");
                }

            }
        });

    }

    /**
     * 用户个人信息修改--修改地址
     */
    public void updateUserInfo(String cityAddress) {

        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            // The request gets name/value pairs for acode, uid (the decrypted username) and
            // address, followed by the callback that handles the reply.
            NewHRUtil.userGetInfo("saveUserInfo", "acode", user_acode,
                    "uid", user_username,
                    "address", cityAddress, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                            PersonalInformationActivity.updateUserInfoBean parse = ParseDataUtil.parse(result, PersonalInformationActivity.updateUserInfoBean.class);
                            // Only a reply whose success field is "成功" confirms and closes. Any
                            // other reply or a cancel leaves the screen open with no message; an
                            // error shows a message and leaves the screen open.
                            if ("成功".equals(parse.success)) {
                                ToastUtil.showToast(SelectCityActivity.this, "更改成功");
                                finish();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.showToast(SelectCityActivity.this, "更改失败");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            // Reached when the credentials are missing or could not be decrypted; the toast shows
            // and the screen closes without sending anything.
            ToastUtil.showToast(this, "请先登录账号");
            finish();
        }
    }
}
