/*
 * One page of course comments. page_all is an int, so a missing value reads as 0 rather than null.
 * Each PllistBean holds nickname, pl_time, pc_content, userimg and hf as strings that stay null
 * unless set.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 课程评论
 */

public class GetCoursePLBean {
    private int page_all;
    private List<PllistBean> pllist;

    public int getPage_all() {
        return page_all;
    }

    public List<PllistBean> getPllist() {
        return pllist;
    }

    public static class PllistBean {
        private String nickname;
        private String pl_time;
        private String pc_content;
        private String userimg;
        private String hf;

        public String getNickname() {
            return nickname;
        }

        public String getPl_time() {
            return pl_time;
        }

        public String getPc_content() {
            return pc_content;
        }

        public String getUserimg() {
            return userimg;
        }

        public String getHf() {
            return hf;
        }
    }
}
