/*
 * Holds unionid and error_description strings from a QQ lookup; either is null when absent.
 */
package com.cyvato.tourguidepass.bean;

/**
 * QQ unionid
 */

public class GetQQUnionIdBean {
    private String unionid;
    private String error_description;

    public String getUnionid() {
        return unionid;
    }

    public String getError_description() {
        return error_description;
    }
}
