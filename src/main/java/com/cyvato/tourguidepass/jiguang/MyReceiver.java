/*
 * Broadcast receiver that filters for the push SDK's custom-message action. It copies the message
 * text and the extras string out of the incoming bundle and re-sends them as a local broadcast
 * under MainActivity's action and keys; other actions are ignored.
 */
package com.cyvato.tourguidepass.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.cyvato.tourguidepass.activity.MainActivity;

/**
 * 接收极光推送的自定义消息，转发给MainActivity
 */
public class MyReceiver extends BroadcastReceiver {
    // JPushInterface.ACTION_MESSAGE_RECEIVED, EXTRA_MESSAGE, EXTRA_EXTRA
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Needs both the matching action and a non-null extras bundle; if either is missing,
        // nothing is sent.
        if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && bundle != null) {
            String message = bundle.getString(EXTRA_MESSAGE);
            // The concatenation turns a null message into the text "null" for the log line.
            Log.i("极光—接收到自定义消息", message + "");
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(EXTRA_EXTRA));
            // LocalBroadcastManager delivers only to receivers registered in this app's process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
