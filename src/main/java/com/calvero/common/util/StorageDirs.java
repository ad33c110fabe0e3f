/*
 * Picks the app's storage directory once: a package-named folder on mounted external storage with
 * more than 10 MiB free, otherwise the app's internal files directory.
 */
package com.calvero.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageDirs {

    private static File storageDir;
    public static void initStorageDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Casting before multiplying keeps the product from overflowing int, e.g. 1,000,000
            // blocks of 4096 bytes.
            long size = (long) stats.getAvailableBlocks() * stats.getBlockSize();
            if (size > 10 * 1024 * 1024) {
                storageDir = new File(Environment.getExternalStorageDirectory(), "/android/data/"
                        + context.getPackageName() + "/");
                storageDir.mkdirs();
                return;
            }
        }
        storageDir = context.getFilesDir();
    }
}
