package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the main handler; code 0 means success, any other code fails with code and msg in the
 * text.
 */
public class ScreenShotResultTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ScreenShotResultCallback task;
    final int code;
    final String msg;

    ScreenShotResultTask(ScreenShotResultCallback task, int code, String msg) {
        this.task = task;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (code == 0) {
            // Without a callback the result is dropped.
            if (task.callback != null) {
                task.callback.onSuccess(task.path, task.info);
                return;
            }
            return;
        }
        if (task.callback != null) {
            task.callback.onFailed(PlayerApi.PlayerCallback.ErrorCode.ERROR_PLAYER, "截图失败，code = " + code + ", msg = " + msg);
        }
    }
}
