package com.valnerix.wj.jrbd.Gson;

/**
 * 发现页白银资讯列表，与 BaiYInGson 同一结构
 */
public class SYBaiYin extends BaiYInGson {
}
