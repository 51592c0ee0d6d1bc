/*
 * Component service variant that can add and remove signal consumers on the shared signal service.
 */
package com.baidu.homework.livecommon.baseroom.component.service;

import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.handler.SignalConsumer;

import controller.ComponentProvider;
import controller.ControllerProvider;
import funa.LiveSignalRegistry;

public abstract class AbsComponentServiceV2 extends AbsComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbsComponentServiceV2(ComponentProvider controllerProvider) {
        super(controllerProvider);
    }

    /**
     * Looks up the signal service on the ControllerProvider singleton, not on this service's own
     * provider; if none is registered, the consumer is silently not added.
     */
    public void registerReceiver(SignalConsumer receiver) {
        if (!PatchProxy.proxy(new Object[]{receiver}, this, changeQuickRedirect, false, 12505, new Class[]{SignalConsumer.class}, Void.TYPE).isSupported) {
            LiveSignalRegistry signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
            if (signalService != null) {
                signalService.registerSignalConsumer(receiver);
            }
        }
    }

    /**
     * Uses the same singleton lookup as registerReceiver; with no service present, nothing is
     * removed and no error is raised.
     */
    public void unRegisterReceiver(SignalConsumer receiver) {
        if (!PatchProxy.proxy(new Object[]{receiver}, this, changeQuickRedirect, false, 12506, new Class[]{SignalConsumer.class}, Void.TYPE).isSupported) {
            LiveSignalRegistry signalService = ControllerProvider.getInstance().getService(ComponentSignalServiceImpl.class);
            if (signalService != null) {
                signalService.unRegisterSignalConsumer(receiver);
            }
        }
    }
}
