// Stand-in for the AndroidUtilCode library's string helper.
package com.blankj.utilcode.util;

public class b_2 {
    /** True when text is null or empty. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
