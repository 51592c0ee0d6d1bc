package login;

/** Posted on the message bus when the user logs in (status true) or out (false). */
public class LoginStatusEvent {
    public final boolean status;

    public LoginStatusEvent(boolean status) {
        this.status = status;
    }
}
