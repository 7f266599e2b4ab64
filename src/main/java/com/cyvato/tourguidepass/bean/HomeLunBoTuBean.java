/*
 * Single-field holder whose pic stays null unless it is written reflectively.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 首页轮播图（返回数组）
 */

public class HomeLunBoTuBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
