/*
 * Single-field holder; pic stays null unless a reflective writer sets it.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 刷题页广告图
 */

public class ShuaTiPicBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
