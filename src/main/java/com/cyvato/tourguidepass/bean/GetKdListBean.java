/*
 * One page of exam-point articles. allpage and page are ints that read 0 when absent, and each
 * ListBean holds an int id and a title.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 考点文章列表
 */

public class GetKdListBean {
    private int allpage;
    private int page;
    private List<ListBean> list;

    public int getAllpage() {
        return allpage;
    }

    public int getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    // 随Intent传递，需序列化
    public static class ListBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            // Returns only the id, so id 42 prints as "42" and a list of entries prints as its
            // ids.
            return String.valueOf(id);
        }
    }
}
