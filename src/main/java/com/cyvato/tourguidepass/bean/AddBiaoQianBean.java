/*
 * Holds the code and message from adding a tag; both are read-only and null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 添加标签
 */

public class AddBiaoQianBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
