/*
 * Opens a writable database through MyOpenHelper at construction and keeps it in db, defining no
 * queries of its own.
 */
package com.cyvato.tourguidepass.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

public class ShuaTiDao {
    MyOpenHelper myOpenHelper;

    private final SQLiteDatabase db;

    public ShuaTiDao(Context context) {
        myOpenHelper = new MyOpenHelper(context);
        db = myOpenHelper.getWritableDatabase();
    }
}
