// Stand-in for xUtils 2 HttpRequest (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
