/*
 * Gson target for the video list reply: a status code plus entries that each hold a title, an mp4
 * address and an image address. Fields are read only through getters, so Gson must fill them by
 * reflection.
 */
package com.valnerix.wj.jrbd.Gson;

import java.util.List;

/**
 * 视频列表
 */
public class VedioGson {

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
        private String mp4;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getMp4() {
            return mp4;
        }

        public String getImg() {
            return img;
        }
    }
}
