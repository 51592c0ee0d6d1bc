package com.baidu.homework.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Tells the system's media store of a picture the app saved, so the gallery shows it. */
public final class MediaScanUtil {
    private MediaScanUtil() {
    }

    public static void scanFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }
}
