/*
 * One page of purchased courses: a page_all string plus CourseBean entries with kc_id, title, img,
 * money, jieshu, teacher and flag. Every value, numeric-looking ones like money included, is a
 * String that callers parse themselves. All fields are read-only and null when the data lacks
 * them.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 我的课程
 */

public class GetBuyCourseBean {
    private String page_all;
    private List<CourseBean> course;

    public String getPage_all() {
        return page_all;
    }

    public List<CourseBean> getCourse() {
        return course;
    }

    /**
     * kc_id is the same key GetCourseListGBean's entries use, which lets entries from both lists
     * be matched by course.
     */
    public static class CourseBean {
        private String kc_id;
        private String title;
        private String img;
        private String money;
        private String jieshu;
        private String teacher;
        private String flag;

        public String getKc_id() {
            return kc_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getMoney() {
            return money;
        }

        public String getJieshu() {
            return jieshu;
        }

        public String getTeacher() {
            return teacher;
        }

        public String getFlag() {
            return flag;
        }
    }
}
