package com.baidu.homework.common.utils;

import com.baidu.homework.base.MainThreadHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cookies that the app's requests and web pages carry. */
public class CookieHelper {
    /** Cookies every page of the app's hosts gets. */
    public static final String[] COMMON_COOKIES = {"appType=android", "from=airclass"};

    /** The cookies of a request for url whose answer is of the given type: the session's first. */
    public static List<String> getCookieHeaders(String url, Type type) {
        List<String> cookies = new ArrayList<>();
        MainThreadHandler.collectTypes(type, cookies);
        cookies.addAll(Arrays.asList(COMMON_COOKIES));
        return cookies;
    }

    /** Writes the session and common cookies into the web view's cookie store for url. */
    public static void setupCookie(String url) {
        MainThreadHandler.onHostChanged(url);
    }
}
