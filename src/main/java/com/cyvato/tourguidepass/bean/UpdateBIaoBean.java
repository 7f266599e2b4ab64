/*
 * Three public strings: ktid, biaoming and update_time, with the time kept as text.
 */
package com.cyvato.tourguidepass.bean;

public class UpdateBIaoBean {
	public String ktid;
	public String biaoming;
	public String update_time;
}
