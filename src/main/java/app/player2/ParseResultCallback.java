/*
 * Receives the code and message from an engine call and logs one message for code 0 and another
 * for any other code. In both cases it then hands the relay's controller to
 * VideoController.onParseFinished.
 */
package app.player2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.zms.callback.InvokeResult;
import logging.Logger2;

public class ParseResultCallback implements InvokeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    final VideoEngineEventRelay relay;

    ParseResultCallback(VideoEngineEventRelay relay) {
        this.relay = relay;
    }

    @Override
    public void onResult(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 27456, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (code == 0) {
            Logger2.INSTANCE.i("ZybVideoNewController", "析构成功");
        } else {
            Logger2.INSTANCE.i("ZybVideoNewController", "析构失败");
        }
        // Runs for every code, so a failure code still leads to VideoController.onParseFinished
        // being called.
        VideoController.onParseFinished(relay.controller);
    }
}
