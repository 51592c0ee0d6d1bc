package evtelin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.InvokeResult;

import app.api.PlayerCallback;

/**
 * Receives the screenshot result, possibly on another thread, and sends it to mainHandler. A local
 * preview shot is handed back through onScreenShot.
 */
public class ScreenShotCallback implements InvokeResult, ScreenShotListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    final PlayerCallback listener;
    final String imagePath;
    final String imageUrl;
    final RtcStreamController controller ;

    ScreenShotCallback(RtcStreamController controller, PlayerCallback listener, String path, String imageUrl){
        this.controller = controller;
        this.listener = listener;
        this.imagePath = path;
        this.imageUrl = imageUrl;
    }


    @Override
    public void onResult(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 27088,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The listener is not called here; ScreenShotResultTask calls it when it runs on
        // mainHandler.
        this.controller.mainHandler.post(new ScreenShotResultTask(this, code, msg));
    }

    /**
     * PreviewScreenShotTask passes an absolute path and the requested width and height. Unless a
     * caller overrides it, the shot goes to the listener with the url given at construction.
     */
    @Override
    public void onScreenShot(String path, int width, int height) {
        if (this.listener != null) {
            this.listener.onSuccess(path, this.imageUrl);
        }
    }
}
