package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Entries into the live classroom screens, and the preloading done before them.
 */
public interface IMvpService extends AbsServiceProvider {
    void startPreLoad(Activity activity);

    /**
     * Stops preloading for a reason: 1 left the page, 2 entered a room.
     */
    void stopPreLoad(int reason);

    void startPreSkinLoad(Activity activity);

    void stopPreSkinLoad();

    void enterLivePage(Activity activity, int lessonId, int courseId, String from, Bundle extras);

    void enterMixRoomPage(Activity activity, int courseId, int lessonId, String from, Bundle extras);

    void enterPlayBackPage(Activity activity, long lessonId, long courseId, long sourceCourseId, long sourceLessonId, String from);
}
