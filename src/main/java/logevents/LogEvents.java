package logevents;

/** Statistics event ids of the set-password screen, grouped by what they are about. */
public final class LogEvents {
    private LogEvents() {
    }

    public static final class PasswordPage {
        public static final String RESUME = "SET_PASSWORD_PAGE_RESUME";
    }

    public static final class PasswordInput {
        public static final String CLICK = "SET_PASSWORD_INPUT_CLICK";
    }

    public static final class PasswordSubmit {
        public static final String CLICK = "SET_PASSWORD_SUBMIT_CLICK";
    }

    public static final class Login {
        public static final String SUCCESS = "SET_PASSWORD_LOGIN_SUCCESS";
    }
}
