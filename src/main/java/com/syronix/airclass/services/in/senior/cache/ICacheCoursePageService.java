package com.syronix.airclass.services.in.senior.cache;

import android.app.Activity;
import android.os.Bundle;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/**
 * Opens the page of courses cached for offline viewing.
 */
public interface ICacheCoursePageService extends AbsRouteServiceProvider {
    void toCacheCoursePage(Activity activity, String from, Bundle extras);
}
