/*
 * Builds the two halves of an Alipay app-payment order string. buildOrderParamMap gathers the
 * request fields, buildOrderParam writes them as URL-encoded key=value pairs, and getSign signs
 * the same fields with raw values sorted by key. Pass both methods the same unchanged map so the
 * signature matches the parameters.
 */
package com.cyvato.tourguidepass.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 支付宝订单参数构造和签名
 */
public class OrderInfoUtil2_0 {

	/**
	 * 构造支付订单参数列表
	 */
	public static Map<String, String> buildOrderParamMap(String app_id, String totalAmount, String subject, String body, String outTradeNo, boolean rsa2) {
		Map<String, String> keyValues = new HashMap<String, String>();
		keyValues.put("app_id", app_id);
		// Amount, subject, body and trade number are placed into the JSON text exactly as given,
		// with a 30-minute timeout and a fixed product code.
		keyValues.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + totalAmount
				+ "\",\"subject\":\"" + subject + "\",\"body\":\"" + body + "\",\"out_trade_no\":\"" + outTradeNo + "\"}");
		keyValues.put("charset", "utf-8");
		keyValues.put("method", "alipay.trade.app.pay");
		keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
		keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		keyValues.put("version", "1.0");
		return keyValues;
	}

	/**
	 * 构造支付订单参数信息 key=URLEncode(value)&...
	 */
	public static String buildOrderParam(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	/**
	 * 对按key排序的参数签名，返回 sign=URLEncode(签名)
	 */
	public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
		List<String> keys = new ArrayList<String>(map.keySet());
		// Signing reads keys in ascending order with unencoded values, for example app_id before
		// biz_content. buildOrderParam instead follows the HashMap's iteration order and encodes
		// the values.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(key).append("=").append(map.get(key));
		}
		String sign = SignUtils.sign(sb.toString(), rsaKey, rsa2);
		// When SignUtils returns null because the key is invalid, the result is just "sign=".
		return "sign=" + (sign == null ? "" : encode(sign));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required on every Java platform, so this unencoded fallback is not
			// expected to run.
			return value;
		}
	}
}
