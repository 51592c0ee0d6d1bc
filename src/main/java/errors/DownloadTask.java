package errors;

/** A finished download could not be moved to its place; the message says why. */
public class DownloadTask extends Exception {
    public DownloadTask(String message) {
        super(message);
    }
}
