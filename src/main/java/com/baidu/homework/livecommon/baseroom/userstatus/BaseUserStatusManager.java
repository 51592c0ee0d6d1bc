package com.baidu.homework.livecommon.baseroom.userstatus;

import java.util.ArrayList;

import user.UserItem;

/**
 * The part of a live room's roster keeper that room plugins see: the lesson status and the
 * listeners told about roster, mute and lesson changes. Subclasses hold the roster itself.
 */
public abstract class BaseUserStatusManager {

    /** Lesson status: 0 not started, 1 in class, 2 ended. */
    public int liveStatus = 0;

    /** Told in registration order; a listener is registered once. */
    protected ArrayList<UserStatusListener> userStatusListeners = new ArrayList<>();

    /**
     * Roster and lesson changes. All callbacks do nothing by default; T is the room's user item.
     */
    public abstract static class UserStatusListener<T> {
        /** A student joined the roster. */
        public void onUserJoin() {
        }

        /** The roster was rebuilt. */
        public void onUserListChanged() {
        }

        public void onUserStatusUpdate(T userItem) {
        }

        /** The own user's forbid (mute by teacher) status changed. */
        public void onOwnForbidStatusUpdate(T userItem) {
        }

        /** liveStatus changed. */
        public void onLessonStatusUpdate() {
        }

        public void onTeacherCamerStatChange(boolean isTeacherCameraOpen) {
        }

        /** The long connection muted this user's audio. */
        public void onMuteAudioByLcs(T userItem) {
        }

        /** The long connection muted this user's video. */
        public void onMuteVideoByLcs(T userItem) {
        }

        public void onUnMuteAudio(T userItem) {
        }
    }

    public void addChangeListener(UserStatusListener listener) {
        if (listener != null && !userStatusListeners.contains(listener)) {
            userStatusListeners.add(listener);
        }
    }

    public void removeChangeListener(UserStatusListener listener) {
        if (listener != null) {
            userStatusListeners.remove(listener);
        }
    }

    public ArrayList<UserStatusListener> getUserStatusListeners() {
        return userStatusListeners;
    }

    /** The student now on the mic whose stream is not in the roster, or null. */
    public abstract UserItem getMicingUser();

    /** The stream id of the roster user with this uid, or null. */
    public abstract String queryStreamIdByUid(long uid);
}
