/*
 * Shows one guide script with its comments and an audio player. initData reads an ID from the
 * intent and fetches the script detail. The detail response then triggers a fetch of comment page
 * 1, which builds the adapter and prepares the MP3 for streaming. Swipe refresh reloads page 1
 * into the same shared pllist, and load-more appends later pages while page_now stays within
 * page_all. The public methods isPlay, updateProgress and savePL take widgets as arguments and are
 * not called from this class's own listeners. They all share mMediaPlayer, adapter and
 * parse_details.
 */
package com.cyvato.tourguidepass.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.melnykov.fab.FloatingActionButton;
import com.cyvato.tourguidepass.R;
import com.cyvato.tourguidepass.adapter.AddressLvItemHeaderBottomAdapter;
import com.cyvato.tourguidepass.base.BaseActivity;
import com.cyvato.tourguidepass.bean.GetDaoyouciPLBean;
import com.cyvato.tourguidepass.bean.GetDaoyouciShow;
import com.cyvato.tourguidepass.utils.AESUtil;
import com.cyvato.tourguidepass.utils.H5Del;
import com.cyvato.tourguidepass.utils.NewHRUtil;
import com.cyvato.tourguidepass.utils.ParseDataUtil;
import com.cyvato.tourguidepass.utils.SpUtils;
import com.cyvato.tourguidepass.utils.ToastUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player callbacks and both swipe listeners itself, so each is registered by
 * passing this.
 */
