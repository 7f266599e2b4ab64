/*
 * Exam-paper list whose ListBean entries hold ID, title, nums, time and buy strings, each null
 * unless set.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 试卷列表
 */

public class GetShijuanListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Spelled ID in capitals, unlike id in the other beans, with getter getID; any name-based
         * mapping matches only this exact spelling.
         */
        private String ID;
        private String title;
        private String nums;
        private String time;
        private String buy;

        public String getID() {
            return ID;
        }

        public String getTitle() {
            return title;
        }

        public String getNums() {
            return nums;
        }

        public String getTime() {
            return time;
        }

        public String getBuy() {
            return buy;
        }
    }
}
