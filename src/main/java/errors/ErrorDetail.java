package errors;

/** What went wrong in the player, carried by a PlayerException. */
public class ErrorDetail {
}
