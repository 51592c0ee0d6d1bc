package com.dradenor.yike.mvp.plugin.ppt.capture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;

import app.api.PlayerCallback;

import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.plugin.ppt.capture.common.CaptureContext;
import com.dradenor.yike.mvp.plugin.ppt.capture.input.CaptureInfo;
import com.dradenor.yike.mvp.plugin.ppt.capture.input.CaptureRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a classroom screenshot: the room's view, then, in a live class, the remote stream's shot
 * over it, then the Cocos picture and the paint notes the page handed in, all scaled to the view's
 * size; saved as a JPEG in the app's pictures folder. One capture at a time.
 */
public class CaptureController {
    public final CaptureContext captureContext = new CaptureContext();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean capturing;

    public boolean isCapturing() {
        return capturing;
    }

    public void doCapture(ViewGroup container, Activity activity, CaptureInfo info, CaptureRequest request) {
        if (capturing || container == null || container.getWidth() <= 0 || container.getHeight() <= 0) {
            return;
        }
        capturing = true;
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (info.captureContainer) {
            container.draw(canvas);
        }
        File dir = activity.getExternalFilesDir("capture");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "capture");
        }
        dir.mkdirs();
        final File out = new File(dir, "class_" + System.currentTimeMillis() + ".jpg");
        if (info.isLiving && !TextUtils.isEmpty(info.streamId) && request != null) {
            File streamShot = new File(dir, "stream_tmp.jpg");
            request.takeRemoteScreenShot(info.streamId, new PlayerCallback() {
                @Override
                public void onSuccess(String videoUrl, String audioUrl) {
                    mainHandler.post(() -> {
                        drawFile(canvas, streamShot.getPath(), bitmap.getWidth(), bitmap.getHeight());
                        finish(bitmap, canvas, out);
                    });
                }

                @Override
                public void onFailed(ErrorCode2 errorCode, String msg) {
                    mainHandler.post(() -> finish(bitmap, canvas, out));
                }
            }, streamShot.getPath());
        } else {
            finish(bitmap, canvas, out);
        }
    }

    private void finish(Bitmap bitmap, Canvas canvas, File out) {
        if (captureContext.isCocosStyle) {
            if (!TextUtils.isEmpty(captureContext.captureTempPath)) {
                drawFile(canvas, captureContext.captureTempPath, bitmap.getWidth(), bitmap.getHeight());
            } else {
                drawBase64(canvas, captureContext.cocosBase64, bitmap.getWidth(), bitmap.getHeight());
            }
        }
        drawBase64(canvas, captureContext.paintBase64, bitmap.getWidth(), bitmap.getHeight());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            ToastUtil.showToastText("截图已保存");
        } catch (IOException e) {
            ToastUtil.showToastText("截图失败");
        } finally {
            bitmap.recycle();
            captureContext.reset();
            capturing = false;
        }
    }

    private static void drawFile(Canvas canvas, String path, int width, int height) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        draw(canvas, BitmapFactory.decodeFile(path), width, height);
    }

    private static void drawBase64(Canvas canvas, String base64, int width, int height) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            draw(canvas, BitmapFactory.decodeByteArray(bytes, 0, bytes.length), width, height);
        } catch (IllegalArgumentException ignored) {
            // Not base64: that layer is left out.
        }
    }

    private static void draw(Canvas canvas, Bitmap layer, int width, int height) {
        if (layer != null) {
            canvas.drawBitmap(layer, null, new Rect(0, 0, width, height), null);
            layer.recycle();
        }
    }
}
