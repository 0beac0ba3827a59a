/*
 * Empties the internal and external cache directories depth-first, deleting each directory's
 * contents before the directory itself while keeping both roots.
 */
package com.valnerix.wj.jrbd.Utils;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存目录
 */
public class CacheCleaner {

    public static void clearAll(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A null directory, such as a missing external cache, or a plain file, whose listFiles is
        // null, ends the recursion here.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
