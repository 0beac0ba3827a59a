/*
 * Gson model for the login reply: a code and one data object with token, user id, user name and
 * phone; SettingActivity reads the last two from preferences under these same key names.
 */
package com.valnerix.wj.jrbd.Gson;

/**
 * 登录返回
 */
public class LoginGson {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String user_id;
        private String user_user;
        private String user_phone;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_user() {
            return user_user;
        }

        public String getUser_phone() {
            return user_phone;
        }
    }
}
