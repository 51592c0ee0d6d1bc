package com.syronix.airclass.serviceimpl.live;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dradenor.yike.mvp.MvpPageDispatcher;
import com.dradenor.yike.mvp.dashvaderdownload.TalmeLiaDispatcher;
import com.dradenor.yike.mvp.enterroom.MixPageDispatcher;
import com.dradenor.yike.mvp.playback.MvpPlayBackEntryHelper;
import com.dradenor.yike.mvp.playback.PlaybackEnterInfo;
import com.syronix.airclass.services.in.mvp.IMvpService;

/**
 * Enters a lesson's classroom screens: a live lesson and a mixed room through their download
 * pages, a replay through its entry helper, its data asked for the source lesson the caller names.
 * The preload calls start and stop the pre-download of coming lessons (the lesson download
 * service); the skin preload changes nothing.
 */
@Route(path = "/app/com/syronix/airclass/serviceimpl/live/mvpserviceimpl")
public class MvpServiceImpl implements IMvpService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startPreLoad(Activity activity) {
        TalmeLiaDispatcher.getInstance().preLoadData(activity);
    }

    @Override
    public void stopPreLoad(int reason) {
        TalmeLiaDispatcher.getInstance().stopPreLoadData(reason);
    }

    @Override
    public void startPreSkinLoad(Activity activity) {
    }

    @Override
    public void stopPreSkinLoad() {
    }

    @Override
    public void enterLivePage(Activity activity, int lessonId, int courseId, String from, Bundle extras) {
        MvpPageDispatcher.getInstance().permissionCheckPageNextGo(activity, lessonId, courseId, null);
    }

    @Override
    public void enterMixRoomPage(Activity activity, int courseId, int lessonId, String from, Bundle extras) {
        MixPageDispatcher.getInstance().pageDispatcher(activity, courseId, lessonId, null, from);
    }

    @Override
    public void enterPlayBackPage(Activity activity, long lessonId, long courseId, long sourceCourseId, long sourceLessonId, String from) {
        MvpPlayBackEntryHelper.getInstance().enterMvpPlayBackPage(activity,
                new PlaybackEnterInfo.InfoBuilder(courseId, lessonId).setNetIds(sourceCourseId, sourceLessonId).setFrom(from).build());
    }
}
