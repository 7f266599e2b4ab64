/*
 * Keeps update_time entries keyed by ktid in shuati_update. add inserts a ktid with its biaoming
 * and time, show_time reads back every entry for a ktid, and update_time overwrites the time on
 * entries that already exist. update_time changes nothing for a ktid that has no row, so a new
 * ktid needs add first.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvato.tourguidepass.bean.UpdateBIaoBean;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

import java.util.ArrayList;

public class Update_Biao {
    MyOpenHelper myOpenHelper;

    private final SQLiteDatabase db;
    public Update_Biao(Context context) {
        myOpenHelper = new MyOpenHelper(context);
        db = myOpenHelper.getWritableDatabase();
    }

    //插入数据更新表
    public boolean add(String ktId,String biaoming,String update_time) {
        ContentValues cv = new ContentValues();
        cv.put("ktid",ktId);
        cv.put("biaoming",biaoming);
        cv.put("update_time",update_time);
        // insert returns -1 on failure, which is reported as false.
        long result = db.insert("shuati_update", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }

    }
    public ArrayList<UpdateBIaoBean> show_time(String ktId) {
        ArrayList<UpdateBIaoBean> list=new ArrayList<>();
        // Reads columns 1 to 3 by position, so ktid, biaoming and update_time must follow an
        // unread column 0; a ktid with no entries gives an empty list.
        String SQL_update="select * from shuati_update where ktid=?";
        Cursor cursor = db.rawQuery(SQL_update, new String[]{ktId});
        while (cursor.moveToNext()){
            String ktid = cursor.getString(1);
            String biaoming = cursor.getString(2);
            String update_time = cursor.getString(3);
            UpdateBIaoBean updateBIaoBean=new UpdateBIaoBean();
            updateBIaoBean.ktid=ktid;
            updateBIaoBean.biaoming=biaoming;
            updateBIaoBean.update_time=update_time;
            list.add(updateBIaoBean);
        }
        cursor.close();
        return list;
    }
    public boolean update_time( String update_time,String id) {
        ContentValues cv = new ContentValues();
        cv.put("update_time",update_time);
        // Every row with that ktid gets the new time; true means at least one row changed, false
        // that no row has this ktid.
        int result = db.update("shuati_update", cv, "ktid=?", new String[]{id});
        return result > 0;
    }




}
