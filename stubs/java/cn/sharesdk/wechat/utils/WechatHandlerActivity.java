// Stand-in for ShareSDK's WechatHandlerActivity (cn.sharesdk.wechat.utils), written from its callers: no WeChat app here, so no message from it ever arrives.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
