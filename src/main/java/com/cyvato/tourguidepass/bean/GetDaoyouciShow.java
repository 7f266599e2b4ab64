/*
 * Guide-script detail with read-only title, info, content, mp3 and teacherid strings, each null
 * unless set; there are no nested types.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 导游词详情
 */

public class GetDaoyouciShow {
    private String title;
    private String info;
    private String content;
    private String mp3;
    private String teacherid;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getContent() {
        return content;
    }

    public String getMp3() {
        return mp3;
    }

    public String getTeacherid() {
        return teacherid;
    }
}
