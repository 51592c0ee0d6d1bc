package util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.homework.base.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes sure an image to share is on disk: a file that is already there is used as it is,
 * otherwise the image url is downloaded into it. The answer (whether the file is there) comes on
 * the main thread.
 */
public final class AssetPathResolver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AssetPathResolver() {
    }

    public static void resolve(final File file, final String imageUrl, final ResultCallback<Boolean> callback) {
        if (file == null || file.isFile() && file.length() > 0 || TextUtils.isEmpty(imageUrl)) {
            boolean ready = file != null && file.isFile() && file.length() > 0;
            MAIN.post(() -> callback.callback(ready));
            return;
        }
        Thread thread = new Thread(() -> {
            boolean ok = download(imageUrl, file);
            MAIN.post(() -> callback.callback(ok));
        }, "share-image");
        thread.setDaemon(true);
        thread.start();
    }

    private static boolean download(String imageUrl, File file) {
        HttpURLConnection connection = null;
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
