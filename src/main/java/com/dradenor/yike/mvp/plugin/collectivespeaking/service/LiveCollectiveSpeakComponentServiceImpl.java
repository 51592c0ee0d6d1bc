/*
 * Live-class version of the collective speaking service: it runs the shared base start and stop
 * logic, then hands recording to the stream strategy only in the new collective speaking mode.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import lcs.model.LcsModel;

import controller.ComponentProvider;

@ComponentService(name = "直播集体发言")
public class LiveCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl {


    public LiveCollectiveSpeakComponentServiceImpl(ComponentProvider mProvider,
                                                   MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                   UserStatusManager userStatusManager, MvpData mvpData,
                                                   long courseId, long lessonId) {
        super(mProvider, mvpVideoPlayerPresenter, userStatusManager, mvpData, courseId, lessonId);
    }

    @Override
    public void startRecord() {
        super.startRecord();
        // In the old mode only the base call runs, and the stream strategy is skipped.
        if (!isNewCollectiveSpeak) {
            L.e("service", "startRecord 开始老的集体发言 return ");
            return;
        }
        L.e("service", "====================  1、startRecord 开始新的集体发言 =======================");
        // The strategy may be absent, in which case nothing is pushed.
        if (streamStrategy != null) {
            streamStrategy.startRecord();
        }
    }

    @Override
    public void stopRecord(LcsModel claim) {
        // Stopping adds only a log on top of the base behaviour.
        super.stopRecord(claim);
        L.e("service", "直播停止集体发言");
    }

}
