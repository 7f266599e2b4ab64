/*
 * Location of an IP address as country, province and city strings, each null unless set.
 */
package com.cyvato.tourguidepass.bean;

/**
 * IP所在地
 */

public class GetIPBean {
    private String country;
    private String province;
    private String city;

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
