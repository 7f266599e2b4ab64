/*
 * User profile holder with a getter and a setter for every field. Most values are strings. xueshi
 * is a double, and YHQ and TKflag are ints, so they default to 0 when unset, while the string
 * fields default to null. Accessor names follow the field capitals, such as getNicename for
 * Nicename and getYHQ for YHQ.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 获取用户信息
 */

public class GetUserInfoBean {

    /**
     * Field names start with capitals and are used exactly as written; any name-based mapping must
     * match that spelling.
     */
    private String Nicename;
    private String Sex;
    private String Address;
    private String Mobile;
    private String Email;
    private String Jifen;
    private String Money;
    /**
     * The only fractional field, so callers get 0.0 rather than null when it is absent.
     */
    private double xueshi;
    private String HeadPic;
    private int YHQ;//优惠券
    private String taocan;
    private int TKflag;//特快通过标记
    /**
     * Kept as a string; this class does not parse it into a time type.
     */
    private String yhq_time;
    public String getYhq_time() {
        return yhq_time;
    }

    public void setYhq_time(String yhq_time) {
        this.yhq_time = yhq_time;
    }


    public int getTKflag() {
        return TKflag;
    }

    public void setTKflag(int TKflag) {
        this.TKflag = TKflag;
    }

    public int getYHQ() {
        return YHQ;
    }

    public void setYHQ(int YHQ) {
        this.YHQ = YHQ;
    }

    public String getTaocan() {
        return taocan;
    }

    public void setTaocan(String taocan) {
        this.taocan = taocan;
    }


    public String getNicename() {
        return Nicename;
    }

    public void setNicename(String Nicename) {
        this.Nicename = Nicename;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getJifen() {
        return Jifen;
    }

    public void setJifen(String Jifen) {
        this.Jifen = Jifen;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public double getXueshi() {
        return xueshi;
    }

    public void setXueshi(double xueshi) {
        this.xueshi = xueshi;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String HeadPic) {
        this.HeadPic = HeadPic;
    }
}
