package listener;

/**
 * Told how one file download goes. A downloader reports the end through onSuccess, which is
 * onComplete: the total length and whether the file is a zip.
 */
public interface DownloadListener {
    void onComplete(long totalContentLength, boolean isZip);

    void onError(Exception exception);

    default void onSuccess(long totalContentLength, boolean isZip) {
        onComplete(totalContentLength, isZip);
    }
}
