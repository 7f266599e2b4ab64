/*
 * One page of forum posts nested two levels deep. page_all and page_now are strings, and the posts
 * sit in result.tz as TzBean entries. Reaching a post takes getResult().getTz(), and either call
 * can return null when that part is missing, so callers check both.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 帖子列表
 */

public class GetTzListBean {
    private String page_all;
    private String page_now;
    /**
     * An object wrapping the list, unlike FenleiBean and GetBiaoQianListBean, whose result is the
     * list itself.
     */
    private ResultBean result;

    public String getPage_all() {
        return page_all;
    }

    public String getPage_now() {
        return page_now;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<TzBean> tz;

        public List<TzBean> getTz() {
            return tz;
        }

        /**
         * Each post carries id, userpic, addtime, username, title, content, zcs, plcs, pic, mp3
         * and mp3_sc, all as strings, so any numeric value needs parsing by the caller.
         */
        public static class TzBean {
            private String id;
            private String userpic;
            private String addtime;
            private String username;
            private String title;
            private String content;
            private String zcs;
            private String plcs;
            private String pic;
            private String mp3;
            private String mp3_sc;

            public String getId() {
                return id;
            }

            public String getUserpic() {
                return userpic;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getUsername() {
                return username;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getZcs() {
                return zcs;
            }

            public String getPlcs() {
                return plcs;
            }

            public String getPic() {
                return pic;
            }

            public String getMp3() {
                return mp3;
            }

            public String getMp3_sc() {
                return mp3_sc;
            }
        }
    }
}
