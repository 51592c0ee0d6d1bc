/*
 * Consumes live signal code 51004 and hands the answer it carries to a QuestionPickUpPlugin. For
 * each message it reads the current message model's data and msgId and passes them, with the
 * signal code, to submitAnswer. The response JSON argument is not read.
 */
package app.live.alrilix;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

public class PickUpMessageHandler extends SignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static array shared by every instance and returned as is from getRegisterCode.
     */
    private static int[] registerCodes = new int[]{51004};
    private QuestionPickUpPlugin plugin;

    public PickUpMessageHandler(QuestionPickUpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean shouldDelay(int code) {
        // Signals are never delayed, whatever the code.
        return false;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int signal, JSONObject response) {
        if (PatchProxy.proxy(new Object[]{signal, response}, this, changeQuickRedirect, false, 19573, new Class[]{Integer.TYPE, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload comes from getMessageModel(), which the parent class provides, not from the
        // response argument; a null plugin drops the message.
        String downFirstNotifyId = getMessageModel().data;
        long showTopDownloadingView = getMessageModel().msgId;
        if (plugin != null) {
            plugin.submitAnswer(signal, showTopDownloadingView, downFirstNotifyId);
        }
    }

}
