/*
 * Records a voice clip while the button is held and hands it to a callback when the finger lifts.
 * Pressing starts a MediaRecorder writing an AAC .m4a file and shows a dialog that a repeating
 * runnable refreshes with the elapsed time. Dragging well above the button switches to a cancel
 * state. Lifting or a cancelled gesture stops the recorder, and the outcome is then chosen: send
 * to the listener, reject as too short, or discard. mRecorder, mStartTime and mCurState are shared
 * by the touch handler, the ticker and stopRecord.
 */
package com.cyvato.tourguidepass.recorder;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvato.tourguidepass.utils.ToastUtil;

import java.io.File;
import java.util.UUID;

/**
 * 按住录音，松开结束，上滑取消；录音文件保存在 外部存储/daoyoukaoshitong/recorder/
 */
public class AudioRecorderButton extends Button {
    /**
     * The state drives both the button label and the dialog text; STATE_WANT_TO_CANCEL is entered
     * only by dragging during an active recording.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Recordings shorter than this many seconds are rejected as too short: 0.6 s is rejected, 1.2
     * s is sent.
     */
    private static final float MIN_SECONDS = 1f;
    private int mCurState = STATE_NORMAL;
    /**
     * Non-null exactly while a recording runs; the move and stop paths check it to ignore gestures
     * whose start failed.
     */
    private MediaRecorder mRecorder;
    /**
     * A fresh file for each recording; stopRecord deletes it unless it is handed to the callback.
     */
    private File mFile;
    private long mStartTime;
    private Dialog mDialog;
    private TextView mDialogText;
    private AudioFinishRecorderCallBack mListener;
    // 每秒刷新录音时长
    private Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            showState();
            // Reposts itself, so it keeps ticking until stopRecord removes it.
            postDelayed(this, 1000);
        }
    };

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        mListener = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, which would end the
                // recording with ACTION_CANCEL and discard it.
                getParent().requestDisallowInterceptTouchEvent(true);
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // 手指移出按钮上方一定距离即为取消
                    boolean cancel = event.getY() < -getResources().getDisplayMetrics().density * 50;
                    // With density 2 the threshold is y < -100 px, more than 50 dp above the top
                    // edge; moving back below it resumes the recording state.
                    mCurState = cancel ? STATE_WANT_TO_CANCEL : STATE_RECORDING;
                    showState();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lift while still in the recording state sends; ACTION_CANCEL or a lift in
                // the cancel zone discards the file.
                stopRecord(event.getAction() == MotionEvent.ACTION_UP && mCurState == STATE_RECORDING);
                break;
        }
        super.onTouchEvent(event);
        // Always consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), "daoyoukaoshitong" + File.separator + "recorder");
        dir.mkdirs();
        mFile = new File(dir, UUID.randomUUID().toString() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and nulling leaves the view idle, so the following move and up events are
            // ignored.
            mRecorder.release();
            mRecorder = null;
            ToastUtil.showToast(getContext(), "无法录音，请检查录音权限");
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        mCurState = STATE_RECORDING;
        // The dialog is built once and reused; stopRecord relies on it existing whenever mRecorder
        // is set.
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogText = new TextView(getContext());
            int pad = (int) (getResources().getDisplayMetrics().density * 24);
            mDialogText.setPadding(pad, pad, pad, pad);
            mDialogText.setGravity(Gravity.CENTER);
            mDialog.setContentView(mDialogText);
        }
        mDialog.show();
        // The first showState runs at once, then about every second.
        post(mTimeRunnable);
    }

    private void showState() {
        // Whole seconds, truncated: 2.9 s shows as 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        setText(mCurState == STATE_WANT_TO_CANCEL ? "松开 取消" : "松开 结束");
        mDialogText.setText(seconds + "\"\n" + (mCurState == STATE_WANT_TO_CANCEL ? "松开手指，取消发送" : "手指上滑，取消发送"));
    }

    private void stopRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        // The ticker is stopped first so showState does not run after teardown.
        removeCallbacks(mTimeRunnable);
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时stop会失败
            stopped = false;
        }
        mRecorder.release();
        mRecorder = null;
        mDialog.dismiss();
        mCurState = STATE_NORMAL;
        setText("按住 说话");
        // Send at 0.6 s gives a toast and deletion; send at 3.2 s with a listener keeps the file;
        // cancel or no listener deletes silently.
        if (send && (!stopped || seconds < MIN_SECONDS)) {
            ToastUtil.showToast(getContext(), "录音时间过短");
        } else if (send && mListener != null) {
            mListener.onFinish(seconds, mFile.getAbsolutePath());
            return;
        }
        mFile.delete();
    }

    /**
     * Gets the fractional duration and the absolute path of the kept file.
     */
    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

}
