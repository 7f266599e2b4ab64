/*
 * Exam-point detail: errorCode is an int, so a missing value reads as 0, while title, content and
 * flag stay null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 考点详情
 */

public class GetKdShowBean {
    private int errorCode;
    private String title;
    private String content;
    private String flag;

    public int getErrorCode() {
        return errorCode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFlag() {
        return flag;
    }
}
