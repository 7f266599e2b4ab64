// Stand-in for OkGo 3 StringCallback (com.lzy.okgo), written from its callers.
package com.lzy.okgo.callback;

public abstract class StringCallback {

    public abstract void onSuccess(String body);

    public void onError(Throwable ex) {
    }
}
