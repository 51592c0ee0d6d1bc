package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import transition.Transition;

/**
 * One image load's target: it hears the loaded resource, a failed load, and a cleared one.
 * {@link #loadDrawable} fetches a picture (http(s) or a file path) off the main thread and calls
 * the task back on the main thread.
 */
public abstract class DownloadTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition);

    public abstract void onLoadCleared(@Nullable T placeholder);

    public void onLoadFailed(@Nullable T errorDrawable) {
    }

    public static void loadDrawable(Context context, String url, DownloadTask<Drawable> task) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode(url);
            } catch (Exception e) {
                bitmap = null;
            }
            Drawable drawable = bitmap == null ? null : new BitmapDrawable(app.getResources(), bitmap);
            MAIN.post(() -> {
                if (drawable != null) {
                    task.onResourceReady(drawable, null);
                } else {
                    task.onLoadFailed(null);
                }
            });
        });
    }

    private static Bitmap decode(String url) throws Exception {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
    }
}
