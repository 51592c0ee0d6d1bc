package com.dradenor.yike.mvp.container.signal.v2.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 容器课堂的信令驱动服务。
 */
public interface ISignalDriverContainerComponentService extends ComponentServiceMarker {
    /** Stops taking signals, as when the user is logged out of the room. */
    void logout();
}
