package app.log4;

import java.io.IOException;

import okio.BufferedSink;
import zyb.okhttp3.Call;
import zyb.okhttp3.MediaType;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.RequestBody;
import zyb.okhttp3.Response;

/**
 * Posts a JSON text to a stats URL off the calling thread and reports the outcome once.
 */
public class DownloadTask {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    public interface Callback {
        void onResponse(Response response);

        void onFailure(String errorMsg);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void postJson(String url, final String json, final Callback callback) {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return JSON;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(json == null ? "" : json);
            }
        };
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) {
                callback.onFailure(e.getMessage());
            }
            return;
        }
        client().newCall(request).enqueue(new zyb.okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }
}
