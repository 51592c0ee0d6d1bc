// Stand-in for Glide's request builder (com.bumptech.glide.RequestBuilder): one load of a model,
// with its size and transformations, into an ImageView or only into the shared cache.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {
    /** Asks for the picture at its own size (Glide's Target.SIZE_ORIGINAL). */
    private static final int SIZE_ORIGINAL = Integer.MIN_VALUE;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request of each view; an older one that finishes later is dropped. */
    private static final Map<ImageView, RequestBuilder<?>> CURRENT = new WeakHashMap<>();
    private final Context context;
    private final Object model;
    private final List<BitmapTransformation> transformations = new ArrayList<>();
    private int width = SIZE_ORIGINAL;
    private int height = SIZE_ORIGINAL;
    private boolean fitCenter;

    RequestBuilder(Context context, Object model) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.model = model;
    }

    public RequestBuilder<T> override(int size) {
        return override(size, size);
    }

    public RequestBuilder<T> override(int w, int h) {
        width = w;
        height = h;
        return this;
    }

    /** Shows the whole picture inside the view, keeping its proportions. */
    public RequestBuilder<T> fitCenter() {
        fitCenter = true;
        return this;
    }

    @SafeVarargs
    public final RequestBuilder<T> transform(Transformation<Bitmap>... items) {
        for (Transformation<Bitmap> item : items) {
            if (item instanceof BitmapTransformation) {
                transformations.add((BitmapTransformation) item);
            }
        }
        return this;
    }

    /** Forgets the view's latest request, so a load still running sets nothing on it. */
    static void clear(ImageView view) {
        synchronized (CURRENT) {
            CURRENT.remove(view);
        }
    }

    /** Loads into the shared cache only. */
    public void preload() {
        Glide.EXECUTOR.execute(this::decode);
    }

    public void into(ImageView view) {
        if (fitCenter) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        synchronized (CURRENT) {
            CURRENT.put(view, this);
        }
        if (model instanceof Integer && transformations.isEmpty()) {
            view.setImageResource((Integer) model);
            return;
        }
        if (model instanceof Bitmap && transformations.isEmpty()) {
            view.setImageBitmap((Bitmap) model);
            return;
        }
        int w = width != SIZE_ORIGINAL ? width : view.getWidth();
        int h = height != SIZE_ORIGINAL ? height : view.getHeight();
        Glide.EXECUTOR.execute(() -> {
            Bitmap bitmap = decode();
            if (bitmap != null) {
                bitmap = applyTransformations(bitmap, w, h);
            }
            Bitmap result = bitmap;
            MAIN.post(() -> {
                synchronized (CURRENT) {
                    if (CURRENT.get(view) != this) {
                        return;
                    }
                    CURRENT.remove(view);
                }
                if (result != null) {
                    view.setImageBitmap(result);
                }
            });
        });
    }

    private Bitmap applyTransformations(Bitmap bitmap, int w, int h) {
        for (BitmapTransformation t : transformations) {
            int outW = w > 0 ? w : bitmap.getWidth();
            int outH = h > 0 ? h : bitmap.getHeight();
            bitmap = t.apply(bitmap, outW, outH);
        }
        return bitmap;
    }

    private String key() {
        return model instanceof File ? ((File) model).getAbsolutePath() : String.valueOf(model);
    }

    /** The model's picture, or null when it can't be had. */
    private Bitmap decode() {
        if (model == null) {
            return null;
        }
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        Bitmap cached = Glide.CACHE.get(key());
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap = null;
        try {
            if (model instanceof Integer) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            } else if (model instanceof File) {
                bitmap = BitmapFactory.decodeFile(((File) model).getAbsolutePath());
            } else {
                bitmap = decodeUri(String.valueOf(model));
            }
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap != null) {
            Glide.CACHE.put(key(), bitmap);
        }
        return bitmap;
    }

    private Bitmap decodeUri(String text) throws IOException {
        if (text.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(text).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in == null ? null : BitmapFactory.decodeStream(in);
            }
        }
        String path = "file".equals(scheme) ? uri.getPath() : text;
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    @Override
    public String toString() {
        return "RequestBuilder{" + key() + ", " + Arrays.toString(transformations.toArray()) + "}";
    }
}
