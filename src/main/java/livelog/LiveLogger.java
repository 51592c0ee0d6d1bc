package livelog;

import logging.Logger;

/** A tagged logger of the live room. */
public class LiveLogger extends Logger {
    public LiveLogger(String tag, boolean enabled) {
        super(tag, enabled);
    }
}
