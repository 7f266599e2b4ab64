/*
 * Produces lowercase hexadecimal MD5 digests: md5 takes a String and getMessageDigest takes a byte
 * array, and each returns 32 characters or null when hashing fails.
 */
package com.cyvato.tourguidepass.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用于MD5加密
 */

public class MD5Util {
    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes the same only
            // where that charset matches; a null str throws NullPointerException.
            digest = md.digest(str.getBytes());
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns a signed byte such as -1 into 255 before the hex
                // conversion.
                int a = digest[i] & 0xff;
                // int类型的a转化成16进制
                String hexCode = Integer.toHexString(a);
                // 16进制可能是一个缺位的，手动补全
                if (hexCode.length() < 2) {
                    // Integer.toHexString drops leading zeros, so a byte of 10 yields "a" and is
                    // padded here to "0a", keeping every byte at two characters.
                    sBuilder.append(0);
                }
                sBuilder.append(hexCode);
            }
            return sBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String s = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int, so >>> alone would leave high bits set; & 0xf
                // keeps only the high nibble, so 0xAB gives 'a' here and 'b' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            s = new String(str);
        } catch (Exception e) {
        }
        return s;
    }
}
