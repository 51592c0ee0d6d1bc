package com.dradenor.yike.mvp.allspeak;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * Reading a book aloud together in class.
 */
public interface IBookSpeakServiceImpl extends ComponentServiceMarker {

    /** Whether the class is reading aloud now. */
    boolean hasInBookSpeak();
}
