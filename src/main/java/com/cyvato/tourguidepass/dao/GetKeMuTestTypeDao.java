/*
 * Reads and writes the rows of `shuatilist`, and counts rows of `shuati` that hang below a given
 * row. Rows form a tree: the rows whose `fuid` equals some row's `did` are that row's children.
 * Each method takes a writable database from the helper into the shared `db` field and closes it
 * before returning, so no connection is held between calls. Listing methods filter on `fuid` and
 * `xianshi=1`. The counting methods go two levels down the tree before looking at `shuati` and,
 * for answered counts, `timu_state`. Lookups by keyword return the last matching id.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvato.tourguidepass.bean.GetKeMuTestTypeBean;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

import java.util.ArrayList;

/**
 * 刷题数据库操作
 */
public class GetKeMuTestTypeDao {

	MyOpenHelper myOpenHelper;

	/**
	 * Reassigned at the start of every method and closed again before the method returns.
	 */
	private SQLiteDatabase db;

	public GetKeMuTestTypeDao(Context context) {
		myOpenHelper = new MyOpenHelper(context);
	}

	/**
	 * 
	 * 添加刷题标签》返回是否添加成功》
	 * 
	 * @param fuid
	 * @param did
	 * @param title
	 * @param do_num
	 * @param rightnum
	 * @param all_num
	 * @param keys 关键字
	 * @param xianshi 是否显示
	 */
	public boolean add(String fuid, String did, String title, String do_num,
			String rightnum, String all_num, String keys, String xianshi) {
		// The counts are stored as the strings they arrive as. If the insert fails it returns -1,
		// and false is returned after the database is closed.
		db = myOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("fuid", fuid);
		contentValues.put("did", did);
		contentValues.put("title", title);
		contentValues.put("do_num", do_num);
		contentValues.put("rightnum", rightnum);
		contentValues.put("all_num", all_num);
		contentValues.put("keys", keys);
		contentValues.put("xianshi", xianshi);
		long keMuTestType = db.insert("shuatilist", null, contentValues);// 数据库成功返回id，错误返回-1
		if (keMuTestType == -1) {
			db.close();
			return false;
		} else {
			db.close();
			return true;
		}
	}

	/**
	 * 
	 * 查询是否存在刷题标签》返回是否存在》
	 * 
	 * @param fuid
	 * 
	 */
	public boolean show_shuaTiList(String fuid) {
		db = myOpenHelper.getWritableDatabase();
		// count(*) returns exactly one row, so the loop runs once and decides the answer there;
		// the statements after the loop run only if no row came back.
		Cursor cursor = db.rawQuery(
				"select count(*) from shuatilist where fuid=?",
				new String[] { fuid });
		while (cursor.moveToNext()) {

			int anInt = cursor.getInt(0);
			Log.i("ywy", "anInt======" + anInt);
			if (anInt > 0) {
				cursor.close();
				db.close();
				return true;
			} else {
				cursor.close();
				db.close();

				return false;
			}
		}
		cursor.close();
		return false;
	}

