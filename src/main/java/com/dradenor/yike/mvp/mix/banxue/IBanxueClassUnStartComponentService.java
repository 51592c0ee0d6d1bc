package com.dradenor.yike.mvp.mix.banxue;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The waiting time of a companion class before it starts.
 */
public interface IBanxueClassUnStartComponentService extends ComponentServiceMarker {

    /** Whether the class has reached its start. */
    boolean isClassStartTime();

    /** Whether the first play at the start was already made (so the player needn't start again). */
    boolean isFirstPlayIsHandled();
}
