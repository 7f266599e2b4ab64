/*
 * One exam-point chapter with id, title and info, plus a ListBean list of entries that each have
 * id, title and free strings. All fields are read-only and null unless set.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 考点章节（返回数组）
 */

public class GetKdTypesBean {
    private String id;
    private String title;
    private String info;
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String free;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getFree() {
            return free;
        }
    }
}
