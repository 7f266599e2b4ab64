// Stand-in for xUtils 3 x (org.xutils), written from its callers.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManagerImpl;

public class x {
    private static Application app;
    private static final HttpManagerImpl HTTP = new HttpManagerImpl();

    public static HttpManagerImpl http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
