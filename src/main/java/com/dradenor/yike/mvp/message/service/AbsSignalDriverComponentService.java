package com.dradenor.yike.mvp.message.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomRust;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.syronix.plugin.AlriLixController;

import controller.ComponentProvider;
import rust.RustServiceUtil;

/**
 * 课堂信令驱动的共同部分：开信令分发并接上 H5 消息，缺失的信令经 Rust 或原生通道恢复，
 * 回到前台时查连接，退出和销毁时停掉分发与恢复。
 */
public abstract class AbsSignalDriverComponentService extends AbsComponentServiceV2 {
    protected StreamPlayerController controller;
    protected final long courseId;
    protected final long lessonId;
    /** The container room's signal executor, which the recovered fast-channel signals reach too; null elsewhere. */
    protected AbsSignalExecutor signalExecutor;
    private BizSignalRecoverInRoomNative recoverNative;
    private BizSignalRecoverInRoomRust recoverRust;

    protected AbsSignalDriverComponentService(ComponentProvider componentProvider, StreamPlayerController controller,
                                              long courseId, long lessonId) {
        super(componentProvider);
        this.controller = controller;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    protected MvpMessageDispatherParameter buildParameter(long liveRoomId) {
        MvpMessageDispatherParameter param = new MvpMessageDispatherParameter();
        param.setCourseId(courseId);
        param.setLessonId(lessonId);
        param.setRoomId(liveRoomId);
        param.setLiveRoomId(liveRoomId);
        return param;
    }

    protected void startDispatch(MvpMessageDispatherParameter param, AlriLixController h5Controller) {
        MvpMessageDispather.init(param);
        MvpMessageDispather.getInstance().initH5MessageController(h5Controller);
    }

    /** Missed signals come back over the Rust ordered channel when it is allowed, else natively. */
    protected void startRecover(LiveBaseActivity context, long liveRoomId) {
        if (RustServiceUtil.isRustAllowed(courseId, lessonId)) {
            recoverRust = new BizSignalRecoverInRoomRust(controller);
            if (signalExecutor != null) {
                recoverRust.enterFastChannelRoom(signalExecutor);
            }
            recoverRust.enterRoom();
        } else {
            recoverNative = new BizSignalRecoverInRoomNative(context, controller, courseId, lessonId, liveRoomId);
            if (signalExecutor != null) {
                recoverNative.enterFastChannelRoom(signalExecutor);
            }
            recoverNative.registerForRecover();
        }
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        MvpMessageDispather.getInstance().checkConnect();
    }

    public void logout() {
        MvpMessageDispather.getInstance().disableMsg();
        MvpMessageDispather.release();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);
        MvpMessageDispather.getInstance().disableMsg();
        if (signalExecutor != null) {
            signalExecutor.release();
            signalExecutor = null;
        }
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
