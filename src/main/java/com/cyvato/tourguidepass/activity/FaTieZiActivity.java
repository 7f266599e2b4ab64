/*
 * Lets a logged-in user compose and submit a forum post with a title, text body, optional inline
 * images, an optional voice recording and any number of selectable tags. The user codes decrypted
 * from SharedPreferences in initData gate every network action. Images are picked from the
 * gallery, sent as base64 data URIs, and their server paths are collected in pics while an img tag
 * is placed in the body. Submitting runs a fixed chain: confirm dialog, upLoadVoice (skipped when
 * nothing was recorded), then FaTieZi, which filters pics and tags and sends the post. Tag
 * selection lives in list, which the adapter fills lazily as rows bind.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mylhyl.circledialog.params.InputParams;
import com.victor.loading.rotate.RotateLoading;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.bean.AddBiaoQianBean;
import com.cyvato.tourguidepass.bean.FaTieZiBean;
import com.cyvato.tourguidepass.bean.GetBiaoQianListBean;
import com.cyvato.tourguidepass.bean.PicUpLoadBean;
import com.cyvato.tourguidepass.bean.Uploadmp3Bean;
import com.cyvato.tourguidepass.listener.ItemClickSupport;
import com.cyvato.tourguidepass.recorder.AudioRecorderButton;
import com.cyvato.tourguidepass.recorder.RecorderMediaPlayerManager;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.ImgUtil;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Screen for writing one post; the toolbar title and the post type id come from the launching
 * Intent.
 */
