/*
 * Holder for a like reply: code and message plus a ResultBean whose only field, zcs, is a String;
 * result is null if absent.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 评论点赞
 */

public class PinglunDianZanBean {
    private String code;
    private String message;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String zcs;

        public String getZcs() {
            return zcs;
        }
    }
}
