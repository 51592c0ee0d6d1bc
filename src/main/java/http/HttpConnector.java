package http;

import zyb.okhttp3.Request;

/** Opens a download connection: the request run as {@link HttpClientUtil} runs it. */
public final class HttpConnector {
    private HttpConnector() {
    }

    public static class ConnectResult extends HttpClientUtil.Result {
    }

    public static ConnectResult connect(Request.Builder builder, int readTimeout, int connectTimeout, String tag) {
        ConnectResult result = new ConnectResult();
        HttpClientUtil.fill(result, builder, readTimeout, connectTimeout, tag);
        return result;
    }
}
