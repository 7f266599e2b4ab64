// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.http;

public class c<T> {
    /** result */
    public T a;
}
