/*
 * Read-only holder for order parameters returned in one response: an error message, partner,
 * seller, privateKey and notify_url, all Strings with getters only.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 支付宝下单参数
 */

public class SavePayOrderBean {
    private String errorMessage;
    private String partner;
    private String seller;
    private String privateKey;
    private String notify_url;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPartner() {
        return partner;
    }

    public String getSeller() {
        return seller;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
