/*
 * One practice chapter with id, title, do_num, rightnum, all_num and a ListBean list carrying the
 * same counts per entry. Unlike the other beans it is mutable: the outer fields other than the
 * list have setters, and keys and xianshi are public.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 刷题章节（返回数组）
 */

public class GetKeMuTestTypeBean {
    /**
     * keys and xianshi have no accessors and are read and written directly; nothing in this class
     * sets them.
     */
    public String keys;
    public String xianshi;
    private String id;
    private String title;
    private String do_num;
    private String rightnum;
    private String all_num;
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    /**
     * These setters let code change a chapter after it is built, so an instance shared between
     * screens shows every change made to it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDo_num() {
        return do_num;
    }

    public void setDo_num(String do_num) {
        this.do_num = do_num;
    }

    public String getRightnum() {
        return rightnum;
    }

    public void setRightnum(String rightnum) {
        this.rightnum = rightnum;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * ListBean also exposes keys as a public field, but its other fields have getters only.
         */
        public String keys;
        private String id;
        private String title;
        private String do_num;
        private String rightnum;
        private String all_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDo_num() {
            return do_num;
        }

        public String getRightnum() {
            return rightnum;
        }

        public String getAll_num() {
            return all_num;
        }
    }
}
