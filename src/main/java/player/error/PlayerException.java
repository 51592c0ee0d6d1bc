/*
 * Checked exception for player failures. It carries a numeric code that defaults to 0, an optional
 * ErrorDetail, and a message field of its own that none of the constructors set.
 */
package player.error;

import errors.ErrorDetail;

public class PlayerException extends Exception {
    public int code = 0;

    public ErrorDetail detail;

    public String message;

    public PlayerException() {
    }

    public PlayerException(Throwable throwable) {
        super(throwable);
    }

    public PlayerException(ErrorDetail detail) {
        this.detail = detail;
    }
}
