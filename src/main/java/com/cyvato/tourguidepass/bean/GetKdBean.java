/*
 * Exam-point books delivered in one list, with no page field. Each ListBean has id, pic, title,
 * money, info, zhang_nums, jie_num, flag and buy.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 考点书目
 */

public class GetKdBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * All fields are read-only strings. Numeric-looking ones such as money or zhang_nums need
     * parsing by the caller, and any absent field is null.
     */
    public static class ListBean {
        private String id;
        private String pic;
        private String title;
        private String money;
        private String info;
        private String zhang_nums;
        private String jie_num;
        private String flag;
        private String buy;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getInfo() {
            return info;
        }

        public String getZhang_nums() {
            return zhang_nums;
        }

        public String getJie_num() {
            return jie_num;
        }

        public String getFlag() {
            return flag;
        }

        public String getBuy() {
            return buy;
        }
    }
}
