package reporting;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import storage.JsonRecord;
import upload.PendingEvent;

/**
 * Base of the behaviour SDK's reporter: keeps the kinds of events waiting for upload, and sends a
 * batch as one JSON object (kind: [records]) by POST to the report url, whose "%s" takes the send
 * time.
 */
public abstract class BaseReporter {
    private static final String TAG = "BaseReporter";

    protected final List<PendingEvent> pendingEvents = new CopyOnWriteArrayList<>();

    /** The report url, its last "%s" standing for the send time; "" when there is nowhere to send. */
    public abstract String buildReportUrl();

    /** Sends the records; true when the server took them (HTTP 2xx). */
    public boolean handleUploadResult(Map<String, List<JsonRecord>> records) {
        String url = buildReportUrl();
        if (TextUtils.isEmpty(url) || records == null || records.isEmpty()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            for (Map.Entry<String, List<JsonRecord>> entry : records.entrySet()) {
                JSONArray array = new JSONArray();
                for (JsonRecord record : entry.getValue()) {
                    array.put(record.toJson());
                }
                body.put(entry.getKey(), array);
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            int at = url.lastIndexOf("%s");
            String target = at < 0 ? url : url.substring(0, at) + System.currentTimeMillis() + url.substring(at + 2);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "upload failed: " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
