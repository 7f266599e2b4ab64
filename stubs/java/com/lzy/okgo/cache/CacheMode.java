// Stand-in for OkGo 3 CacheMode (com.lzy.okgo), written from its callers.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
