package com.dradenor.yike.mvp.plugin.ptcountdown;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The audit (pangting) countdown of a room; when installed it handles the end of the audit itself. */
public interface IPangtingCountDownService extends ComponentServiceMarker {
}
