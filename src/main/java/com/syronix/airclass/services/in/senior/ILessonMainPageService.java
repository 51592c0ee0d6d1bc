/*
 * Declares a routed service that opens a class's lesson main page from a context, with a source
 * and extra parameters.
 */
package com.syronix.airclass.services.in.senior;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

import java.util.Map;

/**
 *  课程主页
 */
public interface ILessonMainPageService extends AbsRouteServiceProvider {

    public void openLessonMainPage(final Context context, long classId, boolean hasBackToMe, String source, Map<String, Object> params);

}
