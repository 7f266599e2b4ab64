/*
 * Comments on a guide script, shaped like GetCoursePLBean but without hf. page_all is an int that
 * reads 0 when absent, and each PllistBean holds nickname, pc_content, pl_time and userimg
 * strings.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 导游词评论
 */

public class GetDaoyouciPLBean {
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
        private String pc_content;
        private String pl_time;
        private String userimg;

        public String getNickname() {
            return nickname;
        }

        public String getPc_content() {
            return pc_content;
        }

        public String getPl_time() {
            return pl_time;
        }

        public String getUserimg() {
            return userimg;
        }
    }
}
