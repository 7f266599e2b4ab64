/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, address, user ID, password
 * and login state. initView binds the views. initData builds the camera file path and decrypts the
 * stored acode and username. getUserInfo then fills the screen from the server, and runs again on
 * every resume. Taps go through one onClick switch to dialogs, a photo-source popup or other
 * activities. An avatar change runs the camera or gallery, then a crop activity, then
 * onActivityResult, which passes a bitmap to staffFileupload for sending as Base64; server calls
 * use the decrypted user_acode and user_username, and all but the avatar upload first check that
 * both are non-empty.
 */
package com.cyvato.tourguidepass.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetUserInfoBean;
import com.cyvato.tourguidepass.fragment.CoursedetailsEvaluateFragment;
import com.cyvato.tourguidepass.ui.MarqueeTextView;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.MD5Util;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;
import com.cyvato.tourguidepass.utils.UtilImags;

import org.xutils.common.Callback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Locale;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_activity_personal_information_back;
    private RelativeLayout rl_personal_information_touxiang;
    private ImageView iv_activity_personal_information_touxiang;
    private TextView tv_activity_personal_information_name;
    private MarqueeTextView mtv_activity_personal_information_address;
    private TextView tv_activity_personal_information_uid;
    private TextView tv_activity_personal_information_user;
    private TextView tv_activity_personal_information_sex;
    private TextView tv_activity_personal_information_exit;
    PopupWindow pop;
    LinearLayout ll_popup;
    private RelativeLayout rl_activity_personal_information_address;
    private RelativeLayout rl_activity_personal_information_changePwd;
    private RelativeLayout rl_activity_personal_information_changeUser;
    private RelativeLayout rl_activity_personal_information_exit;
    private RelativeLayout rl_activity_personal_information_name;
    private RelativeLayout rl_activity_personal_information_sex;
    //请求相机
    private Uri imageUri;
    private Uri big_pic;
    /**
     * Absolute path of the JPEG the camera writes. It stays null when the storage directory lookup
     * in initData threw; the camera button and the camera result branch both check for that.
     */
    private String filename;
    private String image_file_location;
    //请求状态码
    private static final int RESULT_REQUEST_CODE = 1030;
    /**
     * Request code for cropping a camera photo. That crop writes the image to a URI and returns no
     * inline bitmap, so the result branch decodes the file instead.
     */
    private static final int RESULT_REQUEST_CODE_ZXJ = 1031;
    /**
     * Constructed with new in initData and again on exit rather than obtained from the system.
     * Only setFirstPage is ever called on it.
     */
    private MainActivity mainActivity;
    /**
     * Decrypted credentials from shared preferences. Both stay null when the user is logged out or
     * decryption throws. getUserInfo then does nothing, and the update and password methods only
     * show a toast.
     */
    private String user_acode;
    private String user_username;
    /**
     * Last self-generated verification code that the server accepted for sending. It is null until
     * such a reply arrives, so updateUserPwd rejects every code typed before that.
     */
    private String yanzhengma = null;
    /**
     * Option text last tapped in the sex dialog. It is kept across openings of the dialog and only
     * set by tapping an item.
     */
    String select_sex;
    private AlertDialog.Builder dialog_sex;
    private AlertDialog dialog_name;
    private String user_pic;
    /**
     * Checked index for the sex dialog: -1 shows no option checked, 0 the first option and 1 the
     * second. It is set from server data and from each confirmed choice.
     */
    int select_sex_normal = -1;

    @Override
    public void initView() {
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and every later use of these fields fails.
        setContentView(R.layout.activity_personal_information);
        iv_activity_personal_information_back = (ImageView) findViewById(R.id.iv_activity_personal_information_back);
        rl_personal_information_touxiang = (RelativeLayout) findViewById(R.id.rl_personal_information_touxiang);
        iv_activity_personal_information_touxiang = (ImageView) findViewById(R.id.iv_activity_personal_information_touxiang);
        tv_activity_personal_information_name = (TextView) findViewById(R.id.tv_activity_personal_information_name);
        mtv_activity_personal_information_address = (MarqueeTextView) findViewById(R.id.mtv_activity_personal_information_address);
        tv_activity_personal_information_uid = (TextView) findViewById(R.id.tv_activity_personal_information_uid);
        tv_activity_personal_information_user = (TextView) findViewById(R.id.tv_activity_personal_information_user);
        tv_activity_personal_information_sex = (TextView) findViewById(R.id.tv_activity_personal_information_sex);
        tv_activity_personal_information_exit = (TextView) findViewById(R.id.tv_activity_personal_information_exit);
        rl_activity_personal_information_address = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_address);
        rl_activity_personal_information_changePwd = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_changePwd);
        rl_activity_personal_information_changeUser = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_changeUser);
        rl_activity_personal_information_name = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_name);
        rl_activity_personal_information_sex = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_sex);
        rl_activity_personal_information_exit = (RelativeLayout) findViewById(R.id.rl_activity_personal_information_exit);
    }

    @Override
    public void initData() {
        //存储拍机的照片
        CharSequence df = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA));
        // The name is the current time in the yyyyMMdd_hhmmss pattern plus ".jpg". It is computed
        // once per initData, so every camera shot taken in this activity instance reuses the same
        // file.
        String name = df + ".jpg";
        try {
            // If SHOWFILEURL throws, filename, image_file_location and imageUri all stay null and
            // only the stack trace is printed.
            filename = UtilImags.SHOWFILEURL(this) + "/" + name;
            image_file_location = "file:///" + filename;
            imageUri = Uri.parse(image_file_location);
            Log.i("拍照图片路径", image_file_location + "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        mainActivity = new MainActivity();
        //如果账号处于登录状态，存储用户登录的账号信息，不做处理,反之设置功能显示
        String user_acode_sp = SpUtils.getString(this, "acode", "");
        String user_username_sp = SpUtils.getString(this, "username", "");

        // Both stored values must be non-empty to count as logged in. Otherwise the avatar, name,
        // sex, address and password rows are disabled, so their clicks never reach onClick, while
        // the switch-user row shows the login label.
        if (!TextUtils.isEmpty(user_acode_sp) && !TextUtils.isEmpty(user_username_sp)) {
            tv_activity_personal_information_user.setText("切换用户");
            rl_activity_personal_information_exit.setVisibility(View.VISIBLE);
            //获取存储的acode和username
            try {
                // If either decrypt throws, the exception is only printed and the field keeps its
                // null value, so getUserInfo and the other server methods treat the user as logged
                // out.
                user_acode = AESUtil.decrypt("acode", user_acode_sp);

                user_username = AESUtil.decrypt("username", user_username_sp);
                Log.i("个人信息页获取用户名", user_username);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            tv_activity_personal_information_user.setText("登录");
            rl_activity_personal_information_exit.setVisibility(View.GONE);
            rl_personal_information_touxiang.setEnabled(false);
            rl_activity_personal_information_name.setEnabled(false);
            rl_activity_personal_information_sex.setEnabled(false);
            rl_activity_personal_information_address.setEnabled(false);
            rl_activity_personal_information_changePwd.setEnabled(false);
        }


        // Requests profile data right after the credentials are set; this is a no-op when they are
        // empty.
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the screen shows the server's current values whenever the
        // activity comes back to the foreground, for example after SelectCityActivity closes.
        getUserInfo();
    }

    /**
     * 功能：获取用户信息
     */
    public void getUserInfo() {
        // Sends the getUserInfo action with acode and uid, and sends nothing when logged out.
        // Errors, cancels and completion are ignored, so a failed fetch leaves the previous values
        // on screen.
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("getUserInfo", "acode", user_acode, "uid", user_username, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    GetUserInfoBean getUserInfoBean = ParseDataUtil.parse(result, GetUserInfoBean.class);
                    String touxiangUrl = getUserInfoBean.getHeadPic();
                    Log.i("初始化拿头像", touxiangUrl + "");
                    // Both NO_CACHE policies make each load fetch the image again instead of
                    // reusing a copy cached for the same URL. CircleTransform from the course
                    // fragment reshapes the image, and fit() scales it to the ImageView's size.
                    Picasso.with(PersonalInformationActivity.this).load(touxiangUrl).memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .transform(new CoursedetailsEvaluateFragment.CircleTransform())// 设置图片圆角角度
                            .fit()
                            .into(iv_activity_personal_information_touxiang);

                    mtv_activity_personal_information_address.setText(getUserInfoBean.getAddress());
                    tv_activity_personal_information_name.setText(getUserInfoBean.getNicename());
                    tv_activity_personal_information_sex.setText(getUserInfoBean.getSex());


                    // Any value other than the first option, including null, maps to index 1, so
                    // the sex dialog then preselects the second option.
                    if ("男".equals(getUserInfoBean.getSex())) {
                        select_sex_normal = 0;
                    } else {
                        select_sex_normal = 1;
                    }
                    // The UID row shows the decrypted local username, not a field from the server
                    // reply.
                    tv_activity_personal_information_uid.setText(user_username);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 功能：修改用户信息
     *
     * @param nickname
     * @param sex
     * @param mobile
     * @param address
     * @param email
     */
    public void updateUserInfo(final String nickname, String sex, String mobile, String address, String email) {
        // Sends saveUserInfo with all five fields. Callers pass "" for the fields they are not
        // changing, and the nickname is final because the callback reads it.
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            NewHRUtil.userGetInfo("saveUserInfo", "acode", user_acode, "uid", user_username,
                    "nickname", nickname, "sex", sex, "mobile", mobile, "address", address,
                    "email", email, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            updateUserInfoBean updateUserInfoBean = ParseDataUtil.parse(result, updateUserInfoBean.class);
                            // Only a success field equal to this exact text counts. Any other
                            // reply, and every network error, produces no message.
                            if ("成功".equals(updateUserInfoBean.success)) {
                                ToastUtil.showToast(PersonalInformationActivity.this, "更改成功");
                                // Only the nickname is written back locally and cached under the
                                // "nickname" preference. The sex label was already changed before
                                // the request was sent.
                                if (!TextUtils.isEmpty(nickname)) {
                                    tv_activity_personal_information_name.setText(nickname);
                                    SpUtils.setString(PersonalInformationActivity.this, "nickname", nickname);
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } else {
            // Reached only when the credentials are empty; the toast is shown and the screen
            // closes.
            ToastUtil.showToast(this, "请先登录账号");
            finish();
        }
    }

    /**
     * 功能：展示选择头像来源的弹窗
     */
    public void showPopupWindow() {
        //设置contentView
        pop = new PopupWindow(this);
        // Each call builds a new PopupWindow and layout and replaces pop and ll_popup. onClick
        // relies on this method running before it animates ll_popup and shows pop.
        View popview = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) popview.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);//设置弹窗宽度布满屏幕
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the PopupWindow react to outside touches and the back key on
        // older Android versions. Focusable lets it take key events.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        //设置点击弹窗外隐藏自身
        pop.setOutsideTouchable(true);
        pop.setContentView(popview);
        RelativeLayout parent = (RelativeLayout) popview.findViewById(R.id.parent);
        Button camera = (Button) popview.findViewById(R.id.item_popupwindows_camera);
        Button photo = (Button) popview.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) popview.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the area around the panel, which is the parent layout, also dismisses the popup
        // and stops its slide-in animation.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏弹窗
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //添加按键事件监听
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null filename means initData could not resolve the storage directory, so the
                // camera is not launched and the popup closes.
                if (filename == null) {
                    showToastShort("无法获取照片存储路径");
                    pop.dismiss();
                    ll_popup.clearAnimation();
                    return;
                }
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                //将拍摄的照片保存到指位置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //7.0以上要通过FileProvider将File转化为Uri
                    //表明调用者授予对这个内容的读访问权限的标志。
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uriforFile = FileProvider.getUriForFile(PersonalInformationActivity.this, "com.cyvato.tourguidepass.fileProvider", new File(filename));
                    Log.i("7.0图片路径", uriforFile + "");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriforFile);
                } else {
                    //7.0以下采用原有方式
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }

                // Request code 1 routes the photo result to the camera branch of onActivityResult.
                startActivityForResult(intent, 1);
                //隐藏弹窗
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                );
                // Request code 2; the picked image's content URI comes back in data.getData().
                startActivityForResult(intent2, 2);
                //隐藏弹窗
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏弹窗
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

    }

    //设置照片回调信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the photo at filename is sent to cropImageUri at 340x340 with
        // RESULT_REQUEST_CODE_ZXJ, and the cropped image comes back through the last branch below.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //如果是调取相机返回的图片数据
            if (filename != null) {//照片已保存到指定位置，无论返回数据是否为空
                //进行直接裁剪
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //7.0版本要采用FileProvide方式获取Uri
                    Uri uri = FileProvider.getUriForFile(this, "com.cyvato.tourguidepass.fileProvider", new File(filename));
                    // The same URI is both the crop input and output, so the crop overwrites the
                    // camera photo in place.
                    cropImageUri(uri, 340, 340, RESULT_REQUEST_CODE_ZXJ);
                } else {
                    //7.0以下采用uri获取Uri
                    cropImageUri(imageUri, 340, 340, RESULT_REQUEST_CODE_ZXJ);
                }

            }

        }
        // Gallery result: data must be non-null to read the picked URI. Any exception while
        // starting the crop, including no app handling the crop action, becomes the upload-failed
        // toast.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            //若通过相册找到图片位图
            try {
                startPhotoZoom(data
                        .getData());
            } catch (Exception e) {
                showToastShort("上传失败");
            }


        }

        // Gallery crop result, with the bitmap in the "data" extra because startPhotoZoom set
        // return-data. resultCode is not checked here; the null checks on data and extras decide.
        if (requestCode == RESULT_REQUEST_CODE && data != null) {
            //裁剪后返回的数据不为空
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                //发送的是base64压缩版
                staffFileupload(photo);
            }


        }
        // Camera crop result. resultCode is not checked, and imageUri is read through the
        // ContentResolver. On Android 7.0 and later the crop wrote through the FileProvider URI to
        // the same file. A null bitmap makes staffFileupload return without sending.
        if (requestCode == RESULT_REQUEST_CODE_ZXJ && imageUri != null) {
            // do after crop
            Bitmap photo = decodeUriAsBitmap(imageUri);
            staffFileupload(photo);
        }
    }

    @Override
    public void initListener() {
        // The back button and every profile row share this activity's onClick, which dispatches on
        // the view id.
        iv_activity_personal_information_back.setOnClickListener(this);
        rl_personal_information_touxiang.setOnClickListener(this);
        rl_activity_personal_information_exit.setOnClickListener(this);
        rl_activity_personal_information_address.setOnClickListener(this);
        rl_activity_personal_information_changePwd.setOnClickListener(this);
        rl_activity_personal_information_changeUser.setOnClickListener(this);
        rl_activity_personal_information_name.setOnClickListener(this);
        rl_activity_personal_information_sex.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_personal_information_back:
                Intent intent = new Intent();
                // Returns result code 16 with an empty Intent to the caller before closing.
                this.setResult(16, intent);
                finish();
                break;
            case R.id.rl_personal_information_touxiang:
                //展示popuwindow
                showPopupWindow();
                // Must follow showPopupWindow, which assigns ll_popup and pop. The panel slides in
                // with activity_translate_in while the popup is anchored to the bottom of the
                // screen.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_activity_personal_information_name:
                final EditText editText = new EditText(this);
                dialog_name = new AlertDialog.Builder(this)
                        .setTitle("请输入昵称")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //确定事件
                                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                    // The trimmed nickname must be 1 to 19 characters: 19 passes,
                                    // and 20 shows the too-long toast. Only the nickname is sent;
                                    // the other fields go as "".
                                    if (editText.getText().toString().trim().length() < 20) {
                                        //发送数据到服务器请求更改名称
                                        updateUserInfo(editText.getText().toString().trim(), "", "", "", "");
                                    } else {
                                        ToastUtil.showToast(PersonalInformationActivity.this, "输入的昵称太长");
                                    }
                                } else {
                                    ToastUtil.showToast(PersonalInformationActivity.this, "输入的昵称不能为空");
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // dialog_name is assigned the dialog returned by show(), so it
                                // exists by the time this button can be pressed.
                                dialog_name.dismiss();
                            }
                        })
                        .show();


                break;
            case R.id.rl_activity_personal_information_sex:
                dialog_sex = new AlertDialog.Builder(this);
                dialog_sex.setTitle("请选择性别");
                final String[] sex = {"男", "女"};
                // Preselects select_sex_normal; -1 leaves both options unchecked. A tap only
                // records the choice, and nothing is sent until the positive button.
                dialog_sex.setSingleChoiceItems(sex, select_sex_normal, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        select_sex = sex[i];
                    }
                });
                dialog_sex.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // If no option was ever tapped, select_sex is null and OK does nothing. If
                        // an option was tapped in an earlier opening, that value is sent again
                        // even without a new tap.
                        if (!TextUtils.isEmpty(select_sex)) {
                            //修改服务器的性别
                            Log.i("选择的性别为：", select_sex);
                            if ("男".equals(select_sex)) {
                                select_sex_normal = 0;
                            } else {
                                select_sex_normal = 1;
                            }
                            // The label changes before the server replies and is not reverted if
                            // the save fails.
                            tv_activity_personal_information_sex.setText(select_sex);
                            updateUserInfo("", select_sex, "", "", "");
                        }
                    }
                });
                dialog_sex.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog_sex.show();
                break;
            case R.id.rl_activity_personal_information_address:
                Intent intent1 = new Intent(this, SelectCityActivity.class);
                startActivity(intent1);
                break;
            //修改密码
            case R.id.rl_activity_personal_information_changePwd:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("请输入要更改的新密码");
                // The change_pwd layout supplies the new-password field, the code field and the
                // send-code button.
                final View dialogView = LayoutInflater.from(this).inflate(R.layout.change_pwd, null);
                dialogBuilder.setView(dialogView);
                final EditText password = dialogView.findViewById(R.id.et_changepwd);
                final Button bt_changepwd_yanzhengma = dialogView.findViewById(R.id.bt_changepwd_yanzhengma);
                final EditText et_changepwd_yanzhengma = dialogView.findViewById(R.id.et_changepwd_yanzhengma);

                dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The typed code is checked against yanzhengma inside updateUserPwd, not
                        // here.
                        updateUserPwd(password.getText().toString().trim(), et_changepwd_yanzhengma.getText().toString().trim());
                    }
                });
                dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialogBuilder.show();
                // Each tap makes a fresh six-digit code and starts a new 60-second countdown on
                // this button.
                bt_changepwd_yanzhengma.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //产生6位随机数并发送到用户手机
                        getYanZhengMa(getradomString(),bt_changepwd_yanzhengma);

                    }
                });
                break;
            //切换用户
            case R.id.rl_activity_personal_information_changeUser:
                //登录界面
                Intent intent_goon_yd = new Intent(this, LoginActivity.class);
                // setFirstPage(0) is called on the instance built in initData.
                mainActivity.setFirstPage(0);
                startActivity(intent_goon_yd);
                finish();
                break;
            //退出
            case R.id.rl_activity_personal_information_exit:
                //返回登录界面
                Intent intent2 = new Intent(this, LoginActivity.class);
                //更改登录状态值,清除用户的账号、密码
                mainActivity = new MainActivity();
                SpUtils.clean(this);
                mainActivity.setFirstPage(0);
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Response holder for saveUserInfo; onSuccess reads only success.
     */
    class updateUserInfoBean {
        String success;
    }

    /**
     * Response holder for SendSms_n; the codes field decides whether the generated code is kept.
     */
    class updateUserPwdBean {
        String codes;
    }

    /**
     * Response holder for saveNewPwd; result must equal "success".
     */
    class saveNewPwdBean {
        String result;
    }

    /**
     * Response holder for SaveHeadPic. result must equal "success", and pic is the URL that is
     * shown and cached.
     */
    class saveTouXiangBean {
        String result;
        String pic;
    }


    /**
     * 功能：从相册选取图片进行剪裁图片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Gallery crop: a 1:1 square at 340x340 pixels, returned as a bitmap in the result extras
        // because return-data is true, and routed to RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 功能：调起相机裁剪图片
     *
     * @param uri     图片地址
     * @param outputX 输出X
     * @param outputY 输出Y
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Camera crop: the crop app writes a JPEG to uri itself, since return-data is false. The
        // read and write grants let the crop app open a FileProvider URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 功能：解析uri的位图
     *
     * @param original_picture_uri 图片地址
     * @return 返回原始图片位图
     */
    private Bitmap decodeUriAsBitmap(Uri original_picture_uri) {
        // Returns null when the URI cannot be opened or the stream is not a decodable image. Once
        // the stream is opened, it is closed in every case.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(original_picture_uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 功能：上传图片
     *
     * @param bitmap 图片位图
     */

    public void staffFileupload(Bitmap bitmap) {
        // 没有可上传的图片（如取消裁剪）时不处理
        if (bitmap == null) {
            return;
        }
        // 压缩Bitmap对象
        // 参数1 图片格式 参数2 压缩比例，不压缩 参数3 存放压缩文件的对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the maximum JPEG quality, so detail is kept at the cost of the largest
        // payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // 将压缩数据进行转字符,以及转码样式
        String pic = Base64.encodeToString(bytes, Base64.DEFAULT);
        Log.i("用户修改头像图片base64", pic);
        // There is no credential check here. The avatar row that starts this path is disabled in
        // initData when logged out.
        NewHRUtil.updateTouXiang("SaveHeadPic", "acode", user_acode, "uid",
                user_username, "picurl", pic, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        saveTouXiangBean saveTouXiangBean = ParseDataUtil.parse(result, saveTouXiangBean.class);
                        // On success the returned URL is loaded and then stored encrypted under
                        // "pic". If encryption throws, the image still loads but the success toast
                        // is skipped.
                        if ("success".equals(saveTouXiangBean.result)) {
                            try {
                                Picasso.with(PersonalInformationActivity.this).load(saveTouXiangBean.pic).memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .transform(new CoursedetailsEvaluateFragment.CircleTransform())// 设置图片圆角角度
                                        .fit()
                                        .into(iv_activity_personal_information_touxiang);
                                SpUtils.setString(PersonalInformationActivity.this, "pic", AESUtil.encrypt("pic", saveTouXiangBean.pic));
                                ToastUtil.showToast(PersonalInformationActivity.this, "头像上传修改成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            Log.i("个人信息页", "上传头像失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only network errors show a toast. A reply whose result is not "success"
                        // is only logged.
                        ToastUtil.showToast(PersonalInformationActivity.this, "头像上传修改失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }


    /**
     * 功能：生成随机数
     */
    public String getradomString() {
        // Builds six SecureRandom digits from 0 to 9, keeping leading zeros: the digits
        // 0,4,2,9,1,7 give "042917", out of 1,000,000 possible codes.
        SecureRandom random = new SecureRandom();
        StringBuffer numStr = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            numStr.append(String.valueOf(random.nextInt(10)));
        }
        return numStr.toString();
    }


    /**
     * 功能：发送验证码并开始倒计时
     *
     * @param yanzhengma1             验证码
     * @param bt_changepwd_yanzhengma 获取验证码按钮
     */
    private void getYanZhengMa(String yanzhengma1, final Button bt_changepwd_yanzhengma) {
        // Runs 60000 ms with 1000 ms ticks. Each tick shows whole seconds left by integer
        // division, so 42500 ms shows 42, and keeps the button disabled until onFinish re-enables
        // it and restores its label.
        CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bt_changepwd_yanzhengma.setText("" + millisUntilFinished / 1000 + "秒后可重发");
                bt_changepwd_yanzhengma.setEnabled(false);
            }

            @Override
            public void onFinish() {
                bt_changepwd_yanzhengma.setEnabled(true);
                bt_changepwd_yanzhengma.setText("获取验证码");
            }
        };
        // The countdown starts before the login check, so the button stays locked for 60 seconds
        // even when no request is sent.
        mCountDownTimer.start();
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            // The username is sent as mobile, and the code made on this device as codes. The code
            // is stored in yanzhengma only after the server replies.
            NewHRUtil.userGetInfo("SendSms_n", "mobile", user_username, "dotype", "getPwd", "codes", yanzhengma1, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    updateUserPwdBean updateUserPwdBean = ParseDataUtil.parse(result, updateUserPwdBean.class);
                    Log.i("服务器返回的修改密码随机数", updateUserPwdBean.codes + "");
                    // The generated code is kept only when the reply's codes field is the empty
                    // string. Any other value shows the maintenance toast and leaves yanzhengma as
                    // it was.
                    if ("".equals(updateUserPwdBean.codes)) {
                        yanzhengma = yanzhengma1;
                    } else {
                        ToastUtil.showToast(PersonalInformationActivity.this, "服务器正在维护");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            ToastUtil.showToast(this, "您还没有登录");
        }
    }

    /**
     * 功能：修改密码
     *
     * @param newPassword
     * @param yanzhengma1
     */
    private void updateUserPwd(String newPassword, String yanzhengma1) {
        if (!TextUtils.isEmpty(user_acode) && !TextUtils.isEmpty(user_username)) {
            Log.i("新密码位数", newPassword.length() + "");
            // The password must be at least 7 characters, so 7 passes and 6 fails, and the code
            // must equal yanzhengma. While yanzhengma is null, equals is false for any input.
            if (newPassword.length() > 6 && yanzhengma1.equals(yanzhengma)) {
                // Only the MD5 of the new password is sent, together with the uid and the code;
                // acode is not part of this request.
                NewHRUtil.userGetInfo("saveNewPwd", "uid", user_username, "codes", yanzhengma1, "newPwd", MD5Util.md5(newPassword), new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        saveNewPwdBean saveNewPwdBean = ParseDataUtil.parse(result, saveNewPwdBean.class);
                        if ("success".equals(saveNewPwdBean.result)) {
                            ToastUtil.showToast(PersonalInformationActivity.this, "修改密码成功");
                            Intent intent = new Intent(PersonalInformationActivity.this, LoginActivity.class);
                            // LoginActivity is started but this activity is not finished, so it
                            // stays beneath the login screen.
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(PersonalInformationActivity.this, "修改密码失败");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                ToastUtil.showToast(this, "密码不符合要求,或者验证码输入错误");
            }
        } else {
            ToastUtil.showToast(this, "您还没有登录");
        }
    }


    /**
     * 功能：将bitmap写入路径
     *
     * @param bitmap 要存进的位图
     * @param file   要存入的路径
     */
    public void saveBitmapFile(Bitmap bitmap, String file) {
        // Writes the bitmap as a quality-100 JPEG to the given path, replacing any existing file.
        // An IOException from opening, flushing or closing is only printed.
        File file1 = new File(file);
        try {
            BufferedOutputStream buff = new BufferedOutputStream(new FileOutputStream(file1));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buff);
            buff.flush();
            buff.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：short Toast
     *
     * @param TextContent
     */
    private void showToastShort(String TextContent) {
        // Short toast with this activity as context; used by the camera-path and gallery-path
        // error cases.
        Toast.makeText(this, TextContent, Toast.LENGTH_SHORT)
                .show();
    }

}
