/*
 * Component service interface with one action: asking the network checker to show its poor-network
 * dialog.
 */
package com.dradenor.yike.mvp.plugin.net.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

public interface INetCheckerComponentService extends ComponentServiceMarker {
    /**
     * 展示网络较差提示弹窗
     */
    public void showNetFailDialog();
}
