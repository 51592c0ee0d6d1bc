package com.syronix.airclass.serviceimpl.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.mvp.kmp.KmpOfflineActivity;
import com.syronix.airclass.services.in.mvp.IOfflineCourseRouteService;

/** Opens the offline course list (the cached courses' Kuikly page), with the extras given. */
@Route(path = "/app/com/syronix/airclass/serviceimpl/live/offlinecourserouteserviceimpl")
public class OfflineCourseRouteServiceImpl implements IOfflineCourseRouteService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void invokeService(Activity activity, Bundle extras) {
        if (activity == null) {
            return;
        }
        Intent intent = KmpOfflineActivity.createIntent(activity, KmpOfflineActivity.PAGE_COURSE);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
