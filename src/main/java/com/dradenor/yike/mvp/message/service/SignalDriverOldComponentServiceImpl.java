package com.dradenor.yike.mvp.message.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomRust;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import controller.ComponentProvider;
import rust.RustServiceUtil;

/**
 * 非容器课堂的信令驱动：开信令分发并接上 H5 消息，缺失信令经 Rust 或原生通道恢复。
 */
public class SignalDriverOldComponentServiceImpl extends AbsComponentServiceV2 implements ISignalDriverOldComponentService {
    private StreamPlayerController controller;
    private final long courseId;
    private final long lessonId;
    private BizSignalRecoverInRoomNative recoverNative;
    private BizSignalRecoverInRoomRust recoverRust;

    public SignalDriverOldComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,
                                               AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider);
        this.controller = controller;
        this.courseId = courseId;
        this.lessonId = lessonId;
        LiveBaseActivity context = (LiveBaseActivity) componentProvider.getContext();
        // The room's own data (its initroom's current room) names the room; the init cache is empty in this room.
        long liveRoomId = context instanceof IActivity ? ((IActivity) context).getData().liveRoomId : RoomData.getLiveRoomId(courseId, lessonId);
        MvpMessageDispatherParameter param = new MvpMessageDispatherParameter();
        param.setCourseId(courseId);
        param.setLessonId(lessonId);
        param.setRoomId(liveRoomId);
        param.setLiveRoomId(liveRoomId);
        MvpMessageDispather.init(param);
        MvpMessageDispather.getInstance().initH5MessageController(h5Controller);
        if (RustServiceUtil.isRustAllowed(courseId, lessonId)) {
            recoverRust = new BizSignalRecoverInRoomRust(controller);
            recoverRust.enterRoom();
        } else {
            recoverNative = new BizSignalRecoverInRoomNative(context, controller, courseId, lessonId, liveRoomId);
            recoverNative.registerForRecover();
        }
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        MvpMessageDispather.getInstance().checkConnect();
    }

    @Override
    public void logout() {
        MvpMessageDispather.getInstance().disableMsg();
        MvpMessageDispather.release();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);
        MvpMessageDispather.getInstance().disableMsg();
        if (recoverRust != null) {
            recoverRust.release();
            recoverRust = null;
        }
        if (recoverNative != null) {
            recoverNative.release();
            recoverNative = null;
        }
        controller = null;
    }
}
