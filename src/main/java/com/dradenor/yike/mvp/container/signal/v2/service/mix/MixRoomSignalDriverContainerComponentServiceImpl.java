/*
 * Sets up signal handling for a mix room while it is constructed, then tears it down through
 * lifecycle callbacks. It builds the shared container manager, a message-dispatcher parameter set
 * for the room, native and rust recovery helpers, and a mix-room signal executor. Two
 * RustServiceUtil flags decide whether the rust strategy is configured and whether the fast
 * channel and recovery use the rust or the native helper. The MvpMessageDispather singleton is
 * initialised from the parameters and is later checked on resume and disabled on logout and
 * destroy. onDestroy also releases the executor, the controller listener and both recovery
 * helpers.
 */
package com.dradenor.yike.mvp.container.signal.v2.service.mix;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.imsdk.common.net.model.rust.RoomType;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.container.ContainerManager;
import com.dradenor.yike.mvp.container.presenter.ContainerBizInstanceI;
import com.dradenor.yike.mvp.container.presenter.ContainerPresenterFactory;
import com.dradenor.yike.mvp.container.presenter.IContainerPresenter;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.AbsSignalExecutor;
import com.dradenor.yike.mvp.container.signal.v2.core.dispatcher.mix.MixRoomSignalExecutor;
import com.dradenor.yike.mvp.container.signal.v2.service.ISignalDriverContainerComponentService;
import com.dradenor.yike.mvp.message.MvpMessageDispather;
import com.dradenor.yike.mvp.message.MvpMessageDispatherParameter;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomNative;
import com.dradenor.yike.mvp.message.bizimpl.recover.BizSignalRecoverInRoomRust;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import app.config2.LiveCommonHelper;

import app.live.signal.RustLcsStrategy;

import controller.ComponentProvider;

import rust.RustServiceUtil;

import roomconfig.SwitchConfigLoader;

public class MixRoomSignalDriverContainerComponentServiceImpl extends AbsComponentServiceV2 implements ISignalDriverContainerComponentService {
    private static final String TAG = "cs-signal-driver";
    public static ChangeQuickRedirect changeQuickRedirect;

    private StreamPlayerController controller;

    private BizSignalRecoverInRoomNative bizSignalRecoverInRoomNative;
    private BizSignalRecoverInRoomRust bizSignalRecoverInRoomRust;

    private AbsSignalExecutor signalExecutor;

    /**
     * Negated hash of this class's name, used as the listener key removed from the stream
     * controller in onDestroy.
     */
    private static final int key = -MixRoomSignalDriverContainerComponentServiceImpl.class.getName().hashCode();

    private long courseId;

    private long lessonId;

    public MixRoomSignalDriverContainerComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller, AlriLixController h5Controller, long courseId, long lessonId) {
        super(componentProvider);
        this.controller = controller;

        this.courseId = courseId;
        this.lessonId = lessonId;

        // All setup runs in the constructor, so courseId and lessonId must be assigned before this
        // call.
        init(h5Controller);



    }

    private void init(AlriLixController h5Controller) {
        // If a hot patch handles this call through PatchProxy, none of the setup below runs.
        if (PatchProxy.proxy(new Object[]{h5Controller}, this, changeQuickRedirect, false, 45519, new Class[]{AlriLixController.class}, Void.TYPE).isSupported) {
            return;
        }

        // Runs before anything uses the inherited handler, which the debug toast below posts to.
        prepareHandler();

        // Assumes the provider's context is a LiveBaseActivity; any other context type fails this
        // cast.
        LiveBaseActivity context = (LiveBaseActivity) controllerProvider.getContext();

        ContainerManager containerManager = ContainerManager.getInstance()
                .init(context, courseId, lessonId, new ContainerBizInstanceI() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public IContainerPresenter initBizContainer(ContainerManager containerManager, int type, long courseId, long lessonId) {
                        Object[] objArr = {containerManager, new Integer(type), new Long(courseId), new Long(lessonId)};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        Class[] clsArr = {ContainerManager.class, Integer.TYPE, Long.TYPE, Long.TYPE};
                        PatchProxyResult result = PatchProxy.proxy(objArr, this, redirect, false, 45524, clsArr, IContainerPresenter.class);
                        if (result.isSupported) {
                            return (IContainerPresenter) result.result;
                        }
                        return ContainerPresenterFactory.getContainerPresenter(containerManager, type, courseId, lessonId);
                    }
                });



        MvpMessageDispatherParameter param = new MvpMessageDispatherParameter();
        // Unlike the room ids below, these config lookups have no try, so an exception here leaves
        // the constructor.
        param.setClassId(SwitchConfigLoader.load(courseId, lessonId).courseConfig.classId);
        param.setCourseId(courseId);
        param.setLessonId(lessonId);
        param.setGroupId(SwitchConfigLoader.load(courseId, lessonId).courseConfig.groupInfos.groupId);
        // If the room id lookup throws, both room ids keep whatever param already held, and
        // liveRoomId below reads that value.
        try {
            param.setRoomId(RoomData.getLiveRoomId(courseId, lessonId));
            param.setLiveRoomId(RoomData.getLiveRoomId(courseId, lessonId));
        } catch (Exception e) {
        }
        param.setRoomType(RoomType.MIX_ROOM);
        long liveRoomId = param.getLiveRoomId();
        bizSignalRecoverInRoomNative = new BizSignalRecoverInRoomNative(context, controller, courseId, lessonId, liveRoomId);
        bizSignalRecoverInRoomRust = new BizSignalRecoverInRoomRust(controller);

        // The first flag gates the rust strategy and fast-channel entry; the second picks rust or
        // native for both fast channel and recovery.
        boolean rustGrayConfig = RustServiceUtil.shouldUseRust(courseId, lessonId);
        boolean needKeepLongThink = RustServiceUtil.isRustAllowed(courseId, lessonId);

        // Built before the fast-channel branch because both enterFastChannelRoom calls take this
        // executor.
        signalExecutor = new MixRoomSignalExecutor().reset(context, containerManager, courseId, lessonId);

        if (rustGrayConfig) {
            // 设置rust使用开关
            RustLcsStrategy.INSTANCE.setRustConfig(rustGrayConfig, needKeepLongThink);

            // Example: gray on and long connection off configures rust but enters the fast channel
            // through the native helper.
            if (needKeepLongThink) {
                // 正常走用 rust长连接
                bizSignalRecoverInRoomRust.enterFastChannelRoom(signalExecutor);

            } else {
                // 走native
                bizSignalRecoverInRoomNative.enterFastChannelRoom(signalExecutor);

            }

            // rust长链接是否建立 提示
            if (LiveCommonHelper.isQaOrDebug2()) {
                // QA or debug builds only: after 3000 ms a toast states whether the rust long
                // connection is on.
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45525, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtil.showLongText(!needKeepLongThink?"rust长连接关闭":"rust长连接启用");
                    }
                }, 3000);
            }


        }
        // 初始化信令解析
        MvpMessageDispather.init(param);

        // 初始化message
        MvpMessageDispather.getInstance().initH5MessageController(h5Controller);

        // Depends only on the second flag, so recovery can use rust even when the gray flag is off
        // and no fast channel was entered.
        if (needKeepLongThink) {
            // 使用rust 回捞数据
            bizSignalRecoverInRoomRust.enterRoom();
        } else {
            // 使用native 回捞数据
            bizSignalRecoverInRoomNative.registerForRecover();
        }

        // Example: gray on with long connection off gives 1, both on give 2, gray off gives 0
        // regardless of the second flag.
        int signalUseEnv = 0; // 不使用
        if (rustGrayConfig) {
            if (needKeepLongThink) {
                signalUseEnv = 2; // 启用长连
            } else {
                signalUseEnv = 1; // 使用短连接
            }
        }

        long roomId = liveRoomId;
        // Always reported as 0 by this service.
        int signalUseType = 0;

        RustServiceUtil.reportRustInfo(courseId, lessonId, roomId, signalUseType, signalUseEnv);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45520, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(lifecycleOwner);
        // Each resume asks the dispatcher singleton to check its connection, after the base resume
        // handling.
        MvpMessageDispather.getInstance().checkConnect();
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45521, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds nothing beyond the base stop handling.
        super.onStop(lifecycleOwner);
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45522, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Messages are disabled before the singleton is released.
        MvpMessageDispather.getInstance().disableMsg();
        MvpMessageDispather.release();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 45523, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // Teardown disables dispatcher messages but does not release the singleton, unlike logout.
        MvpMessageDispather.getInstance().disableMsg();
        if (signalExecutor != null) signalExecutor.release();
        // Setting controller to null makes a repeated onDestroy skip the listener removal.
        if (this.controller != null) {
            this.controller.removeListernr(key);
            this.controller = null;
        }
        // Each helper is null-checked before release.
        if (bizSignalRecoverInRoomRust != null) bizSignalRecoverInRoomRust.release();
        if (bizSignalRecoverInRoomNative != null) bizSignalRecoverInRoomNative.release();
    }
}
