package com.dradenor.yike.mvp.container.signal.v2.service;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.evvelia.core.download.DownPathConfig;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import controller.ComponentProvider;

/**
 * 录播（本地信令文件）课堂的信令驱动：信令来自下载好的信令文件，不做线上恢复。
 */
public class RecordRoomSignalDriverContainerComponentServiceImpl extends LivingRoomSignalDriverContainerComponentServiceImpl {
    public static final String EXTRA_SIGNAL_FILE = "localSignalFile";

    public RecordRoomSignalDriverContainerComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,
                                                               AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider, controller, h5Controller, courseId, lessonId);
    }

    @Override
    protected MvpMessageDispatherParameter buildParameter(long liveRoomId) {
        return super.buildParameter(liveRoomId)
                .appendExtra(EXTRA_SIGNAL_FILE, DownPathConfig.getRecordSignalFileAbsolutePath(courseId, lessonId));
    }

    @Override
    protected void startRecover(LiveBaseActivity context, long liveRoomId) {
    }
}
