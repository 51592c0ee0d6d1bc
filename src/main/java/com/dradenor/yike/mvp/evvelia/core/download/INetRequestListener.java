package com.dradenor.yike.mvp.evvelia.core.download;

import com.baidu.homework.common.net.model.v1.Init;

/**
 * The room info request before entering a live room.
 */
public interface INetRequestListener {

    void netStartRequest();

    void netRequestSuccess(Init init);

    void netRequestFail();
}
