/*
 * Holds the code and message from posting a thread; both are read-only and null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 发帖
 */

public class FaTieZiBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
