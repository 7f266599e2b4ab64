// Stand-in for OkGo 3 OkGo (com.lzy.okgo), written from its callers.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class b_2 {

    /** get */
    public static GetRequest a(String url) {
        return new GetRequest(url);
    }

    /** post */
    public static PostRequest b(String url) {
        return new PostRequest(url);
    }
}
