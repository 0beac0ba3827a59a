/*
 * Gson model for the favourites list reply: a status code and items of id, title and URL, all kept
 * as strings. A missing key leaves its field null, and a missing code leaves 0.
 */
package com.valnerix.wj.jrbd.Gson;

import java.util.List;

/**
 * 我的收藏（App.Comment_CollectCURD.Get_list）
 */
public class MyCollect {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
