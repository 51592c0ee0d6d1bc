package com.dradenor.yike.mvp.container.impl.cocos;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.dradenor.yike.mvp.evvelia.mix.MixDownData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 安装自研 cocos 引擎：把下载解压好的引擎包（按资源类型取路径）复制到应用的引擎目录。
 * 复制在后台线程进行，结果回到主线程。
 */
public class CocosInstallManager {
    public static final String ENGINE_DIR = "cocos_engine";

    public interface IStatusListener {
        void onInstallSuccess();

        void onInstallFailure(String errorMsg);
    }

    private Activity activity;
    private long courseId;
    private long lessonId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cleared;

    public CocosInstallManager(Activity activity) {
        this.activity = activity;
    }

    public void setDownData(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void setDownData(MixDownData downData) {
        if (downData != null) {
            setDownData(downData.courseId, downData.lessonId);
        }
    }

    /** Where the engine of this package type is installed. */
    public static File getEngineDir(File filesDir, int type) {
        return new File(new File(filesDir, ENGINE_DIR), String.valueOf(type));
    }

    public void moveTaskForNaCocosEngine(final int type, final IStatusListener listener) {
        final String source = DownPathConfig.getContainerResource(type);
        if (activity == null || TextUtils.isEmpty(source) || !new File(source).isDirectory()) {
            notifyResult(listener, "cocos engine package " + type + " not unpacked: " + source);
            return;
        }
        final File target = getEngineDir(activity.getFilesDir(), type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    copyDir(new File(source), target);
                } catch (IOException e) {
                    error = "cocos engine copy failed: " + e.getMessage();
                }
                final String result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyResult(listener, result);
                    }
                });
            }
        }, "cocos-install").start();
    }

    private void notifyResult(IStatusListener listener, String error) {
        if (listener == null || cleared) {
            return;
        }
        if (error == null) {
            listener.onInstallSuccess();
        } else {
            listener.onInstallFailure(error);
        }
    }

    private static void copyDir(File from, File to) throws IOException {
        if (!to.isDirectory() && !to.mkdirs()) {
            throw new IOException("cannot create " + to);
        }
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDir(child, dest);
            } else {
                copyFile(child, dest);
            }
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Drops the activity; a copy still running reports to nobody. */
    public void clearResource() {
        cleared = true;
        activity = null;
    }
}
