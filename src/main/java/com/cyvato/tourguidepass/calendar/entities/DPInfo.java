package com.cyvato.tourguidepass.calendar.entities;

/**
 * 存储天信息类
 */
public class DPInfo {
    /** 是否选中   **/
    public boolean isChoosed = false;

    /** 是否是当前天  **/
    public boolean isToday = false;

    /** 是否是节假日   **/
    public boolean isHoliday = false;

    /** 是否是周末  **/
    public boolean isWeekend = false;

    /** 是否顺延   **/
    public boolean isDeferred = false;

    /** 是否节日  **/
    public boolean isFestival = false;

    /** 是否节气   **/
    public boolean isSolarTerms = false;

    /** 是否需要添加上下左右背景   **/
    public boolean isDecorL = false, isDecorR = false, isDecorT = false, isDecorTR = false, isDecorTL = false, isDecorBG = false;

    /** 阳历字符串   **/
    public String strG;

    /** 农历字符串  **/
    public String strF;

}
