/*
 * Keeps the download manager passed in at construction.
 */
package download.task;

public class DownloadTaskHolder {

    private DownloadManager manager;

    public DownloadTaskHolder(DownloadManager manager) {
        this.manager = manager;
    }
}
