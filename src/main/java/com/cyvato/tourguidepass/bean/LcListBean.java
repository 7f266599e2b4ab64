/*
 * Wraps a list of ListBean entries, each with an id, title and info string; the list and its
 * fields stay null until filled reflectively.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 考试流程文章列表
 */

public class LcListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String info;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}
