package signalcore;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

import lcs.model.LcsModel;

/**
 * The signal filter of a room's dispatcher. While enabled it drops a signal that is addressed to
 * other rooms only, and a repeat of a signal (same number and id) already let through, such as
 * the replays after a switch of IDC; a signal coming back from the delay queue (version 5) passes.
 * Disabled, it drops nothing and forgets what it has seen.
 */
public final class SignalManager {
    private static final SignalManager INSTANCE = new SignalManager();
    private static final int MAX_SEEN = 500;

    private volatile boolean enabled;
    private final Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_SEEN;
        }
    };

    private SignalManager() {
    }

    public static SignalManager getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
        seen.clear();
    }

    /** Whether the signal is dropped; extra holds the room's "room_id". */
    public synchronized boolean filter(LcsModel task, Map<String, Object> extra) {
        if (!enabled || task == null) {
            return false;
        }
        Object room = extra == null ? null : extra.get("room_id");
        long roomId = room instanceof Number ? ((Number) room).longValue() : 0L;
        JSONArray targets = task.toRoomIds;
        if (roomId > 0 && targets != null && targets.length() > 0) {
            boolean forUs = false;
            for (int i = 0; i < targets.length() && !forUs; i++) {
                forUs = targets.optLong(i) == roomId;
            }
            if (!forUs) {
                return true;
            }
        }
        if (task.version == 5 || task.sigId == 0) {
            return false;
        }
        String key = task.sigNo + ":" + task.sigId;
        if (seen.containsKey(key)) {
            return true;
        }
        seen.put(key, Boolean.TRUE);
        return false;
    }
}