public class Address_LvItemActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener {
    private RecyclerView rv_activity_address;
    private ImageView iv_activity_address_back, iv_activity_address_share;
    private FloatingActionButton fab_activity_addresslvltem;
    private SwipeToLoadLayout swipetoloadlayout_activity_address;
    /**
     * page_all is the server's page count and stays 0 until the first comment response arrives.
     * page_now starts at 1 because the first comment request always asks for page 1.
     */
    private int page_all = 0;
    private int page_now = 1;
    /**
     * id goes into every comment request and into the share links. mp3 holds the trimmed audio URL
     * taken from the detail.
     */
    private String id, pic, mp3, title;
    private AddressLvItemHeaderBottomAdapter adapter;
    private GetDaoyouciShow parse_details;
    /**
     * The same list instance is handed to the adapter, so refresh and load-more change it in place
     * rather than replacing it.
     */
    List<GetDaoyouciPLBean.PllistBean> pllist;
    /**
     * 播放---------------------
     */
    private static final String TAG = "MediaPlayer";
    public MediaPlayer mMediaPlayer;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * videoTime is the duration in milliseconds, set in onPrepared. videoTime_ing and progress_ing
     * keep the last position and percent computed by the progress handler.
     */
    public long videoTime;
    public long videoTime_ing;
    public int progress_ing;
    /**
     * Set true when playback completes and the source is prepared again, and set false when isPlay
     * starts playback.
     */
    public boolean isFinsh;
    public static final int HANDER_UPDATE = 1;
    /**
     * Rebuilt on every updateProgress call, bound to the looper of the calling thread.
     */
    private Handler mHandler;
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_address);
        rv_activity_address = (RecyclerView) this.findViewById(R.id.swipe_target);
        fab_activity_addresslvltem = (FloatingActionButton) this.findViewById(R.id.fab_activity_addresslvltem);
        iv_activity_address_back = (ImageView) this.findViewById(R.id.iv_activity_address_back);
        iv_activity_address_share = (ImageView) this.findViewById(R.id.iv_activity_address_share);
        swipetoloadlayout_activity_address = (SwipeToLoadLayout) this.findViewById(R.id.swipetoloadlayout_activity_address);
    }

    @Override
    public void initData() {
        /**播放---------------------*/
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        // Hardware volume keys adjust the music stream, which is the one the player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        // The "ID" and "sousuo" flags run identical branches. With any other flag, or none, id
        // stays null, so no detail request is made and the screen stays empty.
        if (!TextUtils.isEmpty(flag) && "ID".equals(flag)) {
            id = intent.getStringExtra("ID");
            pic = intent.getStringExtra("pic");
            title = intent.getStringExtra("title") + "导游词";
            getDaoYouCiXiangQing(id);
        }
        if (!TextUtils.isEmpty(flag) && "sousuo".equals(flag)) {
            id = intent.getStringExtra("ID");
            pic = intent.getStringExtra("pic");
            title = intent.getStringExtra("title") + "导游词";
            getDaoYouCiXiangQing(id);
        }
        // Ties the button's show and hide behaviour to the list's scrolling.
        fab_activity_addresslvltem.attachToRecyclerView(rv_activity_address);
        // Keeps the display awake while this screen is visible, for example while audio plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initListener() {
        iv_activity_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Address_LvItemActivity.this.finish();
            }
        });
        swipetoloadlayout_activity_address.setOnRefreshListener(this);
        swipetoloadlayout_activity_address.setOnLoadMoreListener(this);
        fab_activity_addresslvltem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is null until the first comment page has loaded, so a tap before then
                // does nothing. Afterwards it jumps to the last row.
                if (null != adapter) {
                    rv_activity_address.scrollToPosition(adapter.getItemCount() - 1);
                    fab_activity_addresslvltem.hide();
                }
            }
        });
        iv_activity_address_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs the parsed detail, so a tap before the detail response arrives is
                // ignored.
                if (null != parse_details) {
                    String content = parse_details.getContent();
                    String delHTMLTag = H5Del.delHTMLTag(content);
                    String substring = "";
                    // HTML tags are stripped and the text is cut to 100 characters. A
                    // 250-character body shares its first 100 characters, and a 40-character body
                    // is shared whole.
                    if (delHTMLTag.length() > 100) {
                        substring = delHTMLTag.substring(0, 100);
                    } else {
                        substring = delHTMLTag;
                    }
                    showShare(substring, pic, title, parse_details.getTeacherid());
                }
            }
        });
    }

    /**
     * 导游词详情页
     *
     * @param id
     */
    private void getDaoYouCiXiangQing(final String id) {
        // An empty or null id sends no request. A non-empty response is parsed and then chained
        // into the comment fetch, so the adapter is only built once the detail exists. Errors are
        // ignored and leave the screen blank.
        if (null != id && !"".equals(id)) {
            NewHRUtil.userGetInfo("getDaoyouciShow", "ID", id, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String xiangqjg) {
                    if (!TextUtils.isEmpty(xiangqjg)) {
                        parse_details = ParseDataUtil.parse(xiangqjg, GetDaoyouciShow.class);
                        getDaoYouCiPingLun(id, parse_details);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 导游词评论列表
     *
     * @param parse_details
     */
    private void getDaoYouCiPingLun(String id, final GetDaoyouciShow parse_details) {
        if (!TextUtils.isEmpty(id)) {
            // The first load always asks for page 1. Its page_all is what onLoadMore later checks
            // against.
            NewHRUtil.userGetInfo("getDaoyouciPL", "cid", id, "page", "1", new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String pinglunjg) {
                    GetDaoyouciPLBean parse_pinglun = ParseDataUtil.parse(pinglunjg, GetDaoyouciPLBean.class);
                    page_all = parse_pinglun.getPage_all();
                    pllist = parse_pinglun.getPllist();
                    // The URL is trimmed so that a whitespace-only value counts as no audio in the
                    // length check below.
                    mp3 = parse_details.getMp3().toString().trim();
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Address_LvItemActivity.this);
                    rv_activity_address.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // 设置item动画
                    rv_activity_address.setItemAnimator(new DefaultItemAnimator());
                    rv_activity_address.setHasFixedSize(true);
                    rv_activity_address.setNestedScrollingEnabled(false);

                    // The adapter receives the detail, the pllist reference and the picture. Later
                    // in-place edits to pllist therefore show up after the notify calls.
                    adapter = new AddressLvItemHeaderBottomAdapter(Address_LvItemActivity.this, parse_details, pllist, pic);
                    rv_activity_address.setAdapter(adapter);

                    // Audio is prepared only when a URL exists. prepareAsync finishes through
                    // onPrepared, which stores the duration and redraws row 0.
                    if (mp3.length() != 0) {
                        initMP3(mp3);
                    }
                    // Replaces the completion listener installed in initData, so the activity's
                    // own onCompletion no longer runs after this point. When playback ends, this
                    // listener marks it finished, prepares the same URL again so it can be
                    // replayed, and redraws row 0.
                    mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            Log.d("tag", "播放完毕");

                            if (parse_details.getMp3().toString().trim().length() != 0) {
                                isFinsh = true;
                                initMP3(parse_details.getMp3().toString().trim());
                                adapter.notifyItemChanged(0);
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 导游词评论
     *
     * @param et_pinglun
     */
    public void savePL(EditText et_pinglun) {
        try {
            // Credentials are stored encrypted in preferences under "username" and "acode". Each
            // is decrypted with its key name.
            String username_ = SpUtils.getString(Address_LvItemActivity.this, "username", "");
            String acode_ = SpUtils.getString(Address_LvItemActivity.this, "acode", "");
            if (!TextUtils.isEmpty(username_) && !TextUtils.isEmpty(acode_)) {
                String username = AESUtil.decrypt("username", username_);
                String acode = AESUtil.decrypt("acode", acode_);
                // Posting needs a non-empty id and both decrypted values. Otherwise nothing
                // happens and no toast appears.
                if (!"".equals(id) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(acode)) {
                    String dycpl = et_pinglun.getText().toString().trim();
                    if (!TextUtils.isEmpty(dycpl)) {
                        NewHRUtil.userGet("saveDaoyouciPL", "uid", username, "acode", acode, "cid", id, "Plcontent", dycpl, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String savepl) {
                                ToastUtil.showToast(Address_LvItemActivity.this, "发表成功");
                                // Reloads page 1 so the new comment appears and paging starts
                                // over.
                                onRefresh();
                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                ToastUtil.showToast(Address_LvItemActivity.this, "发表失败");
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    } else {
                        ToastUtil.showToast(Address_LvItemActivity.this, "评论内容不能为空");

                    }
                }
            } else {
                ToastUtil.showToast(Address_LvItemActivity.this, "请先登录");
            }

        } catch (Exception e) {
            // Decryption or request-building failures land here and are only printed, with no
            // toast.
            e.printStackTrace();
        }

    }

    /**
     * 评论列表刷新
     */
    @Override
    public void onRefresh() {
        if (!TextUtils.isEmpty(id)) {
            NewHRUtil.userGetInfo("getDaoyouciPL", "cid", id, "page", "1", new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String jieguo) {
                    GetDaoyouciPLBean plRefresh = ParseDataUtil.parse(jieguo, GetDaoyouciPLBean.class);
                    List<GetDaoyouciPLBean.PllistBean> pllistRefresh = plRefresh.getPllist();
                    // If the initial load hasn't finished, there is no list or adapter to update
                    // yet, so only the spinner is stopped.
                    if (null == pllist || null == adapter) {
                        swipetoloadlayout_activity_address.setRefreshing(false);
                        return;
                    }
                    page_all = plRefresh.getPage_all();
                    // Clearing and refilling in place keeps the adapter's reference valid.
                    // Resetting page_now to 1 makes the next load-more ask for page 2.
                    pllist.clear();
                    pllist.addAll(pllistRefresh);
                    adapter.notifyDataSetChanged();
                    rv_activity_address.scrollToPosition(0);
                    page_now = 1;
                    swipetoloadlayout_activity_address.setRefreshing(false);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtil.showToast(Address_LvItemActivity.this, "刷新失败");
                    swipetoloadlayout_activity_address.setRefreshing(false);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 评论列表加载更多
     */
    @Override
    public void onLoadMore() {
        // The counter is incremented before the check. With page_all 3 and page_now 1, page 2 is
        // requested. At page_now 3 it becomes 4, which exceeds 3, so the else branch runs. The
        // counter then stays past page_all until a refresh resets it.
        page_now += 1;
        if (page_now <= page_all) {
            NewHRUtil.userGetInfo("getDaoyouciPL", "cid", id, "page", page_now + "", new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String jieguo) {
                    GetDaoyouciPLBean beaner_morepl = ParseDataUtil.parse(jieguo, GetDaoyouciPLBean.class);
                    List<GetDaoyouciPLBean.PllistBean> pllist_morepl = beaner_morepl.getPllist();
                    int size = pllist.size();
                    pllist.addAll(pllist_morepl);
                    // Positions are offset by one because row 0 holds the detail, which is the row
                    // onPrepared redraws. With 10 comments present and 10 arriving, rows 11 to 20
                    // are inserted.
                    adapter.notifyItemRangeInserted(size + 1, pllist.size() - size);
                    rv_activity_address.smoothScrollToPosition(size + 1);
                    swipetoloadlayout_activity_address.setLoadingMore(false);

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // Undoes the increment so the next pull requests the same page again.
                    page_now -= 1;
                    swipetoloadlayout_activity_address.setLoadingMore(false);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Waits 2000 ms before the toast and before stopping the load indicator, so the
            // indicator stays visible briefly.
            swipetoloadlayout_activity_address.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(Address_LvItemActivity.this, "没有更多数据了");
                    swipetoloadlayout_activity_address.setLoadingMore(false);
                }
            }, 2000);
        }


    }

    /**
     * doCleanUp clears the readiness flags before a new source is set. reset must come first
     * because MediaPlayer accepts setDataSource only in the idle state. Any exception is logged
     * and leaves the player unprepared.
     */
    public void initMP3(String mp3) {
        /**播放---------------------*/
        doCleanUp();

        try {
            // Reset so that the MediaPlayer is not pointing to another data source
            mMediaPlayer.reset();

            // Set the data source to the remote URL
            mMediaPlayer.setDataSource(mp3);

            // Trigger an asynchronous preparation of the media player so that playback can be started quickly
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }

    }

    /**
     * The icon shows the next action: play while paused, pause while playing. Calling start before
     * onPrepared has run is not guarded here.
     */
    public void isPlay(ImageView iv_item_address_playpause) {
        if (mMediaPlayer.isPlaying()) {
            iv_item_address_playpause.setBackgroundResource(R.mipmap.play);
            mMediaPlayer.pause();
        } else {
            isFinsh = false;
            iv_item_address_playpause.setBackgroundResource(R.mipmap.pause);
            mMediaPlayer.start();
        }
    }

    /**
     * 播放进度
     *
     * @param time_current
     */
    public void updateProgress(final ProgressBar pb_item_address_progressbar, final TextView time_current) {
        // Each call rebinds the handler and the timer task to the given views. The handler skips
        // ticks while the player is null or not playing. The percent is position*100/duration, so
        // 45,000 ms into a 180,000 ms track gives 25.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                    return;
                } else {
                    switch (msg.what) {
                        case HANDER_UPDATE:
                            long time = mMediaPlayer.getCurrentPosition();
                            long percent = time * 100 / videoTime;
                            videoTime_ing = time;
                            progress_ing = (int) percent;
                            time_current.setText(formatDuring(videoTime_ing));
                            pb_item_address_progressbar.setProgress(progress_ing);
                            break;
                    }
                }
            }
        };

        // Runs on the Timer's background thread, so it only posts HANDER_UPDATE messages. The
        // views are updated in handleMessage on the handler's looper.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mMediaPlayer == null) {
                    return;
                }
                // Ticks are handled on the main thread only while playing, so the bar holds still on pause.
                if (mMediaPlayer != null) {
                    Message message = Message.obtain();
                    message.what = HANDER_UPDATE;
                    mHandler.sendMessage(message);
                }
            }
        };

        // Cancels any earlier timer, so repeated calls leave only one timer running. The new one
        // ticks immediately and then every 1000 ms.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 分享
     *
     * @param title
     */
    public void showShare(String content, String iconUrl, String title, String teacherid) {
        // The same page URL, built from teacherid and id, is used for titleUrl, url and siteUrl.
        // The text is the excerpt prepared by the share button.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://www.tourshare.example/wm/WmShow_" + teacherid + "_" + id + ".html");

        // text是分享文本，所有平台都需要这个字段
        oks.setText(content);

        //分享网络图片，新浪微博分享网络图片需要通过审核后申请高级写入接口
        oks.setImageUrl(iconUrl);
        // url在微信、Facebook等平台中使用
        oks.setUrl("http://www.tourshare.example/wm/WmShow_" + teacherid + "_" + id + ".html");
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("震惊！快来看...");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("导游考试通");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://www.tourshare.example/wm/WmShow_" + teacherid + "_" + id + ".html");

        oks.show(this);
    }


    /**
     * Stores the duration in milliseconds for the percent calculation, and redraws row 0 so the
     * header can show the prepared state.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared called");
        mIsVideoReadyToBePlayed = true;

        if (mIsVideoReadyToBePlayed) {
            videoTime = mMediaPlayer.getDuration();
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onCompletion called");
        // Stops the progress ticks. This runs only until getDaoYouCiPingLun installs its own
        // completion listener.
        mTimer.cancel();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
    }

    /**
     * Resets both flags. Called before each new source and after release in onDestroy.
     */
    private void doCleanUp() {
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void releaseMediaPlayer() {
        // Set to null after release, so the handler finds null and stops touching the
        // player.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the release below, so no further ticks are posted once the
        // player is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        releaseMediaPlayer();
        doCleanUp();
    }


    /**
     * Converts milliseconds to HH:MM:SS, with hours taken modulo 24. For example, 3,725,000 ms
     * gives 1 h, 2 min and 5 s, shown as "01:02:05". A value of a full day or more wraps around.
     */
    private String formatDuring(long mss) {
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = mss % (1000 * 60 * 60) / (1000 * 60);
        long seconds = mss % (1000 * 60) / 1000;
        String time = "";
        if (hours < 10) {
            time = "0" + hours + ":" + ((minutes < 10) ? "0" + minutes : "" + minutes) + ":" + ((seconds < 10) ? ("0" + seconds) : ("" + seconds));
        } else {
            time = hours + ":" + ((minutes < 10) ? "0" + minutes : "" + minutes) + ":" + ((seconds < 10) ? ("0" + seconds) : ("" + seconds));
        }
        return time;
    }
}
