package com.dradenor.yike.mvp.plugin.digitalhuman.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.plugin.digitalhuman.coordinator.DhInteractState;

/**
 * The digital-human interaction of a recorded lesson, as the main player sees it: its state, and
 * whether the main video must stay paused for it.
 */
public interface IDigitalHumanInteractComponentService extends ComponentServiceMarker {
    DhInteractState getCurrentState();

    /** The main video waits for the interaction to end before it plays again. */
    boolean shouldDeferTrunkResume();

    boolean isTrunkSuppressedByInteract();
}
