// Stand-in for xUtils 3 Callback (org.xutils.common), written from its callers.
package org.xutils.common;

public interface Callback {

    /** CommonCallback */
    interface d<T> extends Callback {
        void onSuccess(T result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface CommonCallback<T> extends d<T> {
    }

    /** ProgressCallback */
    interface g<T> extends d<T> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface ProgressCallback<T> extends g<T> {
    }

    /** Cancelable */
    interface c {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
