package downloadcore;

/** Hears one file's download from its downloader. */
public interface DownloadListener {
    void onStart();

    void onProgress(long totalSize, long downloadedSize, int progress);

    /** The file is complete; needUnzip says whether it is an archive to unpack. */
    void onResult(long fileSize, boolean needUnzip);

    void onError(Exception e);

    void onCancel();
}
