// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.utils.ZmsUtils): engine switches, its log
// and media-file probing (the file's extension, and its first frame as Android's MediaMetadataRetriever gives it).
package com.dradenor.zms.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.dradenor.zms.constants.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
        if (firstFramePath != null && !firstFramePath.isEmpty()) {
            // The first frame is saved as a JPEG at firstFramePath.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                Bitmap frame = retriever.getFrameAtTime(0);
                if (frame == null) {
                    callback.onResult(info, -2, "no frame");
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(firstFramePath)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (IOException | RuntimeException e) {
                callback.onResult(info, -3, String.valueOf(e.getMessage()));
                return;
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                    // nothing was opened
                }
            }
        }
        callback.onResult(info, 0, "ok");
    }
}
