package praisehandler;

import org.json.JSONObject;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

/** Takes the classroom's praise signal (31020) to the single-praise plugin. */
public class PluginHandlerImpl extends SignalConsumer {
    public static final int SIGNAL_PRAISE = 31020;

    private final PluginHandler handler;

    public PluginHandlerImpl(PluginHandler handler) {
        this.handler = handler;
    }

    @Override
    public int[] getRegisterCode() {
        return new int[]{SIGNAL_PRAISE};
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo == SIGNAL_PRAISE) {
            handler.onPraise(data);
        }
    }
}
