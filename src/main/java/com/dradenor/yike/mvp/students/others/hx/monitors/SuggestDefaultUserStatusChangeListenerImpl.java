package com.dradenor.yike.mvp.students.others.hx.monitors;

import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * The roster listener that the group avatar listeners start from: every roster event is ignored
 * except the teacher's mutes, which keep the default handling.
 */
public class SuggestDefaultUserStatusChangeListenerImpl extends UserStatusManager.DefaultUserStatusChangeListenerImpl {
}
