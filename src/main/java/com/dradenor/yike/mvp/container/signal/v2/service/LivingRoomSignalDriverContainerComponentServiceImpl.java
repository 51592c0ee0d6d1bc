package com.dradenor.yike.mvp.container.signal.v2.service;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.presenter.ContainerBizInstanceI;
import com.dradenor.yike.mvp.container.presenter.ContainerPresenterFactory;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.mix.MixRoomSignalExecutor;
import com.dradenor.yike.mvp.message.service.AbsSignalDriverComponentService;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import controller.ComponentProvider;

/**
 * 直播课堂（容器课件）的信令驱动：建容器，容器信令交给执行者，其余见 AbsSignalDriverComponentService。
 */
public class LivingRoomSignalDriverContainerComponentServiceImpl extends AbsSignalDriverComponentService implements ISignalDriverContainerComponentService {
    public LivingRoomSignalDriverContainerComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,
                                                               AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider, controller, courseId, lessonId);
        LiveBaseActivity context = (LiveBaseActivity) controllerProvider.getContext();
        ContainerManager containerManager = ContainerManager.getInstance().init(context, courseId, lessonId, new ContainerBizInstanceI() {
            @Override
            public IContainerPresenter initBizContainer(ContainerManager manager, int type, long cId, long lId) {
                return ContainerPresenterFactory.getContainerPresenter(manager, type, cId, lId);
            }
        });
        long liveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
        signalExecutor = new MixRoomSignalExecutor().reset(context, containerManager, courseId, lessonId);
        startDispatch(buildParameter(liveRoomId), h5Controller);
        startRecover(context, liveRoomId);
    }
}
