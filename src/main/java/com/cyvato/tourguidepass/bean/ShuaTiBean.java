/*
 * Serializable record of one question, including its id, category, question text, six option
 * slots, answer, explanation and several flag strings. It carries its own errorCode and
 * errorMessage, and every field is a public string.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;

/**刷题bean*/

public class ShuaTiBean implements Serializable {
	public String id;
	public String leibie;
	public String fid;
	public String errorCode;
	public String errorMessage;
	public String question;
	/**
	 * Options A to F are separate fields, so a question with fewer options leaves the later ones
	 * null.
	 */
	public String option_A;
	public String option_B;
	public String option_C;
	public String option_D;
	public String option_E;
	public String option_F;
	public String answer;
	public String JIEXI;
	public String T;
	public String jibian;
	public String duicuo;
	public String beizhu;
	public String V;


}
