/*
 * Reads and writes a question bank kept in three SQLite tables. shuati holds each question's text,
 * options and answer, keyed by qid and filed under a directory fid; shuatilist holds directories
 * with did, a parent fuid, an all_num total and keys; timu_state holds each question's progress
 * flags (is_checked, duicuo, jibian, is_collected, is_drop, biji). Each public method opens the
 * database through the helper, runs one query or update, closes the cursor and the database, and
 * returns plain values or bean lists, so no call order is needed beyond constructing the object.
 * Queries walk the directory tree by matching shuati.fid to shuatilist.did and shuatilist.fuid to
 * a parent id, one or two levels down, then join timu_state on qid. Rows become ShuaTiBean objects
 * read by column position, or FourBookBean objects holding a directory id, its keys and a count.
 */
package com.cyvato.tourguidepass.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvato.tourguidepass.bean.FourBookBean;
import com.cyvato.tourguidepass.bean.ShuaTiBean;
import com.cyvato.tourguidepass.openhelper.MyOpenHelper;

import java.util.ArrayList;

public class GetKeMuTestshowDao {

    /**
     * Built once in the constructor and reused by every call to obtain a database handle.
     */
    MyOpenHelper myOpenHelper;
    /**
     * Holds the handle only for the call in progress: each method reassigns it and closes it
     * before returning. Two calls running at the same time on one instance would overwrite each
     * other's handle.
     */
    private SQLiteDatabase db;

    public GetKeMuTestshowDao(Context context) {
        // Only builds the helper; no database is opened until a query or update method runs.
        myOpenHelper = new MyOpenHelper(context);
    }

    // 添加数据
    public boolean add(String fid, String qid, String question,
                       String answer, String option_A, String option_B,
                       String option_C, String option_D, String option_E,
                       String option_F, String JIEXI, String leibie,
                       String beizhu, String V) {
        // Inserts one shuati row and writes nothing to timu_state. The inner-joined queries below
        // return a question only when timu_state also has a row with its qid.
        db = myOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fid", fid);
        values.put("qid", qid);
        values.put("question", question);
        values.put("answer", answer);
        values.put("option_A", option_A);
        values.put("option_B", option_B);
        values.put("option_C", option_C);
        values.put("option_D", option_D);
        values.put("option_E", option_E);
        values.put("option_F", option_F);
        // The key is lowercase jiexi here, while update_TiMu writes JIEXI. SQLite column names are
        // case-insensitive, so both address the same column.
        values.put("jiexi", JIEXI);
        values.put("leibie", leibie);
        values.put("beizhu", beizhu);
        values.put("V", V);
        long insert = db.insert("shuati", null, values);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written, for
        // example on a constraint violation. That case maps to false, and the database is closed
        // on both branches.
        if (insert == -1) {
            db.close();
            return false;
        } else {
            db.close();
            return true;
        }
    }

