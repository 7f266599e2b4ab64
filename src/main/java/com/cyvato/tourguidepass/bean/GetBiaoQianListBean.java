/*
 * Tag list result: a code and message plus a list of id and title entries, shaped like
 * FenleiBean's entries. Every field is read-only and null unless set, so callers check the list
 * before use.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 标签列表
 */

public class GetBiaoQianListBean {
    private String code;
    private String message;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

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
