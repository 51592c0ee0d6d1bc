package com.syronix.down.control.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import zyb.okhttp3.Response;

/** Helpers of the downloader's HTTP work: url encoding and reading an answer's headers. */
public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * The url with each character that a url can't hold as it is (spaces, non-ASCII text) percent
     * encoded as UTF-8; the url's own signs (/ ? & = # % ...) stay.
     */
    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder out = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
                    && c != '`' && c != '{' && c != '|' && c != '}') {
                out.append(c);
                continue;
            }
            int end = i + 1;
            if (Character.isHighSurrogate(c) && end < url.length()) {
                end++;
            }
            for (byte b : url.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
            i = end - 1;
        }
        return out.toString();
    }

    /** Whether the answer is a part of the file (206 Partial Content). */
    public static boolean isRangeResponse(Response response) {
        return response != null && response.code() == 206;
    }

    public static String getHeader(Response response, String name) {
        return response == null ? null : response.header(name);
    }
}
