package events;

/** Statistics events of the login and password actions that pages call through the bridge. */
public enum LogEvents {
    loginPage("LOGIN_PAGE"),
    userInfoFailed("USER_INFO_FAILED"),
    loginFailed("LOGIN_FAILED"),
    resetSucceeded("RESET_PASSWORD_SUCCEEDED");

    public final String event;
    /** The same id as {@link #event}, under the name some callers read. */
    public final String eventName;

    LogEvents(String event) {
        this.event = event;
        this.eventName = event;
    }
}
