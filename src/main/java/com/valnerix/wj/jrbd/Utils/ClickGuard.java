/*
 * Two unrelated static helpers: a process-wide debounce that accepts a click only once 500 ms have
 * passed since the last accepted one, and a formatter from unix seconds to a minute-precision date
 * string.
 */
package com.valnerix.wj.jrbd.Utils;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 防止多次点击；时间格式化
 */
public class ClickGuard {
    private static final long MIN_CLICK_DELAY_TIME = 500;//两次点击的最小间隔
    /**
     * Starting one interval in the past lets the very first click pass even while elapsedRealtime
     * is still below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * @return 距上次有效点击不足 MIN_CLICK_DELAY_TIME 时为 true
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * @param time unix 时间（秒）
     */
    public static String formatTime(int time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000L));
    }
}
