package com.baidu.homework.livecommon.cos;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import arcandroid.ChatDanmuPlugin;
import logging.Logger;

/**
 * Arc's log-archive uploader: each archive is posted (multipart: the file as "upload" and the
 * describing values as form fields) to the log upload service, one at a time on a background
 * thread. An archive the service accepted (HTTP 2xx and errno 0 or absent) is deleted.
 */
public final class ArcUploadWorker implements ChatDanmuPlugin {
    public static final String UPLOAD_URL = "https://smt-upload.edu-app.example/uploader/v1/upload";
    private static final Logger LOG = new Logger("ArcUploadWorker", true);
    private static final ArcUploadWorker INSTANCE = new ArcUploadWorker();
    private static final int TIMEOUT_MS = 30_000;

    private volatile ExecutorService executor;
    private volatile String uploadUrl = UPLOAD_URL;

    private ArcUploadWorker() {
    }

    public static ArcUploadWorker getInstance() {
        return INSTANCE;
    }

    /** Starts the upload thread; uploads asked for before wait for it. */
    public synchronized void requestServiceSetup() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "arc-upload");
                t.setDaemon(true);
                return t;
            });
        }
    }

    @Override
    public void uploadFile(final String filePath, final Map<String, String> extraParams) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        requestServiceSetup();
        executor.execute(() -> {
            File file = new File(filePath);
            try {
                if (upload(uploadUrl, file, extraParams)) {
                    LOG.i("upload", "done " + filePath);
                    if (!file.delete()) {
                        LOG.w("upload", "could not delete " + filePath);
                    }
                }
            } catch (IOException e) {
                LOG.e("upload", "failed " + filePath + ": " + e.getMessage());
            }
        });
    }

    /** Posts the file; true when the service accepted it. */
    static boolean upload(String url, File file, Map<String, String> fields) throws IOException {
        if (!file.isFile() || file.length() <= 0) {
            return false;
        }
        String boundary = "----arc" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream raw = conn.getOutputStream(); DataOutputStream out = new DataOutputStream(raw)) {
                writeMultipart(out, boundary, file, fields);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return false;
            }
            String body = readAll(conn.getInputStream());
            if (TextUtils.isEmpty(body)) {
                return true;
            }
            try {
                return new JSONObject(body).optInt("errno", 0) == 0;
            } catch (org.json.JSONException e) {
                return true;
            }
        } finally {
            conn.disconnect();
        }
    }

    static void writeMultipart(DataOutputStream out, String boundary, File file, Map<String, String> fields)
            throws IOException {
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(("Content-Disposition: form-data; name=\"upload\"; filename=\"" + file.getName() + "\"\r\n")
                .getBytes(StandardCharsets.UTF_8));
        out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(StandardCharsets.UTF_8));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in; ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        }
    }
}