    // 根据fuid查询其下两级目录中的题目及状态
    public ArrayList<ShuaTiBean> show_KMList(String fuid) {
        // Returns the questions filed two directory levels below fuid. The innermost subquery
        // finds fuid's children, the middle one finds their children, and shuati rows in those
        // grandchildren are kept. Example: if A has child B and B has children C and D,
        // show_KMList("A") returns the questions with fid C or D, but not those filed in B itself.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        // is_drop=0 sits in the LEFT JOIN's ON clause, not in a WHERE. Dropped questions, and
        // questions with no state row, are therefore still returned, with null timu_state columns,
        // so their duicuo and jibian come back null.
        String sql = "select * from (select * from shuati where fid in" +
                "(select did from shuatilist where fuid in (select did from shuatilist where fuid=?)))a " +
                "left join timu_state b on a.qid=b.qid and b.is_drop=0";
        // rawQuery binds fuid to the single placeholder, so the id is never spliced into the SQL
        // text.
        Cursor cursor = db.rawQuery(sql, new String[]{fuid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Columns are read by position. In the shuati part, positions 2 to 14 are taken as
                // qid through V, and the two leading columns are skipped. After the join,
                // positions 21 and 22 are read as duicuo and jibian from timu_state. Adding,
                // removing or reordering columns in either table shifts every one of these
                // indexes, here and in each other method that maps a ShuaTiBean.
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        // Closing both before returning is safe for the caller because the list holds only the
        // copied strings, not the cursor.
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    // 练习对话框所选题型（0 全部，1 单选，2 多选，3 判断）的题目，二三级考生查下一级目录
    public ArrayList<ShuaTiBean> show_XuanKe(String id, String is_checked, String xuanke, boolean towAndThree) {
        // Turns the chosen type into three IN values. "0" expands to 1, 2 and 3. Any other value
        // is used alone, and the two unused slots are filled with empty strings so that the same
        // three-placeholder query serves both cases. Example: xuanke "2" gives {"2", "", ""}.
        String[] leibie = "0".equals(xuanke) ? new String[]{"1", "2", "3"} : new String[]{xuanke, "", ""};
        // When towAndThree is true, id is treated as a parent and its child directories are
        // searched. When it is false, id is used as the directory that holds the questions.
        // Example: ("X", "0", "2", true) calls show_TM2ji("X", "0", "2", "", "").
        return towAndThree ? show_TM2ji(id, is_checked, leibie[0], leibie[1], leibie[2]) : show_TM3ji(id, is_checked, leibie[0], leibie[1], leibie[2]);
    }

    // 按做题状态和三种类别查询fuid下一级目录中的题目
    public ArrayList<ShuaTiBean> show_TM2ji(String fuid, String is_checked, String jibie, String jibie1, String jibie2) {
        // Returns questions filed in the direct children of fuid whose state row has the given
        // is_checked and whose leibie is one of the three values. The inner join leaves out
        // questions that lack a timu_state row. is_drop in (0,1) admits both of those states, so
        // dropped questions are included here.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select s.*,t.* from " +
                "(select * from shuati where fid in(select did from shuatilist where fuid=?)) s " +
                "join timu_state t on s.[qid]=t.[qid] and t.is_checked=? and s.leibie in (?,?,?)" +
                " and t.is_drop in (0,1)";
        // The five arguments bind in the order the placeholders appear in the SQL: fuid, then
        // is_checked, then the three leibie values.
        Cursor cursor = db.rawQuery(sql, new String[]{fuid, is_checked, jibie, jibie1, jibie2});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    // 按做题状态和单一类别查询fuid下一级目录中未屏蔽的题目
    public ArrayList<ShuaTiBean> show_MsTM2ji(String fuid, String is_checked, String jibie) {
        // Like show_TM2ji, it searches one level below fuid and needs a timu_state row for each
        // question. It takes one leibie compared with =, and it requires is_drop=0, so dropped
        // questions are left out.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select s.*,t.* from " +
                "(select * from shuati where fid in(select did from shuatilist where fuid=?)) s " +
                "join timu_state t on s.[qid]=t.[qid] and t.is_checked=? and s.leibie =?" +
                " and t.is_drop=0";
        // Three placeholders, bound in order as fuid, is_checked and the single leibie.
        Cursor cursor = db.rawQuery(sql, new String[]{fuid, is_checked, jibie});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }


    /**
     * Same filter as show_TM2ji, but on one directory. fid is matched directly against shuati.fid
     * instead of going through shuatilist, which is why show_XuanKe uses it when the id already
     * names the directory holding the questions.
     */
    public ArrayList<ShuaTiBean> show_TM3ji(String fid, String is_checked, String jibie, String jibie1, String jibie2) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select s.*,t.* from " +
                "(select * from shuati where fid =?) s " +
                "join  timu_state t on s.[qid]=t.[qid] and t.is_checked=? and s.leibie in (?,?,?)" +
                " and t.is_drop in (0,1)";
        // Same five-argument order as show_TM2ji, with fid in the first slot.
        Cursor cursor = db.rawQuery(sql, new String[]{fid, is_checked, jibie, jibie1, jibie2});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Counts questions in the direct children of fuid whose state has is_checked=1. Dropped
     * questions are counted too, since is_drop is not tested.
     */
    public int show_YDTCount(String fuid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from " +
                "(select * from shuati where fid in(select did from shuatilist where fuid=?))" +
                " s join  timu_state t on s.[qid]=t.[qid] and t.is_checked=1";
        Cursor cursor = db.rawQuery(sql, new String[]{fuid});
        // count(*) always yields exactly one row. A positive value is returned at once; zero falls
        // through to the final return 0.
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

    /**
     * Same scope as show_YDTCount, but counts state rows whose duicuo equals the given value,
     * whatever their is_checked or is_drop.
     */
    public int show_DTCount(String fuid, String duicuo) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from " +
                "(select * from shuati where fid in(select did from shuatilist where fuid=?))" +
                " s join  timu_state t on s.[qid]=t.[qid] and t.duicuo=?";
        Cursor cursor = db.rawQuery(sql, new String[]{fuid, duicuo});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

    /**
     * Adds the stored all_num over the direct children of fuid instead of counting shuati rows, so
     * the result is only as current as those totals. A result that is not positive, including the
     * empty case, comes back as 0.
     */
    public int show_ZTCount(String fuid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select sum(all_num) from shuatilist where fuid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{fuid});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

    /**
     * Single-directory form of show_YDTCount: fid is compared with shuati.fid directly, so child
     * directories are not included.
     */
    public int show_SYDTCount(String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from " +
                "(select * from shuati where fid =?)" +
                " s join  timu_state t on s.[qid]=t.[qid] and t.is_checked=1";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }


    /**
     * Single-directory form of show_DTCount: counts questions of fid whose state has the given
     * duicuo.
     */
    public int show_SDTCount(String fid, String duicuo) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from " +
                "(select * from shuati where fid =?)" +
                " s join  timu_state t on s.[qid]=t.[qid] and t.duicuo=?";
        Cursor cursor = db.rawQuery(sql, new String[]{fid, duicuo});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

    /**
     * Returns the all_num stored on the directory row with this did. If several rows share the
     * did, sum adds their values.
     */
    public int show_SZTCount(String did) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select sum(all_num) from shuatilist where did=?";
        Cursor cursor = db.rawQuery(sql, new String[]{did});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

    // 根据qid查询是否收藏is_collected
    public String show_isShouCang(String qid) {
        // Returns is_collected from timu_state for qid as text, or null when no state row exists.
        db = myOpenHelper.getWritableDatabase();
        String is_collected = null;
        String sql = "select is_collected from timu_state where qid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{qid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            // If more than one state row had this qid, the loop keeps overwriting, so the value
            // from the last row the cursor yields is returned.
            while (cursor.moveToNext()) {
                is_collected = cursor.getString(0);
            }
        }
        cursor.close();
        db.close();
        return is_collected;
    }

    //根据qid查询笔记
    public String show_biji(String qid) {
        // Same lookup as show_isShouCang, for the biji column. null means that no state row
        // matched qid.
        db = myOpenHelper.getWritableDatabase();
        String biji = null;
        String sql = "select biji from timu_state where qid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{qid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                biji = cursor.getString(0);
            }
        }
        cursor.close();
        db.close();
        return biji;
    }

    //更新笔记
    public int update_biji(String qid, String biji) {
        // Overwrites biji on the state rows for qid and returns how many rows changed. 0 means no
        // timu_state row has that qid, and no row is created in that case.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("biji", biji);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    // 更新是否收藏
    public int updateIs_Collected(String qid, String is_collect) {
        // Same update pattern as update_biji. The value written decides whether the question is
        // selected by show_SCJ and show_item_scj, which look for is_collected=1.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("is_collected", is_collect);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    // 更新是否对错
    public int updateID_DuiCuo(String qid, String duicuo) {
        // Same update pattern. show_CTB and show_item_ctb select rows with duicuo=0, and
        // show_DTCount and show_SDTCount count rows by this value.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("duicuo", duicuo);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    // 更新级别
    public int updateID_JiBian(String qid, String jibian) {
        // Same update pattern. show_CTB and show_ct_jibian select on jibian, and clear_cuoti
        // rewrites only rows whose jibian is 2.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("jibian", jibian);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    // 更新是否做题
    public int updateIs_Checked(String qid, String is_checked) {
        // Same update pattern. The value feeds the is_checked filter of show_TM2ji, show_MsTM2ji
        // and show_TM3ji, and the is_checked=1 counts of show_YDTCount and show_SYDTCount.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("is_checked", is_checked);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    // 更新是否屏蔽
    public int updateIs_Drop(String qid, String is_drop) {
        // Same update pattern. show_TM2ji and show_TM3ji accept 0 or 1; show_YPC and show_item_ypc
        // select 1; most other lists require 0.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("is_drop", is_drop);
        int update = db.update("timu_state", values, sql, new String[]{qid});
        db.close();
        return update;
    }

    /**
     * True when at least one question is filed directly under fid. Child directories are not
     * searched.
     */
    public boolean show_fid(String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from shuati where fid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        // The single count row either returns true at once or falls through to false.
        while (cursor.moveToNext()) {
            int number = cursor.getInt(0);
            if (number > 0) {
                cursor.close();
                db.close();
                return true;
            }
        }
        cursor.close();
        db.close();
        return false;
    }

    // 查询收藏夹
    public ArrayList<FourBookBean> show_SCJ() {
        // Builds one FourBookBean per directory that holds collected, non-dropped questions. The
        // inner query joins state, question and directory rows; the outer query groups them by fid
        // and keys. count is the number of such questions per group, read as text. Example: three
        // matching questions in directory X and one in Y give two beans, (X, its keys, "3") and
        // (Y, its keys, "1"). Directories with none do not appear at all.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<FourBookBean> fourBookBeanList = new ArrayList<>();
        String sql = "select fid,keys,count(*) from " +
                "(select a.qid,a.biji,b.fid,c.keys from timu_state a " +
                "inner join shuati b inner join shuatilist c " +
                "on a.qid=b.qid and b.fid=c.did and a.is_drop=0 and a.is_collected=1) group by fid,keys";
        // No placeholders in this SQL, so the argument array is null.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String fid = cursor.getString(0);
            String keys = cursor.getString(1);
            String count = cursor.getString(2);

            FourBookBean fourBookBean = new FourBookBean();
            fourBookBean.id = fid;
            fourBookBean.keys = keys;
            fourBookBean.count = count;
            fourBookBeanList.add(fourBookBean);
        }
        cursor.close();
        db.close();
        return fourBookBeanList;
    }

    /**
     * Lists the collected questions of one directory with their state fields. It filters on
     * is_collected=1 only and does not test is_drop, whereas the count from show_SCJ also requires
     * is_drop=0.
     */
    public ArrayList<ShuaTiBean> show_item_scj(String fid) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        // a.* comes before b.*, so shuati's columns lead the row and the same positional reads as
        // in show_KMList apply.
        String sql = "select a.*,b.* from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.is_collected=1";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Writes is_collect into is_collected for every question of fid that is currently collected,
     * and returns the number of state rows changed. The subquery gathers those qids first, so the
     * update itself is a plain qid-in-list test on timu_state.
     */
    public int clear_Is_Collected(String is_collect, String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid in (select a.qid qid from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.is_collected=1)";
        ContentValues values = new ContentValues();
        values.put("is_collected", is_collect);
        int update = db.update("timu_state", values, sql, new String[]{fid});
        db.close();
        return update;
    }

    // 已屏蔽
    public ArrayList<FourBookBean> show_YPC() {
        // Grouped like show_SCJ, but selects dropped questions (is_drop=1) with no other flag
        // condition.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<FourBookBean> fourBookBeanList = new ArrayList<>();
        String sql = "select fid,keys,count(*) from " +
                "(select a.qid,a.biji,b.fid,c.keys from timu_state a " +
                "inner join shuati b inner join shuatilist c " +
                "on a.qid=b.qid and b.fid=c.did and a.is_drop=1) group by fid,keys";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String fid = cursor.getString(0);
            String keys = cursor.getString(1);
            String count = cursor.getString(2);

            FourBookBean fourBookBean = new FourBookBean();
            fourBookBean.id = fid;
            fourBookBean.keys = keys;
            fourBookBean.count = count;
            fourBookBeanList.add(fourBookBean);
        }
        cursor.close();
        db.close();
        return fourBookBeanList;
    }

    /**
     * Lists every question of fid whose state has is_drop=1, with state fields read at positions
     * 21 and 22.
     */
    public ArrayList<ShuaTiBean> show_item_ypc(String fid) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select a.*,b.* from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.is_drop=1";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Unlike clear_Is_Collected, the subquery has no flag condition. Every question of fid that
     * has a state row gets is_drop set to the given value, not only the ones currently dropped.
     */
    public int clear_Is_Drop(String is_drop, String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid in (select a.qid qid from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=?)";
        ContentValues values = new ContentValues();
        values.put("is_drop", is_drop);
        int update = db.update("timu_state", values, sql, new String[]{fid});
        db.close();
        return update;
    }

    // 笔记
    public ArrayList<FourBookBean> show_BJB() {
        // Grouped like show_SCJ, over non-dropped questions with a note. biji<>'' is not true when
        // biji is NULL, so questions whose note is null are excluded as well.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<FourBookBean> fourBookBeanList = new ArrayList<>();
        String sql = "select fid,keys,count(*) from " +
                "(select a.qid,a.biji,b.fid,c.keys from timu_state a " +
                "inner join shuati b inner join shuatilist c " +
                "on a.qid=b.qid and b.fid=c.did and a.is_drop=0 and a.biji<>'') group by fid,keys";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String fid = cursor.getString(0);
            String keys = cursor.getString(1);
            String count = cursor.getString(2);

            FourBookBean fourBookBean = new FourBookBean();
            fourBookBean.id = fid;
            fourBookBean.keys = keys;
            fourBookBean.count = count;
            fourBookBeanList.add(fourBookBean);
        }
        cursor.close();
        db.close();
        return fourBookBeanList;
    }

    /**
     * Lists questions of fid with a non-empty biji. is_drop is not tested here, unlike in
     * show_BJB.
     */
    public ArrayList<ShuaTiBean> show_item_bjb(String fid) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select a.*,b.* from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.biji<>''";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Writes biji onto every question of fid that has a state row, whether or not it had a note
     * before. Returns the number of rows changed.
     */
    public int clear_biji(String biji, String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid in (select a.qid qid from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=?)";
        ContentValues values = new ContentValues();
        values.put("biji", biji);
        int update = db.update("timu_state", values, sql, new String[]{fid});
        db.close();
        return update;
    }

    // 根据级别查找错题
    public ArrayList<FourBookBean> show_CTB(String jibian) {
        // Grouped like show_SCJ over non-dropped questions with duicuo=0 and the given jibian.
        // Each bean counts those questions in one (fid, keys) group.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<FourBookBean> fourBookBeanList = new ArrayList<>();
        String sql = "select fid,keys,count(*) from " +
                "(select a.qid,a.biji,b.fid,c.keys from timu_state a " +
                "inner join shuati b inner join shuatilist c " +
                "on a.qid=b.qid and b.fid=c.did and a.is_drop=0 and a.duicuo=0 and a.jibian=?) group by fid,keys";
        Cursor cursor = db.rawQuery(sql, new String[]{jibian});
        while (cursor.moveToNext()) {
            String fid = cursor.getString(0);
            String keys = cursor.getString(1);
            String count = cursor.getString(2);

            FourBookBean fourBookBean = new FourBookBean();
            fourBookBean.id = fid;
            fourBookBean.keys = keys;
            fourBookBean.count = count;
            fourBookBeanList.add(fourBookBean);
        }
        cursor.close();
        db.close();
        return fourBookBeanList;
    }

    /**
     * Counts non-dropped questions of fid with the given jibian. Unlike show_CTB, it does not
     * require duicuo=0.
     */
    public int show_ct_jibian(String fid, String jibian) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.is_drop=0 and b.jibian=?";
        Cursor cursor = db.rawQuery(sql, new String[]{fid, jibian});
        int number = 0;
        // count(*) gives one row, so number is assigned once. It stays 0 only if the cursor yields
        // nothing.
        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return number;
    }

    /**
     * Lists non-dropped questions of fid with duicuo=0 at any jibian, so it can return more rows
     * than show_CTB counts for a single jibian.
     */
    public ArrayList<ShuaTiBean> show_item_ctb(String fid) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select a.*,b.* from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.is_drop=0 and b.duicuo=0";
        Cursor cursor = db.rawQuery(sql, new String[]{fid});
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                String duicuo = cursor.getString(21);
                String jibian = cursor.getString(22);

                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBean.duicuo = duicuo;
                shuaTiBean.jibian = jibian;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Touches only questions of fid whose state has jibian=2, replacing both duicuo and jibian
     * with the given values. Example: clear_cuoti("x", "y", "F") sets duicuo x and jibian y on F's
     * rows that had jibian 2; rows with any other jibian keep their values.
     */
    public int clear_cuoti(String duicuo, String jibian, String fid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid in (select a.qid qid from shuati a " +
                "inner join timu_state b on a.qid=b.qid and a.fid=? and b.jibian=2)";
        ContentValues values = new ContentValues();
        values.put("duicuo", duicuo);
        values.put("jibian", jibian);
        int update = db.update("timu_state", values, sql, new String[]{fid});
        db.close();
        return update;
    }

    // 根据id查询是否有数据
    public Boolean queryNumber(String qid) {
        // True when shuati has a row with this qid. It returns a boxed Boolean but never null.
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from shuati where qid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{qid});
        while (cursor.moveToNext()) {
            int number = cursor.getInt(0);
            if (number > 0) {
                cursor.close();
                db.close();
                return true;
            }
        }
        cursor.close();
        db.close();
        return false;
    }

    /**
     * Runs the same existence check as queryNumber and returns a primitive boolean.
     */
    public boolean show_isTM(String qid) {
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from shuati where qid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{qid});
        while (cursor.moveToNext()) {
            int number = cursor.getInt(0);
            if (number > 0) {
                cursor.close();
                db.close();
                return true;
            }
        }
        cursor.close();
        db.close();
        return false;
    }

    public boolean update_TiMu(String question, String answer, String option_A, String option_B,
                               String option_C, String option_D, String option_E, String option_F,
                               String JIEXI, String leibie, String beizhu, String V, String qid) {

        // Rewrites the content columns of the shuati rows with this qid; fid and qid are left
        // unchanged. Returns true when at least one row matched and false for an unknown qid,
        // because update reports a row count rather than failing.
        db = myOpenHelper.getWritableDatabase();
        String sql = "qid=?";
        ContentValues values = new ContentValues();
        values.put("question", question);
        values.put("answer", answer);
        values.put("option_A", option_A);
        values.put("option_B", option_B);
        values.put("option_C", option_C);
        values.put("option_D", option_D);
        values.put("option_E", option_E);
        values.put("option_F", option_F);
        values.put("JIEXI", JIEXI);
        values.put("leibie", leibie);
        values.put("beizhu", beizhu);
        values.put("V", V);
        int update = db.update("shuati", values, sql, new String[]{qid});
        if (update > 0) {
            db.close();
            return true;
        } else {
            db.close();
            return false;
        }
    }

    // 按题干关键字模糊查询未屏蔽的题目
    public ArrayList<ShuaTiBean> show_TKlike(String keyword) {
        // Finds non-dropped questions whose text contains keyword. A question qualifies when some
        // timu_state row for its qid has is_drop=0. timu_state is not joined, so the beans carry
        // no duicuo or jibian.
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select * from shuati where question like ? and qid in (select qid from timu_state where is_drop =0)";
        // keyword is wrapped in % so it matches anywhere in the question. A % or _ inside keyword
        // also acts as a wildcard, since it is not escaped. SQLite's LIKE ignores case only for
        // ASCII letters.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyword + "%"});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;

                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    /**
     * Returns the shuati row for qid as a list, empty when the qid is unknown. State fields are
     * not read.
     */
    public ArrayList<ShuaTiBean> show_IDTM(String qid) {
        db = myOpenHelper.getWritableDatabase();
        ArrayList<ShuaTiBean> shuaTiBeanList = new ArrayList<>();
        String sql = "select * from shuati where qid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{qid});
        // 判断cursor中是否有数据
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String qid1 = cursor.getString(2);
                String question = cursor.getString(3);
                String answer = cursor.getString(4);
                String option_A = cursor.getString(5);
                String option_B = cursor.getString(6);
                String option_C = cursor.getString(7);
                String option_D = cursor.getString(8);
                String option_E = cursor.getString(9);
                String option_F = cursor.getString(10);
                String jiexi = cursor.getString(11);
                String leibie = cursor.getString(12);
                String beizhu = cursor.getString(13);
                String V = cursor.getString(14);
                ShuaTiBean shuaTiBean = new ShuaTiBean();
                shuaTiBean.id = qid1;
                shuaTiBean.question = question;
                shuaTiBean.answer = answer;
                shuaTiBean.option_A = option_A;
                shuaTiBean.option_B = option_B;
                shuaTiBean.option_C = option_C;
                shuaTiBean.option_D = option_D;
                shuaTiBean.option_E = option_E;
                shuaTiBean.option_F = option_F;
                shuaTiBean.JIEXI = jiexi;
                shuaTiBean.leibie = leibie;
                shuaTiBean.beizhu = beizhu;
                shuaTiBean.V = V;
                shuaTiBeanList.add(shuaTiBean);
            }
        }
        cursor.close();
        db.close();
        return shuaTiBeanList;
    }

    // 查询fuid下子目录的数量
    public int show_isTowAndThree(String fuid) {
        // Returns how many directories name fuid as their parent, or 0 when there are none.
        db = myOpenHelper.getWritableDatabase();
        String sql = "select count(*) from shuatilist where fuid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{fuid});
        while (cursor.moveToNext()) {
            int i = cursor.getInt(0);
            if (i > 0) {
                cursor.close();
                db.close();
                return i;
            }
        }
        cursor.close();
        db.close();
        return 0;
    }

}
