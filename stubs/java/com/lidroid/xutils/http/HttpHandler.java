// Stand-in for xUtils 2 HttpHandler (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.xutils.http.HttpEngine;

public class HttpHandler<T> {
    private final HttpEngine req;

    public HttpHandler(final HttpEngine req, final RequestCallBack<T> callBack) {
        this.req = req;
        HttpEngine.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        req.start(new HttpEngine.Listener() {
            @Override
            public void onProgress(long total, long current) {
                callBack.onLoading(total, current, false);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onDone(Object result, Throwable error) {
                if (req.isCancelled()) {
                    callBack.onCancelled();
                } else if (error != null) {
                    String msg = req.status == 416 ? "maybe the file has downloaded completely"
                            : error.getMessage() != null ? error.getMessage() : error.toString();
                    callBack.onFailure(new HttpException(msg, error), msg);
                } else {
                    // ResponseInfo here carries only the result, while the xUtils 2 one also holds
                    // the status code, reason phrase, headers and content length.
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            }
        });
    }

    public void cancel() {
        req.cancel();
    }
}
