/*
 * Every request address is derived from SERVER, which is read from the jrbd.server system property
 * once when the class loads, so setting the property later changes nothing. Six constants hold the
 * same /api address; only banner and video use their own paths.
 */
package com.valnerix.wj.jrbd.Utils;

/**
 * 接口地址。SERVER 是唯一的设置（主机和端口），可用 -Djrbd.server=http://host:port 改写。
 */
public class ApiConfig {
    public static final String SERVER = System.getProperty("jrbd.server", "http://127.0.0.1:18610");
    public static final String API_URL = SERVER + "/api";//用户、收藏等服务
    public static final String SMS_URL = API_URL;//短信验证码
    public static final String BASE_URL = API_URL;//资讯列表
    public static final String LOAD_MORE_URL = API_URL;//列表加载更多
    public static final String TOPIC_URL = API_URL;//白银专题
    public static final String ARTICLE_URL = API_URL;//推荐文章、白银资讯
    public static final String BANNER_URL = SERVER + "/banner";//轮播图，只带 channel
    public static final String VIDEO_URL = SERVER + "/video";//视频列表，带 channel 和 bs
}