	/**
	 * 显示科目
	 * */
	public ArrayList<GetKeMuTestTypeBean> show_fidTiaoMu(String fuid) {
		db = myOpenHelper.getWritableDatabase();
		ArrayList<GetKeMuTestTypeBean> list = new ArrayList<GetKeMuTestTypeBean>();
		Cursor cursor = db.rawQuery(
				"select * from shuatilist where fuid=? and xianshi=1",
				new String[] { fuid });
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Columns are read by position from `select *`, so this mapping depends on the
				// table's column order; columns 0 and 1 are not read.
				String id = cursor.getString(2);
				String title = cursor.getString(3);
				String do_num = cursor.getString(4);
				String rightnum = cursor.getString(5);
				String all_num = cursor.getString(6);
				String keys = cursor.getString(7);
				String xianshi = cursor.getString(8);

				GetKeMuTestTypeBean keMuTestTypeBean = new GetKeMuTestTypeBean();
				keMuTestTypeBean.setId(id);
				keMuTestTypeBean.setTitle(title);
				keMuTestTypeBean.setDo_num(do_num);
				keMuTestTypeBean.setRightnum(rightnum);
				keMuTestTypeBean.setAll_num(all_num);
				keMuTestTypeBean.keys = keys;
				keMuTestTypeBean.xianshi = xianshi;
				list.add(keMuTestTypeBean);
			}

		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 显示组
	 * */
	public ArrayList<GetKeMuTestTypeBean> show_ZuList(String fuid) {
		db = myOpenHelper.getWritableDatabase();
		ArrayList<GetKeMuTestTypeBean> list=new ArrayList<GetKeMuTestTypeBean>();
		// Same query and same row mapping as `show_fidTiaoMu`, so both return equal lists for the
		// same `fuid`.
		Cursor cursor = db.rawQuery("select * from shuatilist where fuid=? and xianshi=1",
				new String[] { fuid });
		if (cursor.getCount() > 0&&cursor!= null) {
			while (cursor.moveToNext()) {
				String id = cursor.getString(2);
				String title = cursor.getString(3);
				String do_num = cursor.getString(4);
				String rightnum = cursor.getString(5);
				String all_num = cursor.getString(6);
				String keys = cursor.getString(7);
				String xianshi = cursor.getString(8);

				GetKeMuTestTypeBean keMuTestTypeBean = new GetKeMuTestTypeBean();
				keMuTestTypeBean.setId(id);
				keMuTestTypeBean.setTitle(title);
				keMuTestTypeBean.setDo_num(do_num);
				keMuTestTypeBean.setRightnum(rightnum);
				keMuTestTypeBean.setAll_num(all_num);
				keMuTestTypeBean.keys = keys;
				keMuTestTypeBean.xianshi = xianshi;
				list.add(keMuTestTypeBean);
			}
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 显示科目总题数
	 * */
	public int show_KeMuCount(String fuid) {
		db = myOpenHelper.getWritableDatabase();
		// The innermost select finds the children of `fuid`, the middle one their children, and
		// the outer query counts the `shuati` rows whose `fid` is one of those grandchildren.
		// Example: if A has children B and C, and B has D and E, then passing "A" counts the
		// `shuati` rows with fid D or E.
		Cursor cursor = db.rawQuery("select count(*) from shuati where fid in"
				+ "(select did from shuatilist where fuid in"
				+ " (select did from shuatilist where fuid =?))",
				new String[] { fuid });
		while (cursor.moveToNext()) {
			int anInt = cursor.getInt(0);
			// count(*) always gives one row, so returning 0 when the count is 0 gives the same
			// value as returning the count.
			if (anInt > 0) {
				cursor.close();
				db.close();
				return anInt;
			}
		}
		cursor.close();
		db.close();
		return 0;
	}

	/**
	 * 
	 * 显示科目中指定对错状态的已刷题数
	 * */
	public int show_YesKeMuCount(String fuid, String duicuo) {
		db = myOpenHelper.getWritableDatabase();
		// Uses the same grandchild set as `show_KeMuCount`, then inner-joins `timu_state` on `qid`
		// with the given `duicuo`. A `shuati` row is counted once for each matching `timu_state`
		// row.
		Cursor cursor = db
				.rawQuery(
						"select count(*) from (select * from shuati where fid in "
								+ "(select did from shuatilist where fuid in"
								+ "(select did from shuatilist where fuid=?)))s "
								+ "inner join timu_state t on s.qid=t.qid and t.duicuo=?",
						new String[] { fuid, duicuo });
		while (cursor.moveToNext()) {
			int anInt = cursor.getInt(0);
			if (anInt > 0) {
				cursor.close();
				db.close();
				return anInt;
			}
		}
		cursor.close();
		db.close();
		return 0;
	}

	/**
	 * 查询
	 * 
	 * @param key
	 */
	public String show_keys(String key) {
		db = myOpenHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery(
				"select did from shuatilist where keys like ?", new String[] { "%" + key + "%" });
		String did = null;
		// Each row overwrites `did`, so the last row SQLite returns is kept, in no set order. The
		// result is null when nothing matches.
		while (cursor.moveToNext()) {
			did = cursor.getString(0);
		}
		cursor.close();
		db.close();

		return did;
	}

	/**
	 * 查询
	 * 
	 * @param key
	 */
	public String show_keys2(String key) {
		db = myOpenHelper.getWritableDatabase();

		// Same approach as `show_keys`, applied to `shuati.beizhu`, returning its `fid`.
		Cursor cursor = db.rawQuery(
				"select fid from shuati where beizhu like ?", new String[] { "%" + key + "%" });
		String fid = null;
		while (cursor.moveToNext()) {
			fid = cursor.getString(0);
		}
		cursor.close();
		db.close();

		return fid;
	}

	/**
	 * 
	 * 更新科目
	 */
	public boolean updateTiaoMu(String fuid, String did, String title,
			String do_num, String rightnum, String all_num, String keys, String xianshi,
			String did2) {
		db = myOpenHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("fuid", fuid);
		contentValues.put("did", did);
		contentValues.put("title", title);
		contentValues.put("do_num", do_num);
		contentValues.put("rightnum", rightnum);
		contentValues.put("all_num", all_num);
		contentValues.put("keys", keys);
		contentValues.put("xianshi", xianshi);
		// Rows are selected by `did2`, so this call can also change `did` itself. All eight
		// columns are overwritten, including with any null arguments. The result is true if at
		// least one row changed.
		int tiao = db.update("shuatilist", contentValues, "did=?",
				new String[] { did2 });
		if (tiao > 0) {
			db.close();
			return true;
		} else {
			db.close();
			return false;
		}
		
	}
}
