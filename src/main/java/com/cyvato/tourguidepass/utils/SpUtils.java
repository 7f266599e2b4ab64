package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils
{

	private static SharedPreferences sp;

	/**
	 * 布尔类型数据
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void setBoolean(Context ctx, String key, boolean value)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		sp.edit().putBoolean(key, value).commit();

	}

	/**
	 * 从sp获取布尔类型的数据
	 * 
	 * @param ctx
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(Context ctx, String key, boolean defValue)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 字符串类型数据
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void setString(Context ctx, String key, String value)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		sp.edit().putString(key, value).commit();

	}

	/**
	 * 从sp获取字符串类型的数据
	 * 
	 * @param ctx
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context ctx, String key, String defValue)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}

	/**
	 * int类型数据
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void setInt(Context ctx, String key, int value)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, value).commit();

	}

	/**
	 * 从sp获取int类型的数据
	 * 
	 * @param ctx
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(Context ctx, String key, int defValue)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}

	/**
	 * long类型数据
	 * 
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void setLong(Context ctx, String key, Long value)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		sp.edit().putLong(key, value).commit();

	}

	/**
	 * 从sp获取long类型的数据
	 * 
	 * @param ctx
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static Long getLong(Context ctx, String key, Long defValue)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return sp.getLong(key, defValue);
	}
	public static void clean(Context ctx)
	{
		if (sp == null)
		{
			sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		sp.edit().clear().commit();
	}

}
