/*
 * Read-only holder for a three-level response tree: GetTzxqBean keeps a status code, a message and
 * one ResultBean. ResultBean keeps text, picture and audio references, two string lists and a list
 * of TzplBean entries, and each TzplBean keeps its own list of ChildrenBean replies. No class here
 * has a setter or constructor, so every field stays null until it is written reflectively. Each
 * getter hands back the stored reference, lists included, without copying.
 */
package com.cyvato.tourguidepass.bean;

import java.util.List;

/**
 * 帖子详情
 */

public class GetTzxqBean {
    private String code;
    private String message;
    /**
     * Null when the response has no result object, so check it before reading any nested field.
     */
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

    /**
     * Every scalar field is a String, including ones that look numeric, so any counting or
     * comparison needs parsing first.
     */
    public static class ResultBean {
        private String title;
        private String content;
        private String zh;
        private String pic;
        private String addtime;
        private String jinghua;
        private String zcs;
        private String sccs;
        private String llcs;
        private String sc;
        private String zan;
        private String plzs;
        /**
         * bq and imgList are plain string lists; either one is null rather than empty when it was
         * never filled.
         */
        private List<String> bq;
        private List<String> imgList;
        private String mp3;
        private String mp3_sc;
        /**
         * Top-level entries only; replies to an entry sit in that entry's children list, not here.
         */
        private List<TzplBean> tzpl;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getZh() {
            return zh;
        }

        public String getPic() {
            return pic;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getJinghua() {
            return jinghua;
        }

        public String getZcs() {
            return zcs;
        }

        public String getSccs() {
            return sccs;
        }

        public String getLlcs() {
            return llcs;
        }

        public String getSc() {
            return sc;
        }

        public String getZan() {
            return zan;
        }

        public String getPlzs() {
            return plzs;
        }

        public List<String> getBq() {
            return bq;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public String getMp3() {
            return mp3;
        }

        public String getMp3_sc() {
            return mp3_sc;
        }

        public List<TzplBean> getTzpl() {
            return tzpl;
        }

        // 评论
        public static class TzplBean {
            /**
             * id is the only identifier kept per entry; ChildrenBean has none, so a single reply
             * cannot be addressed from this data.
             */
            private String id;
            private String zs_name;
            private String zs_img;
            private String addtime;
            private String zcs;
            private String pl_hfs;
            private String content;
            private String is_zan;
            /**
             * Null when absent; each ChildrenBean keeps only a name and a content string.
             */
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getZs_name() {
                return zs_name;
            }

            public String getZs_img() {
                return zs_img;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getZcs() {
                return zcs;
            }

            public String getPl_hfs() {
                return pl_hfs;
            }

            public String getContent() {
                return content;
            }

            public String getIs_zan() {
                return is_zan;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            // 回复
            public static class ChildrenBean {
                private String zs_name;
                private String content;

                public String getZs_name() {
                    return zs_name;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
