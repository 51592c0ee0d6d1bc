/*
 * Picks one signal-driver component service when constructed, installs it at once and keeps the
 * result, so later install calls can forward to it. Offline merge, when enabled, suppresses all
 * four choices. Otherwise a local-signal-file switch wins, then the mix-room flag, then whether
 * the course uses a container. Both install overloads call the kept service's matching install
 * first and then this object's base install.
 */
package com.dradenor.yike.mvp.container.signal.v2.service;

import androidx.fragment.app.Fragment;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.container.signal.v2.service.mix.MixRoomSignalDriverContainerComponentServiceImpl;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.message.service.SignalDriverOldComponentServiceImpl;
import com.dradenor.yike.mvp.video.StreamPlayerController;

import roomconfig.SwitchConfigLoader;
import controller.ComponentProvider;
import controller.ControllerProvider;
import logging.Logger;

@ComponentService(name = "【信令驱动主服务】")
public class SignalDriverInstallComponentServiceImpl extends AbsComponentServiceV2  {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds whatever the chosen service's install() returned; stays null when offline merge is
     * enabled, so the install overloads then run only the base install.
     */
    private AbsComponentService installedService;

    public SignalDriverInstallComponentServiceImpl(ComponentProvider componentProvider, StreamPlayerController controller,  AlriLixController alrilixController, long courseId, long lessonId, boolean isMixRoom) {
        super(componentProvider);

        // With merge enabled the constructor returns before any service is built.
        if (OfflineCacheManager.getInstance().isMergeEnabled()){
            Logger.log("cs-signalDrive", "离线融合不开启信令服务");
            return;
        }

        // Stays false if loading the switch config or walking its nested fields throws, so a
        // missing config falls through to the mix-room and container checks.
        boolean isUseLocalSignal = false;
        try {
            isUseLocalSignal = StyleConfigDTO.isSwitchOn(SwitchConfigLoader.load(courseId, lessonId).config.studentTplConf.styleConfigDTO.signoLocalSource.type);
        } catch (Exception e) {}
        Logger.log("cs-signalDrive", "是否启用本地信令文件= " + isUseLocalSignal + " , 是否融合直播间= " + isMixRoom);

        // Branch order sets priority: with both the local-signal switch and isMixRoom true, the
        // record-room service is built and the mix-room one is not.
        if (isUseLocalSignal) {
            // This service gets ControllerProvider.getInstance() as its provider, while the other
            // three get the componentProvider passed in.
            RecordRoomSignalDriverContainerComponentServiceImpl componentService = new RecordRoomSignalDriverContainerComponentServiceImpl(ControllerProvider.getInstance(), controller, alrilixController, courseId, lessonId);
            installedService = componentService.install();
            return;
        }
        if (isMixRoom) {
            MixRoomSignalDriverContainerComponentServiceImpl componentService = new MixRoomSignalDriverContainerComponentServiceImpl(componentProvider, controller, alrilixController,  courseId, lessonId);
            installedService = componentService.install();
            return;
        }

        // Reached only for a non-mix room without local signals; the container switch then picks
        // between the old service and the living-room container service.
        if ( !ContainerUtil.isUseContainer(courseId, lessonId)) {
            SignalDriverOldComponentServiceImpl componentService = new SignalDriverOldComponentServiceImpl(componentProvider, controller, alrilixController,  courseId, lessonId);
            installedService = componentService.install();
            return;
        }
        LivingRoomSignalDriverContainerComponentServiceImpl componentService = new LivingRoomSignalDriverContainerComponentServiceImpl(componentProvider, controller, alrilixController,  courseId, lessonId);
        installedService = componentService.install();
    }

    @Override
    public <C extends AbsComponentService> C install() {
        // If a hot patch handles this call through PatchProxy, its result is returned and none of
        // the install steps below run.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45517, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        // The kept service is installed again here, before this wrapper's own base install.
        if (installedService != null) {
            installedService.install();
        }
        return super.install();
    }

    @Override
    public <C extends AbsComponentService> C install(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 45518, new Class[]{Fragment.class}, AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        // Same forwarding as the no-argument install, passing the fragment through.
        if (installedService != null) {
            installedService.install(fragment);
        }
        return super.install(fragment);
    }
}
