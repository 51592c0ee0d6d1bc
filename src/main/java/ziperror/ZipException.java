package ziperror;

/** A zip archive that cannot be opened or extracted. */
public class ZipException extends Exception {
    public ZipException(String message) {
        super(message);
    }

    public ZipException(String message, Throwable cause) {
        super(message, cause);
    }
}
