package com.dradenor.yike.mvp.students.me.math.service;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * The own student's area of the room.
 */
public interface IOwnerComponentService extends ComponentServiceMarker {

    /** The own place (a student avatar view), or null when the room has none. */
    View getOwnerAvatarView();
}
