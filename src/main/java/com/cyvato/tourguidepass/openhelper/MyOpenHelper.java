/*
 * SQLiteOpenHelper for one version-1 database file: onCreate builds all seven tables the first
 * time the database is opened, and onUpgrade is empty. Apart from each autoincrement _id, every
 * column is declared text or VARCHAR, so numbers and flags are stored as strings. download_video
 * alone uses IF NOT EXISTS.
 */
package com.cyvato.tourguidepass.openhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：题库、做题状态、模考、课程进度、视频下载。
 * 各Dao按列序号读取，列的顺序不能改。
 */
public class MyOpenHelper extends SQLiteOpenHelper {

    public MyOpenHelper(Context context) {
        // Passes version 1; SQLiteOpenHelper runs onCreate only when the file does not yet exist,
        // and onUpgrade only when this number rises above the stored one.
        super(context, "daoyoukaoshitong.db", null, 1);
    }

    /**
     * Columns have text affinity, so comparisons and ORDER BY on numeric-looking values work as
     * strings, where '10' sorts before '9', unless a query casts them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 科目/章节树
        db.execSQL("create table shuatilist (_id integer primary key autoincrement, fuid text, did text,"
                + " title text, do_num text, rightnum text, all_num text, keys text, xianshi text)");
        // 题目
        db.execSQL("create table shuati (_id integer primary key autoincrement, fid text, qid text,"
                + " question text, answer text, option_A text, option_B text, option_C text, option_D text,"
                + " option_E text, option_F text, jiexi text, leibie text, beizhu text, V text)");
        // 做题状态
        db.execSQL("create table timu_state (_id integer primary key autoincrement, qid text, is_checked text,"
                + " is_collected text, is_drop text, biji text, duicuo text, jibian text)");
        // 题库更新时间
        db.execSQL("create table shuati_update (_id integer primary key autoincrement, ktid text,"
                + " biaoming text, update_time text)");
        // 全真模考题目
        db.execSQL("create table qz_shuati (_id integer primary key autoincrement, qzkemu text, qzid text,"
                + " question text, answer text, option_A text, option_B text, option_C text, option_D text,"
                + " option_E text, option_F text, jiexi text, leibie text, V text, myanswer text, is_zmz text,"
                + " qzduicuo text, sj_id text, beizhu text, duoxuan_A text, duoxuan_B text, duoxuan_C text,"
                + " duoxuan_D text, duoxuan_E text)");
        // 课程观看进度
        db.execSQL("create table my_course (_id integer primary key autoincrement, did text, xid text,"
                + " end text, timelength text)");
        // 视频下载
        db.execSQL("create table IF NOT EXISTS download_video (_id integer primary key autoincrement,"
                + " video_name VARCHAR(100), video_url VARCHAR(150), video_address VARCHAR(150),"
                + " video_file_name VARCHAR(150), video_state VARCHAR(10))");
    }

    /**
     * Empty, so raising the version runs no schema change on databases that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
