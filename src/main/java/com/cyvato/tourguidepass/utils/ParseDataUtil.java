package com.cyvato.tourguidepass.utils;

import com.google.gson.Gson;

public class ParseDataUtil
{
	public static Object parse(String json, Class c)
	{
		Gson gson = new Gson();
		return gson.fromJson(json, c);
	}

}
