// Small working replacement for the maker's file helpers (com.torridex.commonlib, which can't
// be had).
package com.torridex.commonlib.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** The external storage root, with a trailing slash. */
    public static String getRootPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /** Makes the folder and returns folder + prefix + N + extension for the first N not taken. */
    public static String createUniqueFileName(String folder, String prefix, String extension) {
        new File(folder).mkdirs();
        for (int n = 1; ; n++) {
            String path = folder + prefix + n + extension;
            if (!new File(path).exists())
                return path;
        }
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
