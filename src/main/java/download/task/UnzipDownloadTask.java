package download.task;

/** A queued download (and unzip) of one task: the download task under the name the queue uses. */
public class UnzipDownloadTask extends DownloadTask {
    public UnzipDownloadTask(DownloadTaskInfo info, DownloadManager manager) {
        super(info, manager);
    }
}
