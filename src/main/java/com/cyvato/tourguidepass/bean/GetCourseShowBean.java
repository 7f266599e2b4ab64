/*
 * Course detail: teacherid, kc_info, buy and a list of FilesBean entries. Both classes implement
 * Serializable so the whole object, file list included, can be put into an Intent or Bundle. The
 * nested class needs it too, because serializing the outer object writes every FilesBean, and a
 * non-serializable element throws NotSerializableException.
 */
package com.cyvato.tourguidepass.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情
 */

public class GetCourseShowBean implements Serializable {
    private String teacherid;
    private String kc_info;
    private String buy;
    private List<FilesBean> files;

    public String getTeacherid() {
        return teacherid;
    }

    public String getKc_info() {
        return kc_info;
    }

    public String getBuy() {
        return buy;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    // 课时
    public static class FilesBean implements Serializable {
        private String files;
        private String filesname;
        private String orderid;
        private String timelength;

        public String getFiles() {
            return files;
        }

        public String getFilesname() {
            return filesname;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getTimelength() {
            return timelength;
        }
    }
}
