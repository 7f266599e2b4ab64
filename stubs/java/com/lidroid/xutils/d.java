// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.b;
import com.lidroid.xutils.http.client.HttpRequest;

public class d {
    private int timeout = 15000;

    /** configTimeout */
    public d b(int ms) {
        timeout = ms;
        return this;
    }

    /** send */
    public <T> HttpHandler<T> a(HttpRequest.HttpMethod method, String url, b params,
            com.lidroid.xutils.http.a.d<T> callBack) {
        params.req.method = method.name();
        params.req.url = url;
        params.req.connectTimeout = timeout;
        params.req.readTimeout = timeout;
        return new HttpHandler<T>(params.req, callBack);
    }

    /** send */
    public <T> HttpHandler<T> a(HttpRequest.HttpMethod method, String url, com.lidroid.xutils.http.a.d<T> callBack) {
        return a(method, url, new b(), callBack);
    }
}
