package com.syronix.airclass.live.plugin.danmu.danmuplugin;

/** The danmu plugins' way to the live module's shared state ({@link app.config2.LiveCommonHelper}). */
final class LiveHelpers {
    private LiveHelpers() {
    }

    static final class LiveCommonHelper {
        private LiveCommonHelper() {
        }

        static app.config2.LiveCommonHelper getInstance() {
            return app.config2.LiveCommonHelper.getInstance();
        }
    }
}
