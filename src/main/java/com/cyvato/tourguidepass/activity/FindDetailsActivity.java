/*
 * Shows one post with its comments and lets the user comment on the post or reply to a comment.
 * initData reads the post id and decrypts the stored user codes, then getTieZiXiangQing loads the
 * post into a new adapter on the list. The public fields select_position, ZiPl, ppid and pp_hint
 * drive reply mode for EditTextChoose, sendPingLun and the reload. No method here assigns them,
 * apart from clearing ZiPl after a reload. A successful send clears the input and reloads the
 * whole post.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.FindDetailsHeaderBottomAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetTzxqBean;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.KeyBoardUtils;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import org.xutils.common.Callback;

/**
 * 帖子详情：帖子内容、评论列表，发表评论和回复评论
 */
public class FindDetailsActivity extends BaseActivity {

    private TextView tv_activity_finddetails_back;
    private RecyclerView rv_activity_finddetails;
    private EditText et_activity_finddetails_pinglun;
    private Button bt_activity_finddetails_send;
    //帖子id
    private String id;
    /**
     * Decrypted login codes. They stay null when a stored value is empty or decryption throws, and
     * sendPingLun treats null as not logged in.
     */
    private String user_acode;
    private String user_zcode;
    /**
     * A new adapter replaces this on every successful load, so the list is rebuilt rather than
     * updated in place.
     */
    private FindDetailsHeaderBottomAdapter adapter;
    //回复的评论所在位置
    public int select_position;
    //true为回复评论，false为评论帖子
    public boolean ZiPl;
    //回复的评论id
    public String ppid;
    //回复评论时输入框的提示
    public String pp_hint;

    @Override
    public void initView() {
        setContentView(R.layout.activity_finddetails);
        tv_activity_finddetails_back = (TextView) findViewById(R.id.tv_activity_finddetails_back);
        rv_activity_finddetails = (RecyclerView) findViewById(R.id.rv_activity_finddetails);
        et_activity_finddetails_pinglun = (EditText) findViewById(R.id.et_activity_finddetails_pinglun);
        bt_activity_finddetails_send = (Button) findViewById(R.id.bt_activity_finddetails_send);
        rv_activity_finddetails.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The post id is read only when the flag extra is "id". Otherwise id stays null and is
        // still sent to the server.
        String flag = intent.getStringExtra("flag");
        if ("id".equals(flag)) {
            id = intent.getStringExtra("id");
        }
        //返回帖子列表时定位到原来的位置
        String position = intent.getStringExtra("position");
        // setResult runs before anything else, so the caller gets code 11 with the position
        // however this screen is closed. With no position extra, no result is set.
        if (!TextUtils.isEmpty(position)) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(11, data);
        }

        String acode = SpUtils.getString(this, "acode", "");
        String zcode = SpUtils.getString(this, "zcode", "");
        // Both stored codes must be non-empty. If only the second decrypt throws, user_acode is
        // set while user_zcode stays null, and that still blocks commenting.
        if (!TextUtils.isEmpty(acode) && !TextUtils.isEmpty(zcode)) {
            try {
                user_acode = AESUtil.decrypt("acode", acode);
                user_zcode = AESUtil.decrypt("zcode", zcode);
                Log.i("用户ID", user_zcode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs after decoding because the request sends the codes as uid and acode.
        getTieZiXiangQing();
    }

    @Override
    public void initListener() {
        tv_activity_finddetails_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_activity_finddetails_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPingLun();
            }
        });
    }

    /**
     * 获取帖子详情和评论
     */
    private void getTieZiXiangQing() {
        NewHRUtil.Find("tzxq", "tz_id", id, "uid", user_zcode, "acode", user_acode, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                GetTzxqBean bean = ParseDataUtil.parse(result, GetTzxqBean.class);
                // Only code "0003" builds the list. Any other code shows the server's message
                // instead.
                if ("0003".equals(bean.getCode())) {
                    adapter = new FindDetailsHeaderBottomAdapter(FindDetailsActivity.this, bean.getResult(), id, user_zcode, user_acode);
                    rv_activity_finddetails.setAdapter(adapter);
                    if (ZiPl) {//回复后定位到该评论
                        // The list position is select_position plus one, so select_position 2
                        // scrolls to position 3. Clearing ZiPl afterwards makes the next send
                        // comment on the post unless a reply is chosen again.
                        rv_activity_finddetails.scrollToPosition(select_position + 1);
                        ZiPl = false;
                    }
                } else {
                    ToastUtil.showToast(FindDetailsActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(FindDetailsActivity.this, "加载错误");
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
     * 弹出输入框，回复评论时提示回复的对象
     */
    public void EditTextChoose() {
        // pp_hint is used only while ZiPl is true. Focus is requested before the keyboard opens so
        // the keyboard targets this field.
        et_activity_finddetails_pinglun.setHint(ZiPl ? pp_hint : "说点什么吧...");
        et_activity_finddetails_pinglun.requestFocus();
        KeyBoardUtils.openKeybord(et_activity_finddetails_pinglun, this);
    }

    /**
     * 发表评论，ZiPl为true时回复评论ppid
     */
    private void sendPingLun() {
        String content = et_activity_finddetails_pinglun.getText().toString().trim();
        // Login is checked before content. Content is trimmed, so whitespace-only text counts as
        // empty.
        if (user_acode == null || user_zcode == null) {
            ToastUtil.showToast(this, "请先登录后再评论");
            return;
        }
        if (content.length() == 0) {
            ToastUtil.showToast(this, "评论内容不能为空");
            return;
        }
        // pid carries ppid for a reply and "0" for a comment on the post itself.
        NewHRUtil.Find("tjpl", "acode", user_acode, "uid", user_zcode, "tz_id", id, "pid", ZiPl ? ppid : "0", "content", content, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PingLunSuccess success = ParseDataUtil.parse(result, PingLunSuccess.class);
                // The server message is shown in every case. Only code "0003" clears the field,
                // restores the default hint, closes the keyboard and reloads, and the reload
                // scrolls to the replied comment while ZiPl is still true.
                ToastUtil.showToast(FindDetailsActivity.this, success.message);
                if ("0003".equals(success.code)) {
                    et_activity_finddetails_pinglun.setText("");
                    et_activity_finddetails_pinglun.setHint("说点什么吧...");
                    KeyBoardUtils.closeKeybord(et_activity_finddetails_pinglun, FindDetailsActivity.this);
                    getTieZiXiangQing();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(FindDetailsActivity.this, "评论失败");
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
     * Holds the code and message parsed from the comment response.
     */
    class PingLunSuccess {
        String code;
        String message;
    }
}
