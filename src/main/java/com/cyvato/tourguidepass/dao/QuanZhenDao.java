/*
 * Stores and queries rows of the qz_shuati table through one writable SQLite handle that the
 * constructor opens and the other methods share. add inserts a whole question row. The show_
 * queries filter by qzkemu, sj_id, qzid, is_zmz, qzduicuo or leibie, and wrap each matching row in
 * its own ShuaTi_QZBean holding a one-element list of ListBean. The update_ methods rewrite single
 * columns keyed by qzid, sometimes together with sj_id, and clearShuaTi rewrites the answer-state
 * columns of a whole qzkemu and sj_id pair. The counting queries return plain ints, and
 * show_mydaan returns the five duoxuan columns joined into one string.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.cyvato.tourguidepass.bean.ShuaTi_QZBean;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

import java.util.ArrayList;

/**
 * 全真模拟的数据库接口
 */
public class QuanZhenDao {
    /**
     * Kept after construction because show_mydaan asks it for a database handle again.
     */
    MyOpenHelper myOpenHelper;
    /**
     * Opened once in the constructor; every method except show_mydaan reads and writes through it.
     */
    private final SQLiteDatabase db;

    public QuanZhenDao(Context context) {
        myOpenHelper = new MyOpenHelper(context);
        db = myOpenHelper.getWritableDatabase();
    }

    /*向数据库中添加数据*/
    public boolean add(String qzkemu, String qzid, String question,String answer, String option_a, String option_B,String option_C
                ,String option_D, String option_E, String option_F, String jiexi, String leibie, String V,String myanswer
                ,String is_zmz,String qzduicuo,String sj_id,String beizhu,String duoxuan_A,String duoxuan_B,String duoxuan_C,String duoxuan_D,String duoxuan_E) {
        // Each argument goes into the column of the same name, except that option_a is written to
        // column option_A; a key that names no column of qz_shuati makes the insert fail.
        ContentValues values=new ContentValues();
        values.put("qzkemu", qzkemu);
        values.put("qzid", qzid);
        values.put("question",question);
        values.put("answer",answer);
        values.put("option_A",option_a);
        values.put("option_B",option_B);
        values.put("option_C",option_C);
        values.put("option_D",option_D);
        values.put("option_E",option_E);
        values.put("option_F",option_F);
        values.put("jiexi",jiexi);
        values.put("leibie",leibie);
        values.put("V",V);
        values.put("myanswer",myanswer);
        values.put("is_zmz",is_zmz);
        values.put("qzduicuo",qzduicuo);
        values.put("sj_id",sj_id);
        values.put("beizhu",beizhu);
        values.put("duoxuan_A",duoxuan_A);
        values.put("duoxuan_B",duoxuan_B);
        values.put("duoxuan_C",duoxuan_C);
        values.put("duoxuan_D",duoxuan_D);
        values.put("duoxuan_E",duoxuan_E);

        ///表名 1  名字之外的行， 2 需要添加的数据
        long qz_shuati = db.insert("qz_shuati", null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert failed, for example
        // on a constraint violation, so only -1 maps to false.
        if(qz_shuati==-1){
            return false;
        }else {
            return true;
        }

    }

    /*查询该qzid是否尚未存在于题库中*/
    public Boolean queryNumberQZID(String qzid) {
        // count(*) always yields exactly one row, so the loop body runs once: a count of 0 sets
        // true, and any positive count sets false; for example, a qzid stored in 3 rows gives
        // false.
        String SQL = "select count(*) from qz_shuati where qzid" + "=?";
        Cursor cursor = db.rawQuery(SQL, new String[]{qzid});
        Boolean falg = false;
        while (cursor.moveToNext()) {
            int aBoolean = cursor.getInt(0);
            if (aBoolean > 0) {
                falg = false;
            } else {
                falg = true;
            }

        }
        cursor.close();
        return falg;

    }



    /*查询所有题库里面的所有数据，准备往list集合里面存，儿子的*/
    public ArrayList<ShuaTi_QZBean> show_AllShuaTi(String qkemu,String sj_id){
        // Rows are read by column position, so indexes 1 to 23 assume the table order qzkemu,
        // qzid, question, answer, option_A to option_F, jiexi, leibie, V, myanswer, is_zmz,
        // qzduicuo, sj_id, beizhu, duoxuan_A to duoxuan_E, with column 0 left unread; reordering
        // the schema shifts every read below.
        String SQL_qkemu="select * from qz_shuati where qzkemu=? and sj_id=? ";
        Log.i("ywy","SQL_qkemu====="+qkemu);
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{qkemu,sj_id});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        // An empty result skips the loop and returns an empty list, never null.
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();

                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.qzkemu=cursor.getString(1);
                // Column 2, qzid, is stored in the bean's id field.
                listBean.id=cursor.getString(2);
                listBean.question=cursor.getString(3);
                listBean.answer=cursor.getString(4);
                listBean.option_a=cursor.getString(5);
                listBean.option_B=cursor.getString(6);
                listBean.option_C=cursor.getString(7);
                listBean.option_D=cursor.getString(8);
                listBean.option_E=cursor.getString(9);
                listBean.option_F=cursor.getString(10);
                listBean.jiexi=cursor.getString(11);
                listBean.leibie=cursor.getString(12);
                listBean.V=cursor.getString(13);
                listBean.myanswer=cursor.getString(14);
                listBean.is_zmz=cursor.getString(15);
                listBean.qzduicuo=cursor.getString(16);
                listBean.sj_id=cursor.getString(17);
                listBean.beizhu=cursor.getString(18);
                listBean.duoxuan_A=cursor.getString(19);
                listBean.duoxuan_B=cursor.getString(20);
                listBean.duoxuan_C=cursor.getString(21);
                listBean.duoxuan_D=cursor.getString(22);
                listBean.duoxuan_E=cursor.getString(23);

                // Each row gets its own outer ShuaTi_QZBean whose list holds only that ListBean,
                // so the result has one outer bean per row, in cursor order.
                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();

                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }

