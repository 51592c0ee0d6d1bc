package errors;

/** A download request got no usable answer. */
public class RequestFailedException extends Exception {
    public RequestFailedException(String message) {
        super(message);
    }
}
