/*
 * Holder for an upload reply with code, message and one result string, all null until filled
 * reflectively.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 帖子图片上传
 */

public class PicUpLoadBean {
    private String code;
    private String message;
    private String result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
