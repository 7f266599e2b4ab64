// Stand-in for xUtils 2 RequestCallBack (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.c;

public abstract class RequestCallBack<T> extends d<T> {

    @Override
    public void onSuccess(c<T> responseInfo) {
        onSuccess((ResponseInfo<T>) responseInfo);
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);
}