public class FaTieZiActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mToolBarTextView;
    private String user_acode;
    private String user_zcode;
    private AlertDialog dialog;
    private RotateLoading law_shuati_dowload;
    /**
     * Selection state per tag: each inner list is [tag id, "true" or "false"], in the same order
     * as the adapter's tag list. FaTieZi reads the "true" entries to build the bq_id parameter.
     */
    private ArrayList<ArrayList> list = new ArrayList<>();
    private RecyclerView rv_activity_fatiezi_biaoqian;
    private ImageView iv_activity_fatiezi_addbiaoqian;
    private EditText et_activity_fatiezi_title;
    private TextView tv_activity_fatiezi_title_keshuruzi;
    private EditText et_activity_fatiezi_content;
    private TextView tv_activity_fatiezi_content_keshuruzi;
    private ImageView iv_activity_fatiezi_content_tuku;
    /**
     * Post type id taken from the Intent extra "id" when flag is "ftz"; otherwise it stays null
     * and is sent as tz_type_id and tz_id that way.
     */
    private String id;
    private RotateLoading fatiezi_loading;
    /**
     * Server paths of every uploaded image, each followed by a comma, e.g. "a.jpg,b.jpg,". FaTieZi
     * later keeps only paths still present in the body text and drops the trailing comma.
     */
    private String pics = "";
    private ImageView iv_activity_fatiezi_content_yuyin;
    private AudioRecorderButton arb_activity_fatiezi;
    /**
     * Path of the last finished recording; an empty string means there is no voice to upload, and
     * upLoadVoice and FaTieZi both branch on that.
     */
    private String voice_file_path = "";
    private TextView tv_activity_fatiezi_delete_yuyin;
    private FrameLayout fl_activity_fatiezi_recoder_yuyin;
    private View view_recoder_anim;
    /**
     * Pixel widths bounding the recording bubble, set in initData as 70% and 25% of the screen
     * width.
     */
    private int mMaxWidth;
    private int mMinWidth;
    private LinearLayout ll_activity_fatz_yuyin;
    private LinearLayout ll_activity_fatiezi_biaoqian;
    //录音时间
    private TextView tv_activity_fatz_recoder_time;
    /**
     * Length in seconds reported by the recorder, sent as mp3_sc on submit; it is not reset when
     * the recording is deleted.
     */
    private float voice_file_timelength = 0;
    private TextView commit;
    /**
     * True while the record button is shown in place of the tag row; the voice icon's click
     * handler flips it.
     */
    private boolean isShowYuYin = false;
    /**
     * Null until the first non-empty tag list arrives; the tag click handler and the add-tag
     * success path use it.
     */
    private MyRecycleviewAdapter adapter;


    /**
     * Views must be bound before initData and initListener touch them, so the three steps run in
     * this order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // setContentView has to run first or every findViewById below returns null.
        setContentView(R.layout.activity_fatiezi);
        mToolbar= (Toolbar) findViewById(R.id.activity_fatiezi_toorbar);
        mToolBarTextView= (TextView) findViewById(R.id.tv_activity_fatiezi_toolbar_title);
        //提交
        commit= (TextView) findViewById(R.id.btnRight);
        //标题
        et_activity_fatiezi_title= (EditText) findViewById(R.id.et_activity_fatiezi_title);
        //还可输入几个字
        tv_activity_fatiezi_title_keshuruzi= (TextView) findViewById(R.id.tv_activity_fatiezi_title_keshuruzi);
        //帖子内容
        et_activity_fatiezi_content= (EditText) findViewById(R.id.et_activity_fatiezi_content);
        //添加图库(点击进入相册)
        iv_activity_fatiezi_content_tuku= (ImageView) findViewById(R.id.iv_activity_fatiezi_content_tuku);
        //还可输入几个字(帖子内容)
        tv_activity_fatiezi_content_keshuruzi= (TextView) findViewById(R.id.tv_activity_fatiezi_content_keshuruzi);
        //添加标签(点击添加或者删除)
        iv_activity_fatiezi_addbiaoqian= (ImageView) findViewById(R.id.iv_activity_fatiezi_addbiaoqian);
        //标签列表
        rv_activity_fatiezi_biaoqian= (RecyclerView) findViewById(R.id.rv_activity_fatiezi_biaoqian);
        //语音录制
        arb_activity_fatiezi= (AudioRecorderButton) findViewById(R.id.arb_activity_fatiezi);
        //语音按钮
        iv_activity_fatiezi_content_yuyin= (ImageView) findViewById(R.id.iv_activity_fatiezi_content_yuyin);
        //删除语音按钮控件
        tv_activity_fatiezi_delete_yuyin= (TextView) findViewById(R.id.tv_activity_fatiezi_delete_yuyin);
        //录音
        fl_activity_fatiezi_recoder_yuyin= (FrameLayout) findViewById(R.id.fl_activity_fatiezi_recoder_yuyin);
        //动画
        view_recoder_anim = findViewById(R.id.view_recoder_anim);
        //删除的录音
        ll_activity_fatz_yuyin= (LinearLayout) findViewById(R.id.ll_activity_fatz_yuyin);
        //标签
        ll_activity_fatiezi_biaoqian= (LinearLayout) findViewById(R.id.ll_activity_fatiezi_biaoqian);
        //录音计时号
        tv_activity_fatz_recoder_time= (TextView) findViewById(R.id.tv_activity_fatz_recoder_time);

    }

    /**
     * Sets up the toolbar, reads the Intent, decrypts the stored user codes, computes the bubble
     * widths and starts the first tag list request.
     */
    private void initData() {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //设置导航按钮
        mToolbar.setNavigationIcon(R.mipmap.menu_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // Only flag "ftz" sets the title and post type id; any other or missing flag leaves the
        // default title and id null.
        String flag = intent.getStringExtra("flag");
        //设置toolbar标题
        if(!TextUtils.isEmpty(flag)){
            if ("ftz".equals(flag)) {
                String title = intent.getStringExtra("title");
                id = intent.getStringExtra("id");
                mToolBarTextView.setText(title);
                mToolBarTextView.setTextSize(18);
            }
        }
        String acode = SpUtils.getString(this, "acode", "");
        String zcode = SpUtils.getString(this, "zcode", "");

        // Both codes must be stored; if either is missing or decryption throws, user_acode and
        // user_zcode stay null and the login checks later block tags, images and posting.
        if(!TextUtils.isEmpty(acode)&&!TextUtils.isEmpty(zcode)){
            //解密唯一编码 用户ID
            try {
                user_acode = AESUtil.decrypt("acode",acode);
                user_zcode = AESUtil.decrypt("zcode",zcode);
                Log.i("用户ID",user_zcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 获取屏幕的大小（宽度或者高度）
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Example: on a 1080 px wide screen mMaxWidth is 756 and mMinWidth is 270.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 语音的最大长度
        mMaxWidth = (int) (outMetrics.widthPixels * 0.7f);
        // 语音的最小长度
        mMinWidth = (int) (outMetrics.widthPixels * 0.25f);

        //标签列表
        getBiaoQianList();
    }

    /**
     * Wires every click and text listener; all posting, uploading and tag editing starts from
     * handlers registered here.
     */
    private void initListener() {
        //设置音频录制成功传递过来的数据
        arb_activity_fatiezi.setFinishRecorderCallBack(new AudioRecorderButton.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // Stores the recording for submit and shows the bubble with the rounded length,
                // e.g. 9.6 s is shown as 10".
                voice_file_path = filePath;
                voice_file_timelength = seconds;

                ll_activity_fatz_yuyin.setVisibility(View.VISIBLE);
                tv_activity_fatz_recoder_time.setText(Math.round(seconds)+"\"");

                ViewGroup.LayoutParams params = fl_activity_fatiezi_recoder_yuyin.getLayoutParams();

                // The width grows by mMaxWidth/60 per second. Example on a 1080 px screen: 10 s
                // gives 270 + 12.6*10 = 396 px; 60 s gives 1026, which the clamp below cuts to
                // 756.
                params.width = (int) (mMinWidth + (mMaxWidth / 60f * seconds));

                if (params.width > mMaxWidth) {
                    params.width = mMaxWidth;
                }
                fl_activity_fatiezi_recoder_yuyin.setLayoutParams(params);
            }
        });

        /**
         * 语音播放
         */
        fl_activity_fatiezi_recoder_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先把以前的图片设置未初始化
                if (view_recoder_anim != null) {
                    // Any running frame animation is replaced by the static play icon before a new
                    // playback starts.
                    view_recoder_anim.setBackgroundResource(R.mipmap.yuyin_play);
                    view_recoder_anim = null;
                }
                // The view is looked up again because the field was just set to null; a new
                // play_anim background is needed to get a fresh AnimationDrawable.
                view_recoder_anim = findViewById(R.id.view_recoder_anim);
                view_recoder_anim.setBackgroundResource(R.drawable.play_anim);
                AnimationDrawable animation = (AnimationDrawable) view_recoder_anim.getBackground();
                //播放动画
                animation.start();
                if(!TextUtils.isEmpty(voice_file_path)){
                    // When playback completes the static icon is restored; with an empty path no
                    // sound plays and the animation keeps running.
                    RecorderMediaPlayerManager.playSound(voice_file_path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            view_recoder_anim.setBackgroundResource(R.mipmap.yuyin_play);
                        }
                    });
                }
            }
        });
        /**
         * 删除录音
         */
        tv_activity_fatiezi_delete_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is confirmed through a dialog; cancelling leaves the recording and the
                // bubble as they are.
                new com.mylhyl.circledialog.CircleDialog.Builder(FaTieZiActivity.this)
                        .setTitle("提示").setText("是否删除语音").setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Hides the bubble, removes every file under the recorder directory on
                            // external storage and clears the path, so submit treats the post as
                            // having no voice.
                            ll_activity_fatz_yuyin.setVisibility(View.GONE);
                        //删除所有录音
                            deleteDirWihtFile(new File(Environment.getExternalStorageDirectory()+File.separator+"daoyoukaoshitong"+File.separator+"recorder"));
                            voice_file_path = "";
                    }
                }).setNegative("取消",null)
                        .show();
            }
        });

        /**
         * 将输入框的录音和标签功能抽离成一个控制开关
         */
        iv_activity_fatiezi_content_yuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the area under the body between the tag row and the record button. Both
                // branches re-enable the two views, which the show methods had disabled when their
                // animations began.
                if(isShowYuYin){
                    //如果当前输入框显示的是语音按钮，那么点击之后隐藏释放输入事件
                    BiaoQianShow();
                    arb_activity_fatiezi.setVisibility(View.GONE);
                    ll_activity_fatiezi_biaoqian.setVisibility(View.VISIBLE);
                    isShowYuYin = false;
                    ll_activity_fatiezi_biaoqian.setEnabled(true);
                    arb_activity_fatiezi.setEnabled(true);
                    return;
                }else{
                    //如果当前输入框显示的标签，那么点击之后显示输入事件，隐藏标签按钮
                    YuYinShow();
                    arb_activity_fatiezi.setVisibility(View.VISIBLE);
                    ll_activity_fatiezi_biaoqian.setVisibility(View.GONE);
                    isShowYuYin = true;
                    ll_activity_fatiezi_biaoqian.setEnabled(true);
                    arb_activity_fatiezi.setEnabled(true);
                    return;
                }
            }
        });

        //确认发帖
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post goes out only after confirmation and a non-empty trimmed title; the voice
                // upload runs first, then FaTieZi.
                new com.mylhyl.circledialog.CircleDialog.Builder(FaTieZiActivity.this)
                        .setTitle("提示").setText("确认发帖").setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //标题不能为空
                        if(!TextUtils.isEmpty(et_activity_fatiezi_title.getText().toString().trim())){
                        upLoadVoice(voice_file_path);
                        }else{
                            ToastUtil.showToast(FaTieZiActivity.this,"标题不能为空");
                        }

                    }
                }).setNegative("取消",null)
                        .show();
            }
        });

        //发帖标题数量变化监听
        et_activity_fatiezi_title.addTextChangedListener(new MyEditTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is measured on the field itself; e.g. 12 characters typed shows 30 -
                // 12 = 18 remaining.
                int edit_tiezi_length = et_activity_fatiezi_title.length();
                //还能输入多少字
                tv_activity_fatiezi_title_keshuruzi.setText("您还可以输入"+(30-edit_tiezi_length)+"个字");
            }

        });

        //发帖内容数量变化监听
        et_activity_fatiezi_content.addTextChangedListener(new MyEditTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter for the body with a budget of 800; inserted img tag text also
                // counts toward it.
                int edit_tiezi_length = et_activity_fatiezi_content.length();
                //还能输入多少字
                tv_activity_fatiezi_content_keshuruzi.setText("您还可以输入"+(800-edit_tiezi_length)+"个字");
            }
        });

        //添加标签
        iv_activity_fatiezi_addbiaoqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a tag needs both decrypted user codes; they are null when no login data
                // was found or decryption failed.
                if(user_acode==null||user_zcode==null){
                    ToastUtil.showToast(FaTieZiActivity.this,"请登录账号后在添加标签");
                    return;
                }
                new com.mylhyl.circledialog.CircleDialog.Builder(FaTieZiActivity.this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(true)
                        .setTitle("编辑自定义标签")
                        .setInputHint(" 请输入内容,最长不要超过六个字")
                        .setInputHeight(200)
                        .configInput(new com.mylhyl.circledialog.callback.ConfigInput() {
                            @Override
                            public void onConfig(InputParams params) {
                            }
                        })
                        .setNegative("取消",null)
                        //参数1 按钮显示的文字 ,  参数2 回调接口
                        .setPositiveInput("确定", new com.mylhyl.circledialog.view.listener.OnInputClickListener() {
                            @Override
                            public void onClick(String input, View v) {
                                // Accepts 1 to 6 characters; the length is checked before
                                // trimming, so spaces count toward the six.
                                if (input.length() > 6 ||input.length()==0) {
                                    ToastUtil.showToast(FaTieZiActivity.this, "输入的内容太长,并且内容不能为空");
                                } else {
                                        //发起网络请求，添加标签
                                        NewHRUtil.Find("tjbq",
                                                "acode", user_acode,
                                                "uid", user_zcode,
                                                "title", input.trim(),
                                                new Callback.CommonCallback<String>() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        AddBiaoQianBean parse = ParseDataUtil.parse(result, AddBiaoQianBean.class);
                                                        // Only a response code of "0003" takes the refresh
                                                        // path; any other code just shows the server
                                                        // message.
                                                        if("0003".equals(parse.getCode())){
                                                            ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                                                            //标签添加成功后，刷新列表
                                                            list.removeAll(list);
                                                            getBiaoQianList();
                                                            // This notifies the old adapter at once; the fresh
                                                            // list from getBiaoQianList arrives later and
                                                            // installs a new adapter.
                                                            if (adapter != null) {
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }else{
                                                            ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                                                            return;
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
                                }
                            }
                        })
                        .show();


            }
        });

        //添加图片功能
        iv_activity_fatiezi_content_tuku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the tag check, this uses isEmpty, so empty decrypted codes also block
                // picking an image.
                if(!TextUtils.isEmpty(user_acode)&&!TextUtils.isEmpty(user_zcode)){
                //打开相册
                Intent intent = new Intent("android.intent.action.PICK",android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent,1);
                }else{
                    ToastUtil.showToast(FaTieZiActivity.this,"请先登录账号，然后在选择图片上传");
                }
            }
        });

        //标签点击事件
        ItemClickSupport.addTo(rv_activity_fatiezi_biaoqian).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The tapped row's state pair; index 1 holds the selection flag as a string.
                ArrayList arrayList = list.get(position);
                String isClick = (String) arrayList.get(1);
                //第二个值代表是否点击(true代表被点击)
                if("true".equals(isClick)){
                    // replaceAll flips the flag string in place inside the pair, and
                    // notifyItemChanged rebinds the row so its background matches.
                    Collections.replaceAll(list.get(position),"true","false");
                    adapter.notifyItemChanged(position);
                }else{
                    Collections.replaceAll(list.get(position),"false","true");
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    //选取图片回调接口
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the gallery pick started from the image button; a cancelled pick
        // returns without a result code of RESULT_OK and is ignored.
        if(requestCode == 1 &&resultCode == RESULT_OK){
            if (data != null){
                try {
                    //获取图片的真实路径
                    Uri selectedImage = data.getData();
                    Log.i("devlog","selectedImage==="+selectedImage);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Resolves the picked Uri to a file path through the DATA column so the file
                    // extension can be read; any exception in this block ends in the failure
                    // toast.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String realPathFromUri;
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        realPathFromUri = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                    Log.i("devlog","realPathFromUri==="+realPathFromUri);
                    //获取图片的后缀
                    int i = realPathFromUri.lastIndexOf(".");
                    // Extension is the text after the last dot, e.g. "/sdcard/a/photo.PNG" gives
                    // "PNG"; staffFileupload later maps anything not jpg or jpeg to "jpeg".
                    int len = realPathFromUri.length();
                    String extension;
                    if (len!=0){
                         extension = realPathFromUri.substring(i + 1, len);
                    }else {
                         extension="";
                    }
                    //将图片Uri解析成bitmap，以便于加载到缩略图中
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // 4.4及以上系统使用这个方法处理图片
                        Bitmap bitmap = ImgUtil.handleImageOnKitKat(this,data);
                        // The bitmap is decoded from the Intent by a helper chosen by platform
                        // level, then compressed and uploaded.
                        staffFileupload(bitmap,extension);
                    } else {
                        // 4.4以下系统使用这个方法处理图片
                        Bitmap bitmap = ImgUtil.handleImageBeforeKitKat(this,data);
                        staffFileupload(bitmap,extension);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(this,"获取图片失败");
                }
            }
        }
    }

    /**
     * 请求标签列表
     */
    private void getBiaoQianList() {
        // Without decrypted user codes no request is made and the tag row stays empty.
        if(user_acode==null||user_zcode==null){
            return;
        }
        NewHRUtil.Find("bq", "acode", user_acode, "uid", user_zcode, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetBiaoQianListBean parse = ParseDataUtil.parse(result, GetBiaoQianListBean.class);
                if("0003".equals(parse.getCode())){
                    List<GetBiaoQianListBean.ResultBean> result1 = parse.getResult();
                    // Layout setup runs on each successful response, so it is redone whenever the
                    // list is refreshed after adding a tag.
                    rv_activity_fatiezi_biaoqian.setHasFixedSize(true);
                    rv_activity_fatiezi_biaoqian.setItemAnimator(new DefaultItemAnimator());
                    //设置横向排列
                    LinearLayoutManager layoutManager = new LinearLayoutManager(FaTieZiActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_activity_fatiezi_biaoqian.setLayoutManager(layoutManager);
                    // An empty result keeps the previous adapter, if any, in place.
                    if(result1.size()!=0) {
                        // The selection list is cleared before a new adapter is attached so
                        // onBindViewHolder rebuilds one pair per tag in adapter order.
                        list.clear();
                        adapter = new MyRecycleviewAdapter(result1);
                        rv_activity_fatiezi_biaoqian.setAdapter(adapter);
                    }

                }else{
                    ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                    return;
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
    }

    /**
     * 上传图片
     */
    public void staffFileupload(Bitmap bitmap,String extension){
        //把bitmap转成流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The image is always re-encoded as JPEG at quality 100, whatever the original file format
        // was.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        //把流数据转成base64编码的字符串
        byte[] byteArray = bos.toByteArray();
        String encodeToString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        Log.i("图片base64",encodeToString);

        // The data URI label is forced to jpeg unless the file was already jpg or jpeg, keeping it
        // consistent with the JPEG bytes, e.g. "png" becomes "jpeg".
        if (!extension.equalsIgnoreCase("jpg") && !extension.equalsIgnoreCase("jpeg")){
            extension="jpeg";
        }
        String pic="data:image/"+extension+";base64,"+encodeToString;
        //弹窗设置
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,R.style.RandomDialog);
        // A non-cancelable loading dialog blocks further input until the upload callback stops the
        // spinner and dismisses it.
        View root = View.inflate(this, R.layout.pic_upload, null);
        law_shuati_dowload = (RotateLoading) root.findViewById(R.id.pic_upload_loading);
        law_shuati_dowload.start();
        builder.setView(root);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        //网络请求
        Log.i("devlog","上传的pic=="+pic);
        // Sends the post type id and the data URI; success and failure both dismiss the dialog,
        // while onCancelled leaves it open.
        NewHRUtil.updatePic("upload","acode", user_acode, "uid", user_zcode, "tz_id", id, "pic", pic,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
            PicUpLoadBean parse = ParseDataUtil.parse(result, PicUpLoadBean.class);
            if("0003".equals(parse.getCode())){
                law_shuati_dowload.stop();
                dialog.dismiss();
                //服务器保存的地址
                String result1 = parse.getResult();
                // Every successful upload is recorded, even if its img tag is later deleted from
                // the body; FaTieZi filters those out.
                pics=pics+result1+",";
                Log.i("图片上传结果",result);
                Log.i("服务器保存的对应图片地址为",result1);

                /**
                 * 插入图片的操作
                 */
                //创建一个imgspan
                ImageSpan imageSpan = new ImageSpan(FaTieZiActivity.this,bitmap);
                //创建一个spannableString
                String path="<img src=\""+result1+"\" >";

                // The span covers the whole img tag text, so the body shows the thumbnail while
                // getText still holds the tag that is submitted.
                SpannableString spannableString = new SpannableString(path);
                //span的起始位置
                spannableString.setSpan(imageSpan,0,path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                //把spannableString添加到光标所在处
                //获取光标插入的位置
                int index = et_activity_fatiezi_content.getSelectionStart();
                //获取原来输入的editable对象
                Editable editable = et_activity_fatiezi_content.getEditableText();
                // Inserts at the cursor only when it is strictly inside the text; a cursor at
                // position 0 or at the end appends, so an image is never put before existing text.
                if(index!=0&&index!=editable.length()){
                    //处理可以添加的情况
                    editable.insert(index,spannableString);
                }else{
                    //直接在后面追加
                    editable.append(spannableString);
                }
                System.out.println("插入的图片："+spannableString.toString());

                }else{
                // A non-"0003" response removes the dialog and shows the server message; nothing
                // is added to pics or the body.
                law_shuati_dowload.stop();
                dialog.dismiss();
                ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            // Network failure also dismisses the blocking dialog so the screen stays usable.
            law_shuati_dowload.stop();
            dialog.dismiss();
            ToastUtil.showToast(FaTieZiActivity.this,"获取图片失败");
            Log.i("上传图片",String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 外接文本监听器
     */
    public abstract class MyEditTextChangeListener implements TextWatcher {

        /**
         * Empty bodies leave only onTextChanged for the two counter listeners to implement.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public abstract void onTextChanged(CharSequence s, int start, int before, int count);

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Shows the server's tags as a horizontal row and, while binding, makes sure list has a state
     * pair for each position up to the one being bound.
     */
    public class MyRecycleviewAdapter extends RecyclerView.Adapter<MyRecycleviewAdapter.ViewHolder> {
        private List<GetBiaoQianListBean.ResultBean> parse;
        private String flag = "";
        public MyRecycleviewAdapter(List<GetBiaoQianListBean.ResultBean> parse) {
            this.parse = parse;
        }

        @Override
        public MyRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_fatiezi_rv_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyRecycleviewAdapter.ViewHolder holder, int position) {
            // The label comes from the adapter's own list; the selection state comes from the
            // activity's list at the same index.
            holder.bt.setText(parse.get(position).getTitle());

            // Pairs are appended in index order using parse.get(list.size()), so entry i always
            // holds tag i's id. Example: with list empty, binding position 2 first adds pairs for
            // tags 0, 1 and 2, all "false".
            ArrayList arrayList = new ArrayList();

            //每个标签记录为[标签id, 是否选中]
            while(list.size()<=position){
                arrayList = new ArrayList();
                arrayList.add(parse.get(list.size()).getId());
                arrayList.add("false");
                list.add(arrayList);
            }

                // A selected tag gets the biaoqian_normal background, an unselected one biaoqian;
                // rebinding after a click therefore reflects the flipped flag.
                if("true".equals(list.get(position).get(1))&&list.size()!=0){
                holder.bt.setBackgroundResource(R.drawable.biaoqian_normal);
                }else{
                holder.bt.setBackgroundResource(R.drawable.biaoqian);
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the server list, not the selection list, which may be shorter
            // until rows bind.
            return parse.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            TextView bt;
            /**
             * Holds the single tag label view of each row.
             */
            public ViewHolder(View inflate) {
                super(inflate);
                //标签
                bt = (TextView) inflate.findViewById(R.id.bt_activity_fatiezi_rv_item);
            }
        }

    }

    /**
     * 输入语音录制部分
     */
    private void YuYinShow() {

        // Both areas are disabled during the swap; the voice icon's handler re-enables them right
        // after calling this method.
        ll_activity_fatiezi_biaoqian.setEnabled(false);
        arb_activity_fatiezi.setEnabled(false);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.left_out);
        ll_activity_fatiezi_biaoqian.setVisibility(View.VISIBLE);
        ll_activity_fatiezi_biaoqian.startAnimation(animation);
        // Hides the tag row only when its slide-out animation ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_activity_fatiezi_biaoqian.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The record button is made visible before its slide-in so the animation is drawn.
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.right_in);
        arb_activity_fatiezi.setVisibility(View.VISIBLE);
        arb_activity_fatiezi.startAnimation(animation1);

    }
    /**
     * 输入标签部分
     */
    public void BiaoQianShow() {

        // Reverse of YuYinShow: the tag row slides in while the record button slides out.
        ll_activity_fatiezi_biaoqian.setEnabled(false);
        arb_activity_fatiezi.setEnabled(false);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.left_in);
        ll_activity_fatiezi_biaoqian.setVisibility(View.VISIBLE);
        ll_activity_fatiezi_biaoqian.startAnimation(animation);

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.right_out);
        arb_activity_fatiezi.setVisibility(View.VISIBLE);
        arb_activity_fatiezi.startAnimation(animation1);
        // The record button is set to GONE only when its slide-out finishes.
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                arb_activity_fatiezi.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 删除录音文件夹中的文件
     */
    public static void deleteDirWihtFile(File file) {
        // Returns quietly for null, missing or non-directory input, so deleting with no recordings
        // on disk is a no-op.
        if (file == null || !file.exists() || !file.isDirectory())
            return;
        // Only files are deleted; subdirectories are walked recursively but remain, empty,
        // afterwards.
        for (File file2 : file.listFiles()) {
            if (file2.isFile()) {
                file2.delete();
            } else if (file2.isDirectory()) {
                deleteDirWihtFile(file2); // 递归的方式处理子文件夹
            }
        }
    }

    /**
     * 上传语音
     */
    private void upLoadVoice(String file_path) {

        //创建弹窗
        android.app.AlertDialog.Builder fatiezi_builder = new android.app.AlertDialog.Builder(FaTieZiActivity.this, R.style.RandomDialog);
        // Builds the posting progress dialog once; the same dialog and spinner are passed on to
        // FaTieZi, which closes them on every outcome it handles.
        View fatiezi_root = View.inflate(FaTieZiActivity.this, R.layout.law_shuati_download, null);
        fatiezi_loading = (RotateLoading) fatiezi_root.findViewById(R.id.law_shuati_dowload);
        TextView law_shuati_tvdowload = (TextView) fatiezi_root.findViewById(R.id.law_shuati_tvdowload);
        law_shuati_tvdowload.setText("正在发帖,请稍候...");
        fatiezi_builder.setView(fatiezi_root);
        final android.app.AlertDialog fatiezi_dialog = fatiezi_builder.create();
        // The dialog cannot be dismissed by the user, so each failure branch below has to stop the
        // spinner and dismiss it.
        fatiezi_dialog.setCancelable(false);
        fatiezi_dialog.show();
        fatiezi_loading.start();

        // With no recording the upload is skipped and FaTieZi receives an empty mp3 path.
        if(!TextUtils.isEmpty(file_path.trim())){
        // The query string carries the decrypted user codes; the file at file_path is sent as the
        // body.
        NewHRUtil.uploadfile("http://api2.tourguide.example:8080/api/tz/tz.php?action=uploadmp3&acode="
                +user_acode+"&uid="+user_zcode,file_path,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                Log.i("FaTZActivity","上传语音:"+result);
                //服务器保存的地址
                Uploadmp3Bean parse = ParseDataUtil.parse(result, Uploadmp3Bean.class);
                // Success here is judged by the message text, not the "0003" code used elsewhere;
                // the returned server path is trimmed and becomes the mp3 parameter.
                if("上传成功".equals(parse.getMessage())){
                    FaTieZi(fatiezi_dialog, fatiezi_loading,parse.getResult().trim());
                }else{
                    ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                    fatiezi_loading.stop();
                    fatiezi_dialog.dismiss();
                    return;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(FaTieZiActivity.this,ex.getMessage());
                fatiezi_loading.stop();
                fatiezi_dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
        }else{
            // An empty mp3 path is sent when there is no voice.
            String mp3_file_path="";
            FaTieZi(fatiezi_dialog, fatiezi_loading,mp3_file_path);
        }

    }

    /**
     * 发送帖子
     */
    public void FaTieZi( final android.app.AlertDialog fatiezi_dialog,final RotateLoading fatiezi_loading,final String mp3_file_path){

        //请求接口
        if(user_acode==null||user_zcode==null) {
            ToastUtil.showToast(this, "请先登录后再发帖");
            fatiezi_loading.stop();
            fatiezi_dialog.dismiss();
            return;
        }
            //判断标题，内容和音频是否为空
            if(et_activity_fatiezi_title.getText().toString().trim().length()==0){
                ToastUtil.showToast(this,"标题不能为空");
                fatiezi_loading.stop();
                fatiezi_dialog.dismiss();
                return;
            }else if(et_activity_fatiezi_content.getText().toString().trim().length()==0&& TextUtils.isEmpty(voice_file_path)){
                ToastUtil.showToast(this,"请填写内容或发表语音");
                fatiezi_loading.stop();
                fatiezi_dialog.dismiss();
                return;
            }else{
                // Collects the ids of all selected tags, e.g. pairs [3,"true"], [5,"false"],
                // [8,"true"] give "3,8," before the trailing comma is removed.
                String tiezi_biaoqiancontent = "";
                for(ArrayList arrayList:list){
                    String isTrue = (String) arrayList.get(1);
                    if("true".equals(isTrue)){
                        String bqid = (String) arrayList.get(0);
                        tiezi_biaoqiancontent +=bqid+",";
                    }
                }

               String biaoqian="";

                // With no selected tags bq_id is sent as an empty string.
                if (tiezi_biaoqiancontent.length()!=0){
                     biaoqian = tiezi_biaoqiancontent.substring(0,tiezi_biaoqiancontent.length()-1);
                }

                // Keeps only image paths that still appear in the body. Example: pics
                // "a.jpg,b.jpg," with only a.jpg in the body gives "a.jpg". With pics empty, split
                // yields one "" that always matches, giving "," and then "".
                String[] split = pics.split(",");
                String new_pics="";
                for(String pic:split){
                    boolean contains = et_activity_fatiezi_content.getText().toString().contains(pic.trim());
                    if(contains){
                        new_pics+=pic+",";
                    }
                }
                // pics is overwritten with the filtered list, so a failed post followed by another
                // submit filters the already filtered list.
                pics = new_pics.length()!=0 ? new_pics.substring(0,new_pics.length()-1) : "";

                // The body is sent as entered text including the img tags; qz_id is a fixed value
                // and tz_type_id is the id from the Intent.
                NewHRUtil.SendTieZi("tjtz",
                        "acode", user_acode,
                        "uid", user_zcode,
                        "qz_id", "10052",
                        "tz_type_id", id,
                        "title", et_activity_fatiezi_title.getText().toString().trim(),
                        "content", et_activity_fatiezi_content.getText().toString(),
                        "bq_id", biaoqian,
                        "pic",pics,
                        "mp3",mp3_file_path,
                        "mp3_sc",voice_file_timelength+"",
                        new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        FaTieZiBean parse = ParseDataUtil.parse(result, FaTieZiBean.class);
                        // On code "0003" the collected images are cleared and the screen closes;
                        // any other code keeps the screen open so the user can retry.
                        if("0003".equals(parse.getCode())){
                            pics="";
                            ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                            fatiezi_loading.stop();
                            fatiezi_dialog.dismiss();

                            // Closing the activity triggers onDestroy, which releases the shared
                            // player.
                            FaTieZiActivity.this.finish();
                        }else{
                            fatiezi_loading.stop();
                            fatiezi_dialog.dismiss();
                            ToastUtil.showToast(FaTieZiActivity.this,parse.getMessage());
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                       // Failure and cancellation both remove the blocking dialog and show the
                       // reported message.
                       fatiezi_loading.stop();
                        fatiezi_dialog.dismiss();
                        ToastUtil.showToast(FaTieZiActivity.this,ex.getMessage());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        fatiezi_loading.stop();
                        fatiezi_dialog.dismiss();
                        ToastUtil.showToast(FaTieZiActivity.this,cex.getMessage());
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses with the screen and resumes in onResume.
        RecorderMediaPlayerManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whatever the shared player had paused in onPause.
        RecorderMediaPlayerManager.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player when the screen is destroyed so a recording playing here does
        // not outlive it.
        RecorderMediaPlayerManager.release();
    }
}
