package concern;

import org.json.JSONObject;

import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;
import com.syronix.airclass.live.plugin.velnedex.VelneDexPlugin;

import app.popup.config.PopupSchedule;

/**
 * Takes the classroom's interactive-question signal (31046: a question's answers collected, with
 * its offset, time span and count) to the attention plugin, which turns it into a popup rule.
 */
public class ConcernHelper extends SignalConsumer {
    public static final int SIGNAL_ANSWER_COLLECTED = 31046;

    private final VelneDexPlugin plugin;

    public ConcernHelper(VelneDexPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getRegisterCode() {
        return new int[]{SIGNAL_ANSWER_COLLECTED};
    }

    @Override
    public void consumeMessage(int signNo, JSONObject data) {
        if (signNo != SIGNAL_ANSWER_COLLECTED || data == null) {
            return;
        }
        PopupSchedule schedule = new PopupSchedule();
        schedule.offset = data.optInt("offset", schedule.offset);
        schedule.start = data.optInt("start", schedule.start);
        schedule.end = data.optInt("end", schedule.end);
        schedule.count = data.optInt("count", schedule.count);
        plugin.onRemoteEvent(schedule);
    }
}
