/*
 * Recorded-class version of the collective speaking service: it reuses the base start and stop
 * logic without pushing or pulling streams, and reports a statistics event each time recording
 * starts.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import app.stat.StatReporter;

import controller.ComponentProvider;

import lcs.model.LcsModel;

@ComponentService(name = "录播集体发言")
public class RecordCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl {
    public RecordCollectiveSpeakComponentServiceImpl(ComponentProvider mProvider,
                                                     MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                     UserStatusManager userStatusManager, MvpData mvpData,
                                                     long courseId, long lessonId) {
        super(mProvider, mvpVideoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId);
    }


    @Override
    public void startRecord() {
        super.startRecord();
        L.e("service", "录播集体发言不推拉流 ");
        // The event carries the course and lesson ids, made into strings by concatenation with an
        // empty string, plus fixed pid and isLBP values. It fires after the base start logic on
        // every startRecord call.
        StatReporter.track(MvpStat.E8A_049, "courseID", "" + mCourseId, "lessonID", "" + mLessonId,
                "pid", "112", "isLBP", "true");
    }

    @Override
    public void stopRecord(LcsModel claim) {
        super.stopRecord(claim);
        L.e("service", "录播停止集体发言");
    }
}
