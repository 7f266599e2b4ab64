/*
 * Wraps a list of ResultBean replies, each only a name and content; it has the same two fields as
 * GetTzxqBean's ChildrenBean but is a separate type.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 评论的全部回复
 */

public class TzAllPLBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String zs_name;
        private String content;

        public String getZs_name() {
            return zs_name;
        }

        public String getContent() {
            return content;
        }
    }
}
