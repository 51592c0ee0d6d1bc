package com.dradenor.yike.mvp.message.service;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import controller.ComponentProvider;

/**
 * 非容器课堂的信令驱动（见 AbsSignalDriverComponentService）。
 */
public class SignalDriverOldComponentServiceImpl extends AbsSignalDriverComponentService implements ISignalDriverOldComponentService {
    public SignalDriverOldComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,
                                               AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider, controller, courseId, lessonId);
        LiveBaseActivity context = (LiveBaseActivity) componentProvider.getContext();
        // The room's own data (its initroom's current room) names the room; the init cache is empty in this room.
        long liveRoomId = context instanceof IActivity ? ((IActivity) context).getData().liveRoomId : RoomData.getLiveRoomId(courseId, lessonId);
        startDispatch(buildParameter(liveRoomId), h5Controller);
        startRecover(context, liveRoomId);
    }
}
