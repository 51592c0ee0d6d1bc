/*
 * Declares the room-component service that runs a LianMain session through request, start, cancel
 * and end calls, each taking a SsrLianMainModel, plus a plugin reset.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;

public interface ISsrLianMainComponentService extends ComponentServiceMarker {

    /**
     * Drops any active LianMain plugin without a session model.
     */
    void clearPlugin();

    /**
     * 请求连麦
     */
    void requestLianMain(SsrLianMainModel item);

    /**
     * 开始连麦
     */
    void startLianMain(SsrLianMainModel item);

    /**
     * 取消邀请连麦
     */
    void cancelLianMain(SsrLianMainModel item);

    /**
     * 结束连麦
     */
    void endLianMain(SsrLianMainModel item);
}
