/*
 * Validates phone numbers, emails and passwords with Pattern.matches, which requires the whole
 * string to match.
 */
package com.cyvato.tourguidepass.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱、密码格式校验
 */
public class RegxUtil {

    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean phoneRegx(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean checkEmail(String email) {
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 密码只能由字母、数字、下划线组成
     */
    public static boolean pwdRegx(String pwd) {
        // An empty password fails because of the +.
        return Pattern.matches("^[A-Za-z0-9_]+$", pwd);
    }
}
