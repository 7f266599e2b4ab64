// Stand-in for the QQ Connect SDK's Tencent (com.tencent.tauth), written from its callers: no QQ app here, so login is cancelled and no session is ever valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    // 登录从不成功，没有 QQ 会话可保存
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return token;
    }

    // 没有 QQ 可验证，会话从不有效
    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return -1;
    }

    public void logout(Context context) {
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
