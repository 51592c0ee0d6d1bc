package com.syronix.airclass.serviceimpl.live;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.syronix.airclass.services.in.screen.ILiveService;

import java.util.Map;

/** Enters a live class: opens the live room of the course and lesson. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/live/liveserviceimpl")
public class LiveServiceImpl implements ILiveService {

    @Override
    public void enterLive(Activity context, long liveId, long classId, Map<String, Object> params) {
        context.startActivity(LiveRoomActivity.createIntent(context, liveId, classId));
    }
}
