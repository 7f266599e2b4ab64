/*
 * One page of tips: a page_all string plus ListBean entries with id, pic, title and info. Every
 * field is a read-only String, and the list or any field is null when the data lacks it.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 技巧列表
 */

public class GetJQListBean {
    private String page_all;
    private List<ListBean> list;

    public String getPage_all() {
        return page_all;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String pic;
        private String title;
        private String info;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}
