/*
 * Course list without any page field, unlike GetBuyCourseBean. Each ListBean holds kc_id, cname,
 * ren, jie, pic, biaoqian, money, teacher and flag.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 课程列表
 */

public class GetCourseListGBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Every field is a read-only String that is null unless set, so values such as money or ren
     * need parsing and a null check before use.
     */
    public static class ListBean {
        private String kc_id;
        private String cname;
        private String ren;
        private String jie;
        private String pic;
        private String biaoqian;
        private String money;
        private String teacher;
        private String flag;

        public String getKc_id() {
            return kc_id;
        }

        public String getCname() {
            return cname;
        }

        public String getRen() {
            return ren;
        }

        public String getJie() {
            return jie;
        }

        public String getPic() {
            return pic;
        }

        public String getBiaoqian() {
            return biaoqian;
        }

        public String getMoney() {
            return money;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getFlag() {
            return flag;
        }
    }
}
