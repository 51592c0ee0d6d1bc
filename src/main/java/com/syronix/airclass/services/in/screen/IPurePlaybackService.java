package com.syronix.airclass.services.in.screen;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/**
 *  纯回放
 */
public interface IPurePlaybackService extends AbsRouteServiceProvider {


    /**
     *
     * @param context
     * @param title 标题
     * @param lessonId
     * @param classId
     * @param videoUrl
     */
    void startPurePlayback(Context context, String title, String lessonId, String classId, String videoUrl, int sixVideoType, int urlType, String netTypePermission, int playingPosition);


}
