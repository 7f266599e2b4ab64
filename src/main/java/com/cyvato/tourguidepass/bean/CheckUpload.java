/*
 * Serializable holder of three strings, vision, info and url, readable through getters only.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;

public class CheckUpload implements Serializable{
		private String vision;
		private String info;
		private String url;
		public String getVision() {
			return vision;
		}
		
		public String getInfo() {
			return info;
		}
		
		public String getUrl() {
			return url;
		}

	

}
