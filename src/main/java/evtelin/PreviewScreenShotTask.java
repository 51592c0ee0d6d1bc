/*
 * Reports a taken preview screenshot to its ScreenShotCallback as the file's absolute path plus
 * the width and height given at construction, then logs whether the file exists.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import common.AppLog;

public class PreviewScreenShotTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ZmsStreamAdapter outer;
    final ScreenShotCallback callback;
    final File file;
    final int width;
    final int height;

    PreviewScreenShotTask(ZmsStreamAdapter outer, ScreenShotCallback callback, File file, int width, int height) {
        this.outer = outer;
        this.callback = callback;
        this.file = file;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ScreenShotCallback screenShotCallback = callback;
        // With no callback, nothing is reported or logged. The path is passed whether or not the
        // file exists; existence is checked only for the log, after the callback has run.
        if (screenShotCallback != null) {
            screenShotCallback.onScreenShot(file.getAbsolutePath(), width, height);
            AppLog.logger.e("takePreviewScreenShot", "exists = " + file.exists() + "path = " + file.getAbsolutePath() + ",width: " + width + ", height: " + height);
        }
    }
}
