/*
 * Holds a single date kept as a string and read through getDate.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 考试日期表bean
 */

public class  ExamDateBean {
	
	private String date;

	public String getDate() {
		return date;
	}
}
