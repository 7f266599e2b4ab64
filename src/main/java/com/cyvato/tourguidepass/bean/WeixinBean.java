/*
 * Holds payment setup strings: appid, partnerid, key and notify_url, all public.
 */
package com.cyvato.tourguidepass.bean;

/**微信支付bean*/

public class WeixinBean {
	public String appid;
	public String partnerid;
	public String key;
	
	public String notify_url;

	/**
	 * The key field is printed under the label api_key, so the output text does not match the
	 * field name.
	 */
	@Override
	public String toString() {
		return "WeixinBean [appid=" + appid + ", partnerid=" + partnerid
				+ ", notify_url=" + notify_url + ", api_key=" + key + "]";
	}


	
}
