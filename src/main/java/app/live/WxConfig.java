package app.live;

/**
 * WeChat ids of the app: the open-platform app id handed to the WeChat SDK, and the original id
 * of the mini program that the study-supervisor card opens.
 */
public class WxConfig {
    public static final String appId = "WX_APP_ID_PLACEHOLDER";
    public static final String userName = "WX_MINI_PROGRAM_ID_PLACEHOLDER";
}
