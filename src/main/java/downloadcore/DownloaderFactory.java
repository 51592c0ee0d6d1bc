package downloadcore;

import download.task.DownloadTaskInfo;
import downloader.BaseDownloader;
import downloader.OkhttpDownloader;

/** Makes the downloader for a task: the resumable HTTP downloader. */
public final class DownloaderFactory {
    private DownloaderFactory() {
    }

    public static BaseDownloader create(DownloadTaskInfo info) {
        return new OkhttpDownloader(info);
    }
}
