package com.dradenor.yike.mvp.mix.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The stream shown in the courseware area of a mix room.
 */
public interface ICourseAreaStreamService extends ComponentServiceMarker {

    /** Whether the courseware area shows the stream's video now. */
    boolean isStreamVideoShowing();
}
