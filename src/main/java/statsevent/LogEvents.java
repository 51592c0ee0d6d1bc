package statsevent;

/** Statistics events of the login splash screen; {@link #id} is the id logged. */
public enum LogEvents {
    PageShow("LOGIN_SPLASH_PAGE_SHOW"),
    ToVerifyCode("LOGIN_SPLASH_TO_VERIFY_CODE");

    public final String id;

    LogEvents(String id) {
        this.id = id;
    }
}
