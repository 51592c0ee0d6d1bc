package util;

import zyb.okhttp3.Response;

/** Reads a download response. */
public final class ResponseUtils {
    private ResponseUtils() {
    }

    /** A 206 answer: the server sent only the range that was asked for. */
    public static boolean isRangeResponse(Response response) {
        return response != null && response.code() == 206;
    }

    public static String getHeader(Response response, String name) {
        return response == null ? null : response.header(name);
    }
}
