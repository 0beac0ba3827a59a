/*
 * Gson target for one topic's content: a status code and a data object whose contents are
 * sections, each with a title and its own list of articles (image, title, time, url). Only the
 * section and article classes implement Serializable, so they can be put into an Intent or Bundle
 * as Serializable extras while the outer wrappers cannot.
 */
package com.valnerix.wj.jrbd.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 单个专题的内容（App.Mixed_Silver.Zt 带 url）：分栏，每栏若干文章
 */
public class ZhuanTI {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentsBeanX> contents;

        public List<ContentsBeanX> getContents() {
            return contents;
        }

        /**
         * Two levels share the field name contents: here it is the article list of one section,
         * while DataBean's contents is the list of these sections.
         */
        public static class ContentsBeanX implements Serializable {
            private String title;
            private List<ContentsBean> contents;

            public String getTitle() {
                return title;
            }

            public List<ContentsBean> getContents() {
                return contents;
            }

            public static class ContentsBean implements Serializable {
                private String img;
                private String title;
                private String time;
                private String url;

                public String getImg() {
                    return img;
                }

                public String getTitle() {
                    return title;
                }

                public String getTime() {
                    return time;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
