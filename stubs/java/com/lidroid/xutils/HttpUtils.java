// Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import org.xutils.http.HttpEngine;

public class HttpUtils {

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        HttpEngine req = new HttpEngine();
        req.url = url;
        req.savePath = target;
        req.autoResume = autoResume;
        req.autoRename = autoRename;
        return new HttpHandler<File>(req, callback);
    }
}
