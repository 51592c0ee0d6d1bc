package com.dradenor.yike.mvp.container.signal.v2.service;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.presenter.ContainerBizInstanceI;
import com.dradenor.yike.mvp.container.presenter.ContainerPresenterFactory;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.mix.MixRoomSignalExecutor;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomRust;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import controller.ComponentProvider;
import rust.RustServiceUtil;

/**
 * 直播课堂（容器课件）的信令驱动：建容器，开信令分发，容器信令交给执行者，
 * 缺失的信令经 Rust 或原生通道恢复。
 */
public class LivingRoomSignalDriverContainerComponentServiceImpl extends AbsComponentServiceV2 implements ISignalDriverContainerComponentService {
    protected StreamPlayerController controller;
    protected final long courseId;
    protected final long lessonId;
    protected AbsSignalExecutor signalExecutor;
    private BizSignalRecoverInRoomNative recoverNative;
    private BizSignalRecoverInRoomRust recoverRust;

    public LivingRoomSignalDriverContainerComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,
                                                               AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider);
        this.controller = controller;
        this.courseId = courseId;
        this.lessonId = lessonId;
        init(h5Controller);
    }

    private void init(AlriLixController h5Controller) {
        LiveBaseActivity context = (LiveBaseActivity) controllerProvider.getContext();
        ContainerManager containerManager = ContainerManager.getInstance().init(context, courseId, lessonId, new ContainerBizInstanceI() {
            @Override
            public IContainerPresenter initBizContainer(ContainerManager manager, int type, long cId, long lId) {
                return ContainerPresenterFactory.getContainerPresenter(manager, type, cId, lId);
            }
        });
        long liveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
        MvpMessageDispatherParameter param = buildParameter(liveRoomId);
        signalExecutor = new MixRoomSignalExecutor().reset(context, containerManager, courseId, lessonId);
        MvpMessageDispather.init(param);
        MvpMessageDispather.getInstance().initH5MessageController(h5Controller);
        startRecover(context, liveRoomId);
    }

    protected MvpMessageDispatherParameter buildParameter(long liveRoomId) {
        MvpMessageDispatherParameter param = new MvpMessageDispatherParameter();
        param.setCourseId(courseId);
        param.setLessonId(lessonId);
        param.setRoomId(liveRoomId);
        param.setLiveRoomId(liveRoomId);
        return param;
    }

    /** Missed signals come back over the Rust ordered channel when it is allowed, else natively. */
    protected void startRecover(LiveBaseActivity context, long liveRoomId) {
        if (RustServiceUtil.isRustAllowed(courseId, lessonId)) {
            recoverRust = new BizSignalRecoverInRoomRust(controller);
            recoverRust.enterFastChannelRoom(signalExecutor);
            recoverRust.enterRoom();
        } else {
            recoverNative = new BizSignalRecoverInRoomNative(context, controller, courseId, lessonId, liveRoomId);
            recoverNative.enterFastChannelRoom(signalExecutor);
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
