/*
 * Keeps a table of video downloads in SQLite, one row per task with a name, URL, address, file
 * name and state, all stored as text. The constructor opens one writable database, keeps it in
 * `db` and brings the table up to date before any other call. If the table is missing it is
 * created; if it exists, each missing column is added. The add, update, query and lookup methods
 * then use that shared handle. `delete`, `updateState` and `isDownLoad` find rows by exact match
 * on `video_url`.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvato.tourguidepass.bean.DownLoadTaskBean;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

import java.util.ArrayList;

/**
 * 视频下载数据库操作
 */
public class DownLoadVideoDao {
	
	/**
	 * Opened once in the constructor and used by every method except `delete`; this class never
	 * closes it.
	 */
	private final SQLiteDatabase db;
	MyOpenHelper myOpenHelper;

	public DownLoadVideoDao(Context context) {
		myOpenHelper = new MyOpenHelper(context);

		db = myOpenHelper.getWritableDatabase();
		// count(*) always yields exactly one row, so the loop body runs once; the count is read as
		// a string and "0" means the table is absent.
		Cursor cursor = db.rawQuery(
				"select count(*) as c from sqlite_master where type ='table' and name ='download_video'",
				new String[] {});
		while (cursor.moveToNext()) {
			String string = cursor.getString(0);
			Log.i("查询“download_video”表是否存在", string);
			if ("0".equals(string)){
				db.execSQL("create table IF NOT EXISTS download_video"
						+ "("
						+ "_id integer primary key autoincrement,"
						+ "video_name  VARCHAR(100),"
						+ "video_url  VARCHAR(150),"
						+ "video_address VARCHAR(150),"
						+ "video_file_name VARCHAR(150),"
						+ "video_state VARCHAR(10)"
						+ ")");
			}else{
			// The table already exists, so columns are checked one at a time. ALTER TABLE appends
			// each missing column at the end, and rows that are already stored get NULL in it.
			boolean isExist1 = checkColumnExist1(db, "download_video",
					"video_state");// 检测是列是否存在
			if (!isExist1) {
				db.execSQL("alter table download_video add column video_state VARCHAR(10)");
				Log.i("视频下载表", "插入了video_stated列");
			}
			isExist1 = checkColumnExist1(db, "download_video",
					"video_file_name");// 检测是列是否存在
			Log.i("video_file_name是否存在",isExist1+"");
			if (!isExist1) {
				db.execSQL("alter table download_video add column video_file_name VARCHAR(150)");
				Log.i("视频下载表", "插入了video_file_name列");
			}
			isExist1 = checkColumnExist1(db, "download_video",
					"video_address");// 检测是列是否存在
			if (!isExist1) {
				db.execSQL("alter table download_video add column video_address VARCHAR(150)");
				Log.i("视频下载表", "插入了video_address列");
			}
			isExist1 = checkColumnExist1(db, "download_video", "video_url");// 检测是列是否存在
			if (!isExist1) {
				db.execSQL("alter table download_video add column video_url VARCHAR(150)");
				Log.i("视频下载表", "插入了video_url列");
			}
			isExist1 = checkColumnExist1(db, "download_video", "video_name");// 检测是列是否存在
			if (!isExist1) {
				db.execSQL("alter table download_video add column video_name VARCHAR(100)");
				Log.i("视频下载表", "插入了video_name列");
			}
			}
		}

		// Closed only after the loop, so the schema changes run while this cursor is still open.
		cursor.close();

	}

	/**
	 * 添加下载任务》返回是否添加成功》
	 *
	 * @param video_name
	 * @param video_url
	 * @param video_address
	 * @param video_file_name
	 * @param video_state
	 *
	 */
	public boolean add(String video_name, String video_url,
			String video_address, String video_file_name, String video_state) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("video_name", video_name);
		// Only the URL is trimmed. Other methods compare `video_url` exactly, so callers must pass
		// the trimmed form to find this row. A null URL throws here before the insert.
		contentValues.put("video_url", video_url.trim());
		contentValues.put("video_address", video_address);
		contentValues.put("video_file_name", video_file_name);
		contentValues.put("video_state", video_state);
		long download_video = db.insert("download_video", null, contentValues);//数据库成功返回id，错误返回-1
		if (download_video == -1) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 删除
	 *
	 * @param video_url
	 *
	 */
	public int delete(String video_url) {
		// Takes its handle from the helper rather than the `db` field. Every row with this URL is
		// removed, since `add` allows duplicates; the result is the number of rows deleted, 0 when
		// nothing matched.
		SQLiteDatabase writableDatabase = myOpenHelper.getWritableDatabase();
		// 条件删除
		int download_video = writableDatabase.delete("download_video", "video_url=?", new String[] { video_url });
		return download_video;
	}
	/**
	 * 修改下载状态
	 *
	 * @param selfVideoID
	 *            视频地址
	 * @param video_state
	 *            下载状态
	 */
	public int updateState(String selfVideoID, String video_state) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("video_state", video_state);
		// The argument is matched against the `video_url` column, so it must be the URL the task
		// was added with. The result is the number of rows changed.
		int download_video = db.update("download_video", contentValues, "video_url=?", new String[] { selfVideoID });
		return download_video;
	}
	/**
	 * 查询所有下载视频
	 *
 	 */
	public ArrayList<DownLoadTaskBean> query() {
		// Values are read by column name, because columns added to an older table may follow a
		// different order than the create statement.
		Cursor cursor = db.rawQuery("select * from download_video",
				new String[] {});
		ArrayList<DownLoadTaskBean> list = new ArrayList<DownLoadTaskBean>();
		// On an empty table the loop is skipped and an empty list is returned, never null.
		if(cursor != null&&cursor.getCount()>0){
			while (cursor.moveToNext()) {
				String video_name = cursor.getString(cursor.getColumnIndex("video_name"));
				String video_url = cursor.getString(cursor.getColumnIndex("video_url"));
				String video_address = cursor.getString(cursor.getColumnIndex("video_address"));
				String video_file_name = cursor.getString(cursor.getColumnIndex("video_file_name"));
				String video_state = cursor.getString(cursor.getColumnIndex("video_state"));

				DownLoadTaskBean downLoadTaskBean = new DownLoadTaskBean();
				downLoadTaskBean.video_name = video_name;
				downLoadTaskBean.video_url = video_url;
				downLoadTaskBean.video_address = video_address;
				downLoadTaskBean.video_file_name = video_file_name;
				downLoadTaskBean.video_state = video_state;
				list.add(downLoadTaskBean);
			}

		}
		if (cursor != null) {
			cursor.close();
		}
		return list;

	}


	/**
	 * 查询视频是否下载
	 *
	 * @param video_url
	 *            视频地址
	 */
	public Boolean isDownLoad(String video_url) {
		Cursor cursor = db.rawQuery(
				"select * from download_video where video_url = ?",
				new String[] { video_url });
		// The result is true when at least one row has this URL; duplicate rows still give true.
		int count = cursor.getCount();
		cursor.close();
		if (count != 0)
			return true;
		else {
			return false;
		}
	}


	/**
	 * A `LIMIT 0` query returns no rows, but its cursor still carries the column names, so
	 * `getColumnIndex` shows whether the column exists. Any exception leaves the result false,
	 * which the constructor treats as a missing column.
	 */
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName,
									  String column) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// The table name is joined into the SQL text because identifiers cannot be bound as
			// `?` parameters.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			result = cursor != null && cursor.getColumnIndex(column) != -1;
		} catch (Exception e) {
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}
}
