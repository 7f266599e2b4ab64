// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.xutils.http.HttpEngine;

public class HttpUtils {
    private int timeout = 15000;

    public HttpUtils configTimeout(int ms) {
        timeout = ms;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<T> callBack) {
        params.req.method = method.name();
        params.req.url = url;
        params.req.connectTimeout = timeout;
        params.req.readTimeout = timeout;
        return new HttpHandler<T>(params.req, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(), callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        // The configured timeout is not applied to downloads here, unlike the library, whose
        // client uses it for every request.
        HttpEngine req = new HttpEngine();
        req.url = url;
        req.savePath = target;
        req.autoResume = autoResume;
        req.autoRename = autoRename;
        return new HttpHandler<File>(req, callback);
    }
}
