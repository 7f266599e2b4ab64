/*
 * Study package list whose ListBean entries give typesname, money, buy and url as strings, null
 * unless set. typesname has the same name as the Intent extra TaoCanPayActivity reads.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 学习套餐
 */

public class GetCourseBaoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String typesname;
        private String money;
        private String buy;
        private String url;

        public String getTypesname() {
            return typesname;
        }

        public String getMoney() {
            return money;
        }

        public String getBuy() {
            return buy;
        }

        public String getUrl() {
            return url;
        }
    }
}
