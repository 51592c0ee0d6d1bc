package com.baidu.homework.activity.live.video.selfvideo;

import android.util.Log;

/** The stream player's log. */
public final class Logging {
    private Logging() {
    }

    /** A tagged log; disabled when enabled is false. */
    public static class Logger2 {
        private final String tag;
        private final boolean enabled;

        public Logger2(String tag, boolean enabled) {
            this.tag = tag;
            this.enabled = enabled;
        }

        public void e(String subTag, String message) {
            if (enabled) {
                Log.e(tag, subTag + " " + message);
            }
        }
    }
}
