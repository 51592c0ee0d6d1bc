package com.dradenor.yike.mvp.chat;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The room's chat, as a component service.
 */
public interface IChatComponentService extends ComponentServiceMarker {
}
