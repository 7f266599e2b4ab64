/*
 * Records viewing progress per item in the `my_course` table: one row holds a `did` group, an
 * `xid` item, an `end` flag and a `timelength`, all as text. One writable database is opened in
 * the constructor and used by every method; this class never closes it. `add` inserts without
 * checking for an existing row, and `queryNumber` reports whether a row for an `xid` exists. The
 * update methods change `end` or `timelength` for every row with that `xid`. Counting methods
 * treat only the exact string 'true' in `end` as finished.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

/**
 * 课程观看进度
 */
public class MyCourseDao {

	private final SQLiteDatabase db;
	MyOpenHelper myOpenHelper;

	public MyCourseDao(Context context) {
		myOpenHelper = new MyOpenHelper(context);
		db = myOpenHelper.getWritableDatabase();
	}

	/**
	 * 添加
	 * 
	 * @param did
	 * @param xid
	 * @param end
	 * @param timelength
	 */
	public boolean add( String did, String xid, String end,
		String timelength) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("did", did);
		contentValues.put("xid", xid);
		contentValues.put("end", end);
		contentValues.put("timelength", timelength);
		// Calling this twice for the same `xid` creates two rows; later updates then change both.
		long my_course = db.insert("my_course", null, contentValues);// 数据库成功返回id，错误返回-1
		if (my_course == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * 更新课件播放时长
	 * 
	 * @param xid
	 * @param timelength
	 */
	public int updateTimeLength(String xid, String timelength) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("timelength", timelength);

		// The result is the number of rows changed; 0 means no row exists yet for this `xid`.
		int my_course = db.update("my_course", contentValues,
				"xid=?", new String[] { xid });
		return my_course;
	}

	/**
	 * 
	 * 更新课件完成进度
	 * 
	 * @param xid
	 * @param end
	 */
	public int updateEnd(String xid, String end) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("end", end);

		int my_course = db.update("my_course", contentValues,
				"xid=?", new String[] { xid });
		return my_course;
	}

	/**
	 * 
	 * 获取每个课件播放时长
	 * 
	 * @param xid
	 */
	public String show_TimeLength(String xid) {
		// If there is no row the result is "0". With several rows the last one read wins, and a
		// stored NULL gives null.
		String time = null;
		Cursor cursor = db.query("my_course", new String[] { "timelength" },
				"xid=?", new String[] { xid }, null, null, null);
		if (cursor != null&&cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				time = cursor.getString(0);
			}
		}else {
			time="0";
		}
		if (cursor != null) {
			cursor.close();
		}
		return time;
	}

	/**
	 * 
	 * 获取精品课已学习数
	 */
	public int show_LearnNumber(String did) {
		// Only the exact text 'true' counts, so values such as "True" or "1" are not counted.
		Cursor cursor = db.rawQuery(
				"select count(*) from my_course where end='true' and did=?",
				new String[] { did });
		while (cursor.moveToNext()) {
			int anInt = cursor.getInt(0);
			if (anInt > 0) {
				cursor.close();
				return anInt;
			}
		}
		cursor.close();
		return 0;
	}

	/**
	 * 查询课件是否已有记录
	 * @param did
	 */
	public Boolean queryNumber(String did ){
		// The parameter is named `did`, but it is compared with the `xid` column.
		Cursor cursor = db.rawQuery("select count(*) from my_course where xid = ?", new String[]{did});
		if (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count > 0){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * 查询课件是否已有完成状态
	 * @param xid
	 */
	public Boolean isShowFirst(String xid ){
		// Only the first row is checked. Any non-empty `end` value, including "false", makes the
		// result true.
		Cursor cursor = db.rawQuery("select end from my_course where xid = ?", new String[]{xid});
		if (cursor.moveToNext()) {
			String end = cursor.getString(0);
			if (!TextUtils.isEmpty(end)&& end != null){
				cursor.close();
				return true;
			}
		}
		cursor.close();
		return false;
	}


	/**
	 * 获取已学习总课程
     */
	public int getCountLearnCourse() {
		// Counts finished rows across all `did` groups, unlike `show_LearnNumber`.
		Cursor cursor = db.rawQuery("select count(*) from my_course where end='true'", null);
		while (cursor.moveToNext()) {
			int anInt = cursor.getInt(0);
			if (anInt > 0) {
				cursor.close();
				return anInt;
			}
		}
		cursor.close();
		return 0;
	}

}
