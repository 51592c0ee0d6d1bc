package com.dradenor.yike.mvp.plugin.group_pk;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/** The group PK of a live class, as the room's back key sees it. */
public interface IGroupPkComponentService extends ComponentServiceMarker {
    /** True when the PK took the back press (for example to close its own panel). */
    boolean handleBackPressed();
}
