/*
 * Tip detail with read-only title, content and teacherid strings, each null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 技巧详情
 */

public class GetJQShowBean {
    private String title;
    private String content;
    private String teacherid;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTeacherid() {
        return teacherid;
    }
}
