package errors;

/** The partial download file could not be used. */
public class TempFileException extends Exception {
    public TempFileException(String message) {
        super(message);
    }
}
