/*
 * Extends LessonData with a finish notice, a live-state query and a request to sync lesson status.
 */
package app.zaldarix;

import selvifen.base.LessonData;

public interface LessonStatusCallback extends LessonData {
    void onFinish();

    boolean isLive();

    void syncLessonStatus();
}
