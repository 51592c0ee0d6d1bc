package ligaturedrag;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;

import org.json.JSONObject;

/**
 * The matching (ligature-drag) exercise's signals: 31035 shows the question, 31037 closes it;
 * the close payload's "submit" 1 makes the student's answer count as submitted.
 */
public class LigatureDragHandler extends SignalConsumer {
    private final int[] registerCodes = {31035, 31037};
    private final LigatureDragPlugin plugin;

    public LigatureDragHandler(LigatureDragPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return registerCodes;
    }

    @Override
    public void consumeMessage(int code, JSONObject data) {
        if (plugin == null) {
            return;
        }
        plugin.signo = code;
        plugin.msgId = getMessageModel() == null ? 0 : getMessageModel().msgId;
        if (code == 31035) {
            plugin.showMatchQuestion(data);
        } else if (code == 31037) {
            plugin.closeMatchQuestion(data == null ? 0 : data.optInt("submit"));
        }
    }

    @Override
    public boolean shouldDelay(int code) {
        return false;
    }
}
