// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> extends c<T> {
    public T result;

    public ResponseInfo(T result) {
        this.a = result;
        this.result = result;
    }
}
