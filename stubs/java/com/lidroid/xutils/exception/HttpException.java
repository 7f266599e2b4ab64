// Stand-in for xUtils 2 HttpException (com.lidroid.xutils), written from its callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
