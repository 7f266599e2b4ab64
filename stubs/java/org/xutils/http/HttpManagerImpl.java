// Stand-in for xUtils 3 HttpManager (org.xutils.http), written from its callers.
package org.xutils.http;

import org.xutils.common.Callback;

public class HttpManagerImpl {

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return send("POST", params, callback);
    }

    private <T> Callback.Cancelable send(String method, RequestParams params, final Callback.CommonCallback<T> cb) {
        final HttpEngine req = params.req;
        req.method = method;
        final Callback.ProgressCallback<T> pcb = cb instanceof Callback.ProgressCallback ? (Callback.ProgressCallback<T>) cb : null;
        if (pcb != null) {
            HttpEngine.post(new Runnable() {
                @Override
                public void run() {
                    pcb.onWaiting();
                    pcb.onStarted();
                }
            });
        }
        req.start(new HttpEngine.Listener() {
            @Override
            public void onProgress(long total, long current) {
                if (pcb != null) {
                    // isDownloading is always true, and upload progress is never reported, unlike
                    // xUtils.
                    pcb.onLoading(total, current, true);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onDone(Object result, Throwable error) {
                if (req.isCancelled()) {
                    cb.onCancelled(new Callback.CancelledException("cancelled by user"));
                } else if (error != null) {
                    cb.onError(error, false);
                } else {
                    try {
                        // Delivers only a String, or a File when a save path is set, where xUtils
                        // converts the result to the callback's type.
                        cb.onSuccess((T) result);
                    } catch (Throwable ex) {
                        cb.onError(ex, true);
                    }
                }
                cb.onFinished();
            }
        });
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
                req.cancel();
            }
        };
    }
}
