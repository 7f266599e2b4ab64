/*
 * Read-only holder for a login response: thirteen fields, each exposed through one getter, with no
 * setters or constructor, so values must be written reflectively.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 登录（账号密码、QQ、微信）
 */

public class LoginBean {
    private String errorMessage;
    private String acode;
    private String username;
    private String jifen;
    /**
     * zcode, YHQ and TKflag are ints and read 0 when never filled, while the String fields read
     * null.
     */
    private int zcode;
    private String money;
    private String pwd;
    private String pic;
    private int YHQ;
    private int TKflag;
    private String taocan;
    private String nickname;
    private String yhq_time;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getAcode() {
        return acode;
    }

    public String getUsername() {
        return username;
    }

    public String getJifen() {
        return jifen;
    }

    public int getZcode() {
        return zcode;
    }

    public String getMoney() {
        return money;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPic() {
        return pic;
    }

    public int getYHQ() {
        return YHQ;
    }

    public int getTKflag() {
        return TKflag;
    }

    public String getTaocan() {
        return taocan;
    }

    public String getNickname() {
        return nickname;
    }

    public String getYhq_time() {
        return yhq_time;
    }
}
