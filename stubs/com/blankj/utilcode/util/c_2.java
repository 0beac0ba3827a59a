// Stand-in for the AndroidUtilCode library's toast helper; init(context) must run first (the
// application does it at start).
package com.blankj.utilcode.util;

import android.content.Context;
import android.widget.Toast;

public class c_2 {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Shows text in a short toast. */
    public static void a(CharSequence text) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
