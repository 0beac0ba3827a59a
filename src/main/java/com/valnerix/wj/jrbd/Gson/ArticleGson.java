/*
 * Gson model for the article list reply: a status code and a list of items, each with title, time,
 * content text, image URL and article URL. With default Gson settings the fields map to JSON keys
 * of the same names, so renaming a field breaks the mapping.
 */
package com.valnerix.wj.jrbd.Gson;

import java.util.List;

/**
 * 资讯文章列表（App.Mixed_Oeeee.Zx）
 */
public class ArticleGson {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String time;
        private String content;
        private String img_url;
        private String article_url;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getArticle_url() {
            return article_url;
        }
    }
}
