// Stand-in for xUtils 3 BaseParams (org.xutils.http), written from its callers.
package org.xutils.http;

public class a_2 {
    final HttpEngine req = new HttpEngine();

    /** setMultipart */
    public void a(boolean multipart) {
        req.multipart = multipart;
    }
}
