/*
 * Holds post categories as a list of id and title entries. Every field is read-only and null
 * unless set, so callers check the list before iterating it.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 帖子分类
 */

public class FenleiBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
