/*
 * Maps a JSON string onto a new instance of class c using a fresh Gson.
 */
package com.cyvato.tourguidepass.utils;

import com.google.gson.Gson;

public class ParseDataUtil
{
	public static <T> T parse(String json, Class<T> c)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, c);
	}

}
