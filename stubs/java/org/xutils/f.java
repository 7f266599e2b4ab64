// Stand-in for xUtils 3 x (org.xutils), written from its callers.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManagerImpl;

public class f {
    private static Application app;
    private static final HttpManagerImpl HTTP = new HttpManagerImpl();

    /** x.http() */
    public static HttpManagerImpl d() {
        return HTTP;
    }

    /** x.Ext */
    public static class a {
        /** x.Ext.init(app) */
        public static void a(Application application) {
            app = application;
        }
    }
}
