/*
 * Implements the marker service interface on top of the base component service, adding nothing
 * beyond passing the component provider to its superclass.
 */
package com.dradenor.yike.mvp.page.node;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

public class BizServiceInstalledEndComponentServiceImpl extends AbsComponentService implements IBizServiceInstalledEndComponentService {
    public BizServiceInstalledEndComponentServiceImpl(ComponentProvider provider) {
        super(provider);
    }
}
