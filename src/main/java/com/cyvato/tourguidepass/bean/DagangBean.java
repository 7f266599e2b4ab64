/*
 * Title and content pair exposed by getters; nothing in the class ever assigns either field.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 考试大纲
 */

public class DagangBean {
	private String title;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
