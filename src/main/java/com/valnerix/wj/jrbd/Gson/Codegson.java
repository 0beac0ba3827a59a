/*
 * Gson model for replies that carry only a status code and a message shown to the user.
 */
package com.valnerix.wj.jrbd.Gson;

/**
 * 只有状态码和提示信息的返回（短信、错误）
 */
public class Codegson {

    /**
     * code : 200
     * msg : 发送成功
     */

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
