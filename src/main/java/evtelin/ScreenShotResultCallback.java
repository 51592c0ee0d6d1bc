/*
 * Posts the engine's result code and message to the adapter's main handler as a
 * ScreenShotResultTask. That task reaches the caller's PlayerCallback, path and info through this
 * object, so the result is handled on whatever thread mainHandler serves.
 */
package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.InvokeResult;

import app.api.PlayerCallback;

public class ScreenShotResultCallback implements InvokeResult{
    public static ChangeQuickRedirect changeQuickRedirect;

    final ZmsStreamAdapter outer;
    final PlayerCallback callback;
    final String path;
    final String info;

    ScreenShotResultCallback(ZmsStreamAdapter outer, PlayerCallback callback, String path, String info) {
        this.outer = outer;
        this.callback = callback;
        this.path = path;
        this.info = info;
    }

    @Override
    public void onResult(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 26911, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        outer.mainHandler.post(new ScreenShotResultTask(this, code, msg));
    }
}
