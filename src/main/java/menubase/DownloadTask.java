package menubase;

/** Told when a popup menu closes. */
public interface DownloadTask {
    void dismiss();
}
