// Stand-in for OkGo 3 PostRequest (com.lzy.okgo), written from its callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest extends Request {
    public PostRequest(String url) {
        super("POST", url);
    }

    public PostRequest isMultipart(boolean isMultipart) {
        req.multipart = isMultipart;
        return this;
    }
}
