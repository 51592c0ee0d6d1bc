package errors;

/** A zip archive that cannot be read: bad header, bad checksum or failed decryption. */
public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }

    public ArchiveException(String message, Throwable cause) {
        super(message, cause);
    }
}
