// Stand-in for OkGo 3 FileCallback (com.lzy.okgo), written from its callers.
package com.lzy.okgo.callback;

import java.io.File;

public abstract class FileCallback {
    public final File destFile;

    public FileCallback(String destFileDir, String destFileName) {
        destFile = new File(destFileDir, destFileName);
    }

    public abstract void onSuccess(File file);

    public void onError(Throwable ex) {
    }
}
