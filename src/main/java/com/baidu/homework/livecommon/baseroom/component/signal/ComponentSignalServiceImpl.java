package com.baidu.homework.livecommon.baseroom.component.signal;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;
import funa.LiveSignalRegistry;

/**
 * The room's signal service as a component: components register their signal consumers through
 * it. Each room controller installs one that hands the consumers to its own message dispatcher.
 */
public abstract class ComponentSignalServiceImpl extends AbsComponentService implements LiveSignalRegistry {

    public ComponentSignalServiceImpl(ComponentProvider controllerProvider) {
        super(controllerProvider);
    }
}
