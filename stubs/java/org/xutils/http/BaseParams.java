// Stand-in for xUtils 3 BaseParams (org.xutils.http), written from its callers.
package org.xutils.http;

public class BaseParams {
    final HttpEngine req = new HttpEngine();

    public void setMultipart(boolean multipart) {
        req.multipart = multipart;
    }
}
