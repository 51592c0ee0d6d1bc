package core;

import downloadcore.DownloadListener;

/** A downloader listener that names the finished download onComplete. */
public interface DownloadCallback extends DownloadListener {
    void onComplete(long fileSize, boolean isZip);

    @Override
    default void onResult(long fileSize, boolean isZip) {
        onComplete(fileSize, isZip);
    }
}
