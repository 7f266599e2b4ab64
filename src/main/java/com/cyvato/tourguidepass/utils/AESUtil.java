/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding. The key is the MD5 digest
 * of a seed string, so both directions need the same seed. Ciphertext travels as lowercase hex.
 */
package com.cyvato.tourguidepass.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密，密钥由seed生成，密文为16进制字符串
 */
public class AESUtil {

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] result = getCipher(seed, Cipher.ENCRYPT_MODE).doFinal(cleartext.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            // Two hex digits per byte; one 16-byte block becomes 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decrypt(String seed, String encrypted) throws Exception {
        // Each pair of hex characters gives one byte; with an odd length, the last character is
        // dropped.
        byte[] enc = new byte[encrypted.length() / 2];
        for (int i = 0; i < enc.length; i++) {
            enc[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(getCipher(seed, Cipher.DECRYPT_MODE).doFinal(enc), "UTF-8");
    }

    // 用seed的MD5值作为128位密钥
    private static Cipher getCipher(String seed, int mode) throws Exception {
        // MD5 yields 16 bytes, which makes an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
