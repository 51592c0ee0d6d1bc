package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Sharing files with other apps from Android 7 (target 26) on: through the app's FileProvider. */
public class Target26AdaptatUtil {
    /** The authority of the app's FileProvider. */
    public static final String UTHORITY = "com.baidu.homework.fileprovider";

    /** A content uri of the file for other apps, granting them read access through the intent. */
    public static Uri fileProviderUri(Context context, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return FileProvider.getUriForFile(context, UTHORITY, file);
    }
}
