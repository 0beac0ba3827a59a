/*
 * Gson model for the silver news list reply: a status code and items of title, create time,
 * thumbnail and link URL. When the JSON lacks a key, Gson leaves data null and code 0.
 */
package com.valnerix.wj.jrbd.Gson;

import java.util.List;

/**
 * 白银资讯列表（App.Mixed_Silver.Byzx）
 */
public class BaiYInGson {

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
        private String create_time;
        private String thumb;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }
}
