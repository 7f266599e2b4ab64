/*
 * Per-question state strings, namely is_checked, is_collected, is_drop, duicuo, biji and jibian,
 * all public and unparsed.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 刷题之后获取点击时的状态的bean
 *
 *
 */

public class TiMu_StartBean {

	public String is_checked;
	public String is_collected;
	public String is_drop;
	public String duicuo;
	public String biji;
	public String jibian;


}
