package com.baidu.homework.common.utils;

import com.baidu.homework.base.MainThreadHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** String helpers: emptiness, url coding, md5, and the urls of uploaded pictures by pid. */
public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** UTF-8 url encoding; null gives "". */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** UTF-8 url decoding; text that is not validly encoded comes back as it was. */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** Lower-case hex md5 of the UTF-8 bytes; null gives "". */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Url of the small picture of an uploaded pid on the app's host. */
    public static String getSmallPic(String pid) {
        return picUrl(pid, "small");
    }

    /** Url of the full-size picture of an uploaded pid on the app's host. */
    public static String getBigPic(String pid) {
        return picUrl(pid, "big");
    }

    /** The same url, asking for the picture as webp when webp is true. */
    /** The big picture of a pid that the server gives as a number. */
    public static String getBigPic(long pid) {
        return getBigPic(String.valueOf(pid));
    }

    public static String getBigPic(String pid, boolean webp) {
        String url = getBigPic(pid);
        return webp && !url.isEmpty() ? url + "&format=webp" : url;
    }

    private static String picUrl(String pid, String size) {
        if (isEmpty(pid)) {
            return "";
        }
        return MainThreadHandler.getHost2() + "/__file?pid=" + encode(pid) + "&size=" + size;
    }
}
