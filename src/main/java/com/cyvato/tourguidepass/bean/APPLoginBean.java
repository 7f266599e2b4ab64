/*
 * Holds the result string of the web-login scan, which stays null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 扫码登录网页版
 */

public class APPLoginBean {
    private String result;

    public String getResult() {
        return result;
    }
}
