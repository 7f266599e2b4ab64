/*
 * Three public string fields, id, keys and count; count is stored as text.
 */
package com.cyvato.tourguidepass.bean;

/**四本书*/

public class FourBookBean{
	public String id;
	public String keys;
	public String count;
	
}
