/*
 * One page of guide scripts: a page_all string plus ListBean entries with id, title, pic, hit,
 * pl_num, audio and province. All values are strings, so numeric ones need parsing by the caller,
 * and any field absent from the data stays null.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 导游词列表
 */

public class GetDaoyouciListBean {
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
        private String title;
        private String pic;
        private String hit;
        private String pl_num;
        private String audio;
        private String province;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getHit() {
            return hit;
        }

        public String getPl_num() {
            return pl_num;
        }

        public String getAudio() {
            return audio;
        }

        public String getProvince() {
            return province;
        }
    }
}
