package com.valnerix.wj.jrbd.Gson;

/**
 * 白银专题列表（App.Mixed_Silver.Zt），与 BannerGson 同一结构
 */
public class BYZhuanTi extends BannerGson {
}
