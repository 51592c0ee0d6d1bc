package com.syronix.airclass.services.in.screen;

import android.app.Activity;

import com.syronix.airclass.services.abs.AbsServiceProvider;

import java.util.Map;

/**
 * Enters a live class; extra options travel in the untyped params map.
 */
public interface ILiveService extends AbsServiceProvider {

    /***
     *
     * @param context
     * @param liveId 体验课id
     * @param classId 体验课id
     * @param params 其他参数
     */
    void enterLive(Activity context, long liveId, long classId, Map<String, Object> params);

}
