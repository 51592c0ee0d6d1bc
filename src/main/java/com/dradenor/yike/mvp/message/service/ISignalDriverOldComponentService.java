package com.dradenor.yike.mvp.message.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * 非容器课堂的信令驱动服务。
 */
public interface ISignalDriverOldComponentService extends ComponentServiceMarker {
    void logout();
}
