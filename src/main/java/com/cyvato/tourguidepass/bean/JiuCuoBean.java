/*
 * Wraps one public string, result, with no parsing or checks.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 描述: 纠错的bean
 */

public class JiuCuoBean {
    public String result;
}
