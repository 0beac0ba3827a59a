// Stand-in for the ImmersionBar library: f.a(activity).a() tints the status bar with the
// theme's colorPrimaryDark (Android 5.0 and later).
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;

public class f {
    private final Activity activity;

    private f(Activity activity) {
        this.activity = activity;
    }

    public static f a(Activity activity) {
        return new f(activity);
    }

    @SuppressWarnings("deprecation")
    public void a() {
        TypedValue value = new TypedValue();
        // Nothing happens below Android 5.0; ImmersionBar also tints the status bar on Android
        // 4.4.
        if (Build.VERSION.SDK_INT >= 21
                && activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            activity.getWindow().setStatusBarColor(value.data);
        }
    }
}
