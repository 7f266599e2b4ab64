// Stand-in for OkGo 3 GetRequest (com.lzy.okgo), written from its callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest extends Request {
    public GetRequest(String url) {
        super("GET", url);
    }
}
