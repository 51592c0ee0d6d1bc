/*
 * Supplies shared defaults for group-student services: borrowAvatarByUid ignores its arguments and
 * returns null, and memberShowTypeOf always returns 1.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * Default implementations shared by IGroupStudentsComponentService implementations.
 */
public final class GroupStudentServiceUtils {

    public static BaseAvatarView borrowAvatarByUid(IGroupStudentsComponentService service, long uid) {
        return null;
    }

    public static int memberShowTypeOf(IGroupStudentsComponentService service) {
        return 1;
    }
}
