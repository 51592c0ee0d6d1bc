package com.syronix.airclass.services.in.mvp;

import android.app.Activity;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/**
 * Opens the offline course page.
 */
public interface IOfflineCourseRouteService extends AbsRouteServiceProvider {
    void invokeService(Activity activity, Bundle extras);
}
