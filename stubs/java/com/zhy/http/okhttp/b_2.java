// Stand-in for OkHttpUtils (com.zhy.http.okhttp), written from its callers.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class b_2 {
    private static OkHttpClient client;

    /** initClient */
    public static void a(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}
