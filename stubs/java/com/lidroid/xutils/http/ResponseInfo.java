// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
