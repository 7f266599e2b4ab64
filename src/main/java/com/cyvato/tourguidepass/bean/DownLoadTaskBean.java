/*
 * Serializable record of one download task: five public string fields and no behavior. video_state
 * is plain text, not an enum.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;

/**
 *
 * 下载的实体类
 */
public class DownLoadTaskBean implements Serializable{
	public String video_name;
	public String video_url;
	public String video_address;
	public String video_file_name;
	public String video_state;



}
