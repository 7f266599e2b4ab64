/*
 * Inserts and counts per-question state rows in timu_state, and deletes whole branches of the
 * shuatilist tree together with the questions and state rows under them. The delete methods walk
 * the same tree: a node's children are the shuatilist rows whose fuid equals it, and shuati rows
 * hang from grandchild ids through fid. delete_TiMu_State finds its rows through shuati and
 * shuatilist, and delete_TiMu through shuatilist, so they must run before delete_TiMu and
 * delete_FenLei respectively, or their subqueries match nothing.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

public class TiMu_StartDao {

    MyOpenHelper myOpenHelper;

    private final SQLiteDatabase db;

    public TiMu_StartDao(Context context) {
        myOpenHelper = new MyOpenHelper(context);
        db = myOpenHelper.getWritableDatabase();
    }
    //向数据库中添加数据
    public boolean add(String qid, String is_checked, String is_collected, String is_drop,String biji, String duicuo, String jibian) {

        // Builds one state row from the seven arguments; SQLiteDatabase.insert returns -1 on
        // failure, which becomes false.
        ContentValues cv = new ContentValues();
        cv.put("qid",qid);
        cv.put("is_checked",is_checked);
        cv.put("is_collected",is_collected);
        cv.put("is_drop",is_drop);
        cv.put("biji",biji);
        cv.put("duicuo",duicuo);
        cv.put("jibian",jibian);
        long result = db.insert("timu_state", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }

    }


    /*查询已做题量*/
    public int show_YZT() {
        int num=0;
        // count(*) yields one row, so num is set once and is 0 only when no row has is_checked=1.
        String SQL="select count(*) from timu_state where is_checked=1";
        Cursor cursor = db.rawQuery(SQL, null);
        while (cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;}

    /*查询总题量*/
    public int show_zongTi() {
        int num=0;
        // Counts every timu_state row, whatever its state.
        String SQL="select count(*) from timu_state";
        Cursor cursor = db.rawQuery(SQL, null);
        while (cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;}

    /*查询duicuo为1的题目总量*/
    public int show_ZQ_Zong() {
        int num=0;
        // Same one-row count as show_YZT, filtered on duicuo=1.
        String SQL="select count(*) from timu_state where duicuo=1";
        Cursor cursor = db.rawQuery(SQL, null);
        while (cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        return num;}

    /*
    * 刷题状态的数据库删除
    * */
    public int delete_TiMu_State(String fuid) {
        // Trace for fuid X: the inner selects collect the ids of X's children, then the distinct
        // ids of their children, which are X's grandchildren. The shuati rows whose fid is among
        // those grandchildren give the qid values whose timu_state rows are deleted.
        String sql="qid in (select qid from shuati where fid in(select distinct did from shuatilist where fuid in (select did from shuatilist where fuid = ?)))";
        int result = db.delete("timu_state",sql,new String[]{fuid});
        // delete returns the number of rows removed, so 0 means no state rows were found under
        // fuid.
        if(result<=0){
            return 0;
        }
        return result;
    }
    /*
    * 题目的数据库删除
    * */
    public int delete_TiMu(String fuid) {
        // Deletes the shuati rows whose fid is a grandchild of fuid, the same rows
        // delete_TiMu_State looks up, so call this after it.
        String sql ="fid in (select distinct did from shuatilist where fuid in (select did from shuatilist where fuid = ?))";
        int result = db.delete("shuati",sql,new String[]{fuid});
        if(result<=0){
            return 0;
        }
        return result;
    }
    /*
    * 对应表的数据库删除
    * */
    public int delete_Update(String fuid,String xfuid) {
        // The first argument stays in the set only if some shuatilist row has it as fuid, and the
        // second contributes the ids of its grandchildren. shuati_update rows whose ktid is in
        // that union are deleted, so with both arguments X this clears the entries of X and of X's
        // grandchildren.
        String sql ="ktid in (select distinct fuid from (select fuid from shuatilist where fuid = ? union all select distinct did fuid from shuatilist where fuid in (select did from shuatilist where fuid = ?)))";
        int result = db.delete("shuati_update",sql,new String[]{fuid,xfuid});
        if(result<=0){
            return 0;
        }
        return result;

    }
    /*
    * 分类的数据库删除
    * */
    public int delete_FenLei(String fuid,String xfuid) {
        // The union keeps the fuid of the rows directly under the first argument and of the rows
        // directly under each child of the second, and every shuatilist row with a fuid in that
        // set is removed. With both arguments X, this removes X's child rows and grandchild rows,
        // so run it after the other deletes, which look these rows up.
        String sql ="fuid " +
                "in (select distinct fuid from " +
                "(select * from shuatilist where fuid = ? " +
                "union all select * from shuatilist where fuid in (select did from shuatilist where fuid = ?)))";
        int result = db.delete("shuatilist",sql,new String[]{fuid,xfuid});
        if(result <= 0){
            return 0;
        }
        return result;

    }


}
