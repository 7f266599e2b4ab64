/*
 * Signs text with an RSA private key. The Base64 PKCS#8 key is decoded, the content's UTF-8 bytes
 * are signed with SHA-256 or SHA-1, and the signature is Base64-encoded on one line. Any failure,
 * such as bad Base64 or an unusable key, prints the stack trace and returns null.
 */
package com.cyvato.tourguidepass.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 用商户私钥对订单信息签名
 */
public class SignUtils {

	/**
	 * @param privateKey PKCS8格式的Base64私钥
	 * @param rsa2       true用SHA256WithRSA，false用SHA1WithRSA
	 * @return Base64签名，私钥无效时返回null
	 */
	public static String sign(String content, String privateKey, boolean rsa2) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
			Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
