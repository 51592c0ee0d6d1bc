package zenvino;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.zenvino.ZenviNoPlugin;

import org.json.JSONObject;

/** The read-aloud exercise's signals: 31034 opens it with its payload, 31036 closes it. */
public class ZenviNoHandler extends SignalConsumer {
    private final int[] registerCodes = {31034, 31036};
    private final ZenviNoPlugin plugin;

    public ZenviNoHandler(ZenviNoPlugin plugin) {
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
        if (code == 31034) {
            plugin.dispatchMessage(data);
        } else if (code == 31036) {
            plugin.hide();
        }
    }

    @Override
    public boolean shouldDelay(int code) {
        return false;
    }
}
