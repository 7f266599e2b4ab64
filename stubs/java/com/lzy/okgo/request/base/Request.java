// Stand-in for OkGo 3 Request (com.lzy.okgo), written from its callers.
package com.lzy.okgo.request.base;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cache.CacheMode;

import java.io.File;

import org.xutils.http.HttpEngine;

public abstract class Request {
    protected final HttpEngine req = new HttpEngine();

    protected Request(String method, String url) {
        req.method = method;
        req.url = url;
    }

    /**
     * isReplace is ignored here, so each call adds another pair even when the key was already
     * given. OkGo instead replaces that key's earlier value by default.
     */
    public Request params(String key, String value, boolean... isReplace) {
        ("GET".equals(req.method) ? req.query : req.form).add(new String[]{key, value});
        return this;
    }

    /** Nothing is cached here, which is what NO_CACHE asks for. */
    public Request cacheMode(CacheMode cacheMode) {
        return this;
    }

    /** The tag only names a request for cancelling by tag, which no caller does. */
    public Request tag(Object tag) {
        return this;
    }

    public void execute(final StringCallback callback) {
        req.start(new HttpEngine.Listener() {
            @Override
            public void onProgress(long total, long current) {
            }

            @Override
            public void onDone(Object result, Throwable error) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess((String) result);
                }
            }
        });
    }

    public void execute(final FileCallback callback) {
        req.savePath = callback.destFile.getPath();
        req.start(new HttpEngine.Listener() {
            @Override
            public void onProgress(long total, long current) {
            }

            @Override
            public void onDone(Object result, Throwable error) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess((File) result);
                }
            }
        });
    }
}
