// Stand-in for xUtils 2 RequestCallBack (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http.a;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.c;

public abstract class d<T> {
    protected Object userTag;

    public d() {
    }

    public d(Object userTag) {
        this.userTag = userTag;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public void onCancelled() {
    }

    public abstract void onSuccess(c<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
