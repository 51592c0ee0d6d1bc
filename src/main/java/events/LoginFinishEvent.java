package events;

/** Posted when a login flow has finished, so that the login screens still open close. */
public class LoginFinishEvent {
}
