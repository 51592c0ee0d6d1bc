package admaterial;

import com.syronix.airclass.live.plugin.ad.ADPlugin;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import org.json.JSONObject;

/** Tells the ad plugin when the lesson's status changes (signal 31009), so it shows the right ad. */
public class AdMessageHandler extends SignalConsumer {
    static final int SIGN_NO_NOTIFY_LESSON_STATUS = 31009;
    private static final int[] REGISTER_CODES = {SIGN_NO_NOTIFY_LESSON_STATUS};

    private final ADPlugin plugin;

    public AdMessageHandler(ADPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return REGISTER_CODES;
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIGN_NO_NOTIFY_LESSON_STATUS || data == null || plugin == null) {
            return;
        }
        int status = data.optInt("curLessonStatus", -1);
        if (status != -1) {
            plugin.updateLessonStatus(status);
        }
    }
}
