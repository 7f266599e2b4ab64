/*
 * Holder for an upload reply with message and result strings only, and no code field.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 帖子语音上传
 */

public class Uploadmp3Bean {
    private String message;
    private String result;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