    /*查询所有题库里面的所有标记之后的数据*/
    public ArrayList<ShuaTi_QZBean> show_qzShuaTi(String qkemu,String sj_id,String is_zmz){
        // Uses the same positional mapping as show_AllShuaTi, with is_zmz as a third filter; only
        // columns 1 to 18 are copied here, so the duoxuan fields of these beans keep their
        // defaults.
        String SQL_qkemu="select * from qz_shuati where qzkemu=? and sj_id=? and is_zmz=?";
        Log.i("ywy","SQL_qkemu====="+qkemu);
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{qkemu,sj_id,is_zmz});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();

                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.qzkemu=cursor.getString(1);
                listBean.id=cursor.getString(2);
                listBean.question=cursor.getString(3);
                listBean.answer=cursor.getString(4);
                listBean.option_a=cursor.getString(5);
                listBean.option_B=cursor.getString(6);
                listBean.option_C=cursor.getString(7);
                listBean.option_D=cursor.getString(8);
                listBean.option_E=cursor.getString(9);
                listBean.option_F=cursor.getString(10);
                listBean.jiexi=cursor.getString(11);
                listBean.leibie=cursor.getString(12);
                listBean.V=cursor.getString(13);
                listBean.myanswer=cursor.getString(14);
                listBean.is_zmz=cursor.getString(15);
                listBean.qzduicuo=cursor.getString(16);
                listBean.sj_id=cursor.getString(17);
                listBean.beizhu=cursor.getString(18);

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns is_zmz for the rows matching both sj_id and qzid; only listBean.is_zmz is filled,
     * and an empty list means no row matched.
     */
    public ArrayList<ShuaTi_QZBean> show_zmz(String sj_id,String qzid){
        String SQL_qkemu="select is_zmz from qz_shuati where sj_id=? and qzid=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{sj_id,qzid});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                String is_zmz = cursor.getString(0);
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();
                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.is_zmz=is_zmz;

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Sets is_zmz and myanswer in one update that matches on qzid alone, so every row with that
     * qzid changes whatever its sj_id; the result is the number of rows changed, 0 if the qzid is
     * absent.
     */
    public int update_IsZmzAndMyanswer(String qzid, String is_zmz,String myanswer){
        ContentValues values=new ContentValues();
        values.put("is_zmz",is_zmz);
        values.put("myanswer",myanswer);
        int update = db.update("qz_shuati", values, "qzid=?", new String[]{qzid});
        return update;
    }

    /*
      ** 将数据库里面的is_zmz赋值为传递过来的值
      *qzid 为题库的id 是每道题搞一个
      *is_zmz 要写入的值
      */
    public int update_IsZmz(String qzid, String is_zmz){
        // Like update_IsZmzAndMyanswer but leaves myanswer untouched; the result is the count of
        // rows changed.
        ContentValues values=new ContentValues();
        values.put("is_zmz",is_zmz);
        int update = db.update("qz_shuati", values, "qzid=?", new String[]{qzid});
        return update;
    }
    /*
    **  将数据库里面的答案对错赋值为传递过来的值
    *qzid 为题库的id 是每道题搞一个
    *qzduicuo 答案对错的值
    */

    public int update_QZduicuo(String qzid, String qzduicuo){
        // Matches on qzid only, so rows that share a qzid under different sj_id values are all
        // updated.
        ContentValues values=new ContentValues();
        values.put("qzduicuo",qzduicuo);
        int update = db.update("qz_shuati", values, "qzid=?", new String[]{qzid});
        return update;
    }

    /**
     * Reads myanswer for one sj_id and qzid pair; the value passes through a local named is_zmz
     * but lands in listBean.myanswer.
     */
    public ArrayList<ShuaTi_QZBean> show_myanswer(String sj_id,String qzid){
        String SQL_qkemu="select myanswer from qz_shuati where sj_id=? and qzid=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{sj_id,qzid});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                String is_zmz = cursor.getString(0);
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();
                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.myanswer=is_zmz;

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }


    /*查询试卷中指定is_zmz值的题目qzid，存在is_zmz字段里返回*/
    public ArrayList<ShuaTi_QZBean> show_sj_zmz(String qkemu,String im){
        // The first argument is bound to sj_id and the second to is_zmz; each bean carries one
        // matching qzid, so for the same arguments the list size equals the count from show_isMZT.
        String SQL_qkemu="select qzid from qz_shuati where sj_id=? and is_zmz=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{qkemu,im});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                String qzid = cursor.getString(0);
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();
                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                /*赋值*/
                listBean.is_zmz=qzid;

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * The caller chooses the column to write through duoxuan, for example "duoxuan_C", so it must
     * name an existing column of qz_shuati; myda is the value written. The first argument is
     * matched against qzid and the second against sj_id, and the result is the number of rows
     * changed.
     */
    public int update_DuoXuan(String myanswer,String im,String duoxuan,String myda){
        ContentValues values=new ContentValues();
        values.put(duoxuan,myda);
        int update = db.update("qz_shuati", values, "qzid=? and sj_id=?", new String[]{myanswer,im});
        return update;
    }

    public ArrayList<ShuaTi_QZBean> show_duoxuanDa(String myanswer,String sj_id,String leibie) {
        // leibie is an extra filter, so a row whose leibie differs from the argument yields an
        // empty list; the five duoxuan columns come back at indexes 0 to 4, in order A to E.
        Cursor query = db.query("qz_shuati",new String[]{"duoxuan_A","duoxuan_B","duoxuan_C","duoxuan_D","duoxuan_E"}, "qzid=? and sj_id=? and leibie=?", new String[]{myanswer,sj_id,leibie},
                null, null, null);
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (query!=null&&query.getCount()>0){
            while (query.moveToNext()){
                String duoxuan_A = query.getString(0);
                String duoxuan_B = query.getString(1);
                String duoxuan_C = query.getString(2);
                String duoxuan_D = query.getString(3);
                String duoxuan_E = query.getString(4);
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();
                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.duoxuan_A=duoxuan_A;
                listBean.duoxuan_B=duoxuan_B;
                listBean.duoxuan_C=duoxuan_C;
                listBean.duoxuan_D=duoxuan_D;
                listBean.duoxuan_E=duoxuan_E;

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        query.close();
        return list;


    }
    //更新  选择的答案

    public int update_myanswer(String myanswer,String im,String duoxuan){
        // Writes the third argument into myanswer of the row whose qzid equals the first argument
        // and whose sj_id equals the second; the parameter names do not match the columns they
        // fill.
        ContentValues values=new ContentValues();
        values.put("myanswer",duoxuan);
        int update = db.update("qz_shuati", values, "qzid=? and sj_id=? ", new String[]{myanswer,im});
        return update;
    }

    public int show_isMZT(String qkemu,String im){
        // count(*) returns one row even with no matches, so the result is 0 when no question of
        // that sj_id has the given is_zmz; the break just ends that single pass.
        String SQL_qkemu="select count(*) from qz_shuati where sj_id=? and is_zmz=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{qkemu,im});
        int count=0;
        while (cursor.moveToNext()){
            count= cursor.getInt(0);
            if (count>0) break;
        }
        cursor.close();
        return count;
    }
    public int show_isCT(String qkemu,String im) {
        // Same single-row count as show_isMZT, but filtered on qzduicuo instead of is_zmz.
        String SQL_qkemu="select count(*) from qz_shuati where sj_id=? and qzduicuo=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{qkemu,im});
        int count=0;
        while (cursor.moveToNext()){
             count= cursor.getInt(0);
            if (count>0) break;
        }
        cursor.close();
        return count;
    }


    public ArrayList<ShuaTi_QZBean> show_FenShu(String sj_id,String qzduicuo){
        // Returns the full rows of one sj_id whose qzduicuo equals the argument, mapped by the
        // same positions as show_qzShuaTi, columns 1 to 18 only.
        String SQL_qkemu="select * from qz_shuati where sj_id=? and qzduicuo=?";
        Cursor cursor = db.rawQuery(SQL_qkemu, new String[]{sj_id,qzduicuo});
        ArrayList<ShuaTi_QZBean> list=new ArrayList<>();
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                ShuaTi_QZBean.ListBean listBean=new ShuaTi_QZBean.ListBean();

                ShuaTi_QZBean qzBean=new ShuaTi_QZBean();

                listBean.qzkemu=cursor.getString(1);
                listBean.id=cursor.getString(2);
                listBean.question=cursor.getString(3);
                listBean.answer=cursor.getString(4);
                listBean.option_a=cursor.getString(5);
                listBean.option_B=cursor.getString(6);
                listBean.option_C=cursor.getString(7);
                listBean.option_D=cursor.getString(8);
                listBean.option_E=cursor.getString(9);
                listBean.option_F=cursor.getString(10);
                listBean.jiexi=cursor.getString(11);
                listBean.leibie=cursor.getString(12);
                listBean.V=cursor.getString(13);
                listBean.myanswer=cursor.getString(14);
                listBean.is_zmz=cursor.getString(15);
                listBean.qzduicuo=cursor.getString(16);
                listBean.sj_id=cursor.getString(17);
                listBean.beizhu=cursor.getString(18);

                ArrayList<ShuaTi_QZBean.ListBean> list2=new ArrayList<>();
                list2.add(listBean);
                qzBean.list = list2;
                list.add(qzBean);
            }
        }
        cursor.close();
        return list;
    }
    public int clearShuaTi(String qkemu,String sj_id,String hf,String zmzkc,String ctkc,String aOption,String bOption,String cOption,String dOption,String eOption){
        // Resets the answer state of every question in one qzkemu and sj_id pair in a single
        // update: myanswer, is_zmz, qzduicuo and the five duoxuan columns all take the caller's
        // values. The result is the number of rows changed, 0 if the pair matches nothing.
        ContentValues values=new ContentValues();
        values.put("myanswer",hf);
        values.put("is_zmz",zmzkc);
        values.put("qzduicuo",ctkc);
        values.put("duoxuan_A",aOption);
        values.put("duoxuan_B",bOption);
        values.put("duoxuan_C",cOption);
        values.put("duoxuan_D",dOption);
        values.put("duoxuan_E",eOption);
        int update = db.update("qz_shuati", values, "qzkemu=? and sj_id=?", new String[]{qkemu,sj_id});
        return update;
    }

    /*拼接多选答案并去掉未选的'0'，全未选时返回"0"*/
    public String show_mydaan(String im){
        // This local handle shadows the field db for the rest of the method.
        SQLiteDatabase db=myOpenHelper.getWritableDatabase();
        // The inner select joins duoxuan_A to duoxuan_E per row, and the outer CASE turns '00000'
        // into '0' and otherwise deletes every '0'. For example, 'A','0','C','0','0' gives
        // 'A0C00', which is returned as 'AC'. If any of the five columns is NULL, SQLite's ||
        // makes the whole value NULL.
        Cursor cursor = db.rawQuery(
                "select case when duoxuan = '00000' THEN '0' ELSE REPLACE ( duoxuan, '0', '' ) END AS duoxuan FROM ( SELECT duoxuan_A || duoxuan_B || duoxuan_C || duoxuan_D || duoxuan_E AS duoxuan FROM qz_shuati where qzid= ? )"
                , new String[]{im});
        // Returned unchanged when no row matches or every matching row yields NULL or empty text.
        String duoxuan="0";
        if (cursor!=null&&cursor.getCount()>0){
            while (cursor.moveToNext()){
                // Reads by the alias duoxuan from the outer select; the first non-empty value wins
                // and stops the loop.
                String string = cursor.getString(cursor.getColumnIndex("duoxuan"));
                Log.i("ywy","我的答案=="+string);
                if(!TextUtils.isEmpty(string)){
                    duoxuan = string;
                    break;
                }

            }
        }
        cursor.close();
        return duoxuan;
    }
}
