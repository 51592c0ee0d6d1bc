/*
 * Contract for saving remote files. systemDownload takes a download type, an optional course id, a
 * url and a file name, while saveFileToGalaxy takes only a url. Both report success or failure
 * through a DownloadCallback and accept a null Context or Activity.
 */
package app.hybrid;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DownloaderImpl2 {

    /**
     * 系统直接保存<br/>
     */
    void systemDownload(@Nullable Context context, int zybDownloadType, @Nullable String courseId, @NonNull String url, @NonNull String fileName, @NonNull DownloadCallback downloadCallback);


    /**
     * 保存相册的api
     */
    void saveFileToGalaxy(@Nullable Activity activity, @NonNull String url, @NonNull DownloadCallback downloadCallback);


}
