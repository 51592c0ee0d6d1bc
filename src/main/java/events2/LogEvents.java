package events2;

/** Statistics events of the login, quick-login and find-password screens. */
public enum LogEvents {
    VIEW_INIT,
    PAGE_SHOW,
    BACK_CLICK,
    PHONE_INPUT_CLICK,
    CODE_INPUT_CLICK,
    SEND_CODE_CLICK,
    LOGIN_CLICK,
    LOGIN_SUCCESS,
    LOGIN_FAIL,
    USER_INFO_EMPTY,
    USER_INFO_FAIL,
    PASSWORD_LOGIN_CLICK,
    QUICK_LOGIN_SDK_INIT,
    QUICK_LOGIN_PAGE_SHOW,
    QUICK_LOGIN_CLICK,
    QUICK_LOGIN_GIFT_CLICK,
    QUICK_LOGIN_SUCCESS,
    QUICK_LOGIN_SUCCESS_INFO,
    QUICK_LOGIN_FAILED,
    LOGIN_SUCCESS_SOURCE_TWO,
    OTHER_PHONE_LOGIN_CLICK,
    PIN_CODE_REQUEST,
    PIN_CODE_INPUT_CLICK,
    PASSWORD_INPUT_CLICK,
    RESET_PASSWORD_SUCCESS;

    /** The id the event is logged under. */
    public final String eventId = name();
}
