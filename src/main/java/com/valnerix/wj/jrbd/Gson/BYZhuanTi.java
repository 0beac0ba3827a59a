package com.valnerix.wj.jrbd.Gson;

import java.util.List;

/**
 * 白银专题列表（App.Mixed_Silver.Zt）
 */
public class BYZhuanTi {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String title;
        private String url;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
