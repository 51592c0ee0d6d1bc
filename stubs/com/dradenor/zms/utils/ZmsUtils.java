// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.utils.ZmsUtils): engine switches, its log
// and media-file probing (only the file's extension is known without a decoder).
package com.dradenor.zms.utils;

import android.util.Log;

import com.dradenor.zms.constants.MediaInfo;

import java.io.File;

public final class ZmsUtils {
    public static boolean use_player_branch;
    public static boolean audio_source_switch;

    /** Hears a file's media information, or the error that kept it from being read. */
    public interface MediaInfoCallback {
        void onResult(MediaInfo info, int errCode, String msg);
    }

    private ZmsUtils() {
    }

    public static void printLog(String message) {
        Log.i("ZmsEngine", message);
    }

    public static void getMediaInfo(String path, String firstFramePath, MediaInfoCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            callback.onResult(null, -1, "no such file");
            return;
        }
        MediaInfo info = new MediaInfo();
        int dot = file.getName().lastIndexOf('.');
        info.fileExtension = dot < 0 ? "" : file.getName().substring(dot + 1);
        callback.onResult(info, 0, "ok");
    }
}
