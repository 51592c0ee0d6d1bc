package core;

import com.baidu.homework.download.zip.control.task.OffLineTaskInfo;

import app.download3.OfflineDownloadTask;
import app.download3.OkhttpDownloader;

/** Makes the downloader of an offline task: the resumable HTTP downloader. */
public final class DownloadFactory {
    private DownloadFactory() {
    }

    public static OfflineDownloadTask create(OffLineTaskInfo info) {
        return new OkhttpDownloader(info);
    }
}
