package com.syronix.airclass.services.in.screen;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

/**
 * Shows live steps for liveId and classId; needs an Activity, not a Context.
 */
public interface ILiveStepService extends AbsServiceProvider {

    /***
     *
     * @param context
     * @param liveId 体验课id
     * @param classId 体验课id
     */
    void showLiveStep(Activity context, long liveId, long classId);

}
