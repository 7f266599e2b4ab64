/*
 * One-field holder; pic is null until it is written reflectively.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 学习页广告图
 */

public class StudentPic {
    private String pic;

    public String getPic() {
        return pic;
    }
}
