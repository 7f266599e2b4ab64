// Stand-in for the QQ Connect SDK's UserInfo (com.tencent.connect), written from its callers: without a QQ session there is no user info to fetch, so it answers an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ 未登录", null));
    }
}
