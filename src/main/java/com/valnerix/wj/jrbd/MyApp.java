/*
 * Application subclass that, once per process, keeps itself in a static field, passes itself to
 * c_2.init and opens a writable DAO session on record.db that the rest of the app reaches through
 * getDaoSession. Every static getter returns null until onCreate has run.
 */
package com.valnerix.wj.jrbd;

import android.app.Application;

import com.blankj.utilcode.util.c_2;
import com.valnerix.wj.jrbd.Gson.DaoMaster;
import com.valnerix.wj.jrbd.Gson.DaoSession;

/**
 * 应用入口：保存实例，建立浏览记录数据库
 */
public class MyApp extends Application {
    private static final String APP_CODE = "jrbd";//每个用户请求带上的 type
    private static MyApp instance;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        c_2.init(this);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "record.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static MyApp getInstance() {
        return instance;
    }

    public static String getAppCode() {
        return APP_CODE;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
