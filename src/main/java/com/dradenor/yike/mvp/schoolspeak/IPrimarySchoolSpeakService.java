package com.dradenor.yike.mvp.schoolspeak;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * Speaking together in primary-school classes.
 */
public interface IPrimarySchoolSpeakService extends ComponentServiceMarker {

    /** Whether the class speaks together now. */
    boolean isInPrimarySchoolSpeak();

    /** Whether this device is good enough to speak together with video. */
    boolean isRecommendDevice();
}
