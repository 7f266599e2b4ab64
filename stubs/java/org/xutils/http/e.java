// Stand-in for xUtils 3 RequestParams (org.xutils.http), written from its callers.
package org.xutils.http;

import java.io.File;

public class e extends a_2 {

    public e(String url) {
        req.url = url;
        req.viaTemp = true;
    }

    /** addQueryStringParameter */
    public void c(String name, String value) {
        req.query.add(new String[]{name, value});
    }

    /** addBodyParameter */
    public void d(String name, String value) {
        req.form.add(new String[]{name, value});
    }

    /** addBodyParameter(name, file, contentType) */
    public void a(String name, File file, String contentType) {
        req.files.add(new Object[]{name, file, contentType});
    }

    /** setConnectTimeout */
    public void a(int ms) {
        req.connectTimeout = ms;
    }

    /** setReadTimeout */
    public void b(int ms) {
        req.readTimeout = ms;
    }

    /** setSaveFilePath */
    public void h(String path) {
        req.savePath = path;
    }

    /** setAutoResume */
    public void e(boolean autoResume) {
        req.autoResume = autoResume;
    }

    /** setAutoRename */
    public void f(boolean autoRename) {
        req.autoRename = autoRename;
    }

    /** a third download option the callers set to true; this stand-in needs nothing for it */
    public void d(boolean cancelFast) {
    }
}
