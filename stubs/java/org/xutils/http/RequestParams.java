// Stand-in for xUtils 3 RequestParams (org.xutils.http), written from its callers.
package org.xutils.http;

import java.io.File;

/**
 * Records each parameter and setting into the req object and returns; none of these setters sends
 * a request.
 */
public class RequestParams extends BaseParams {

    public RequestParams(String url) {
        req.url = url;
        req.viaTemp = true;
    }

    public void addQueryStringParameter(String name, String value) {
        req.query.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        req.form.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file, String contentType) {
        req.files.add(new Object[]{name, file, contentType});
    }

    public void setConnectTimeout(int ms) {
        req.connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        req.readTimeout = ms;
    }

    public void setSaveFilePath(String path) {
        req.savePath = path;
    }

    public void setAutoResume(boolean autoResume) {
        req.autoResume = autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        req.autoRename = autoRename;
    }

    /** this stand-in needs nothing for it */
    public void setCancelFast(boolean cancelFast) {
    }
}
