package com.syronix.airclass.services.in.screen;

import android.content.Context;

import com.syronix.airclass.services.abs.AbsRouteServiceProvider;

/**
 *  直播间接口
 */
public interface I3ScreenLiveRoomService extends AbsRouteServiceProvider {

    /**
     * 进入直播间
     */
    public void openLiveRoom(Context context, long liveId, long lessonId, boolean hasBackType, String launchKey);




}
