package com.dradenor.course_ai.container;

/**
 * AI 课进教室步骤的耗时记录。
 */
public class LiveTrace {
    private LiveTrace() {
    }

    public static class LiveLog {
        public static void logStart(String step) {
            steplog.LiveLog.begin(step);
        }

        public static void logSuccess(String step) {
            steplog.LiveLog.finish(step);
        }
    }
}
