package com.syronix.airclass.live.plugin.danmu.danmuplugin;

import com.baidu.homework.common.statistics.StatisticsBase;

/** The danmu plugins' statistics: when the pupil is shut up and when set free again. */
final class DanmuStats {
    private DanmuStats() {
    }

    static final class ShutUpStats {
        private ShutUpStats() {
        }

        static void reportShutUp(DanmuPlugins.SpeechGate<?> gate) {
            StatisticsBase.onNlogStatEvent("LIVE_DANMU_SHUT_UP");
        }

        static void reportFree(DanmuPlugins.SpeechGate<?> gate) {
            StatisticsBase.onNlogStatEvent("LIVE_DANMU_SHUT_UP_FREE");
        }
    }
}
