package com.dradenor.yike.mvp.hx.lianmai.second;

import com.dradenor.yike.mvp.hx.teacher.service.ITeacherAvatarComponentService;
import com.dradenor.yike.mvp.students.others.hx.service.IGroupStudentsComponentService;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

import controller.ControllerProvider;

/**
 * 连麦的课堂差异：按 uid 找到学生（或老师）在课堂上的头像视图。
 */
public class VideoInteractDiffConfigure {
    /** The avatar view of the uid: the teacher's when it is the teacher's, else the group student's, else null. */
    public BaseAvatarView getUserAvatarView(long uid) {
        ITeacherAvatarComponentService teacherService = ControllerProvider.getInstance().findServiceByInterface(ITeacherAvatarComponentService.class);
        if (teacherService != null) {
            BaseVideoAvatarView teacher = teacherService.queryTeacherVideoAvatarView();
            if (teacher != null && teacher.uid == uid) {
                return teacher;
            }
        }
        IGroupStudentsComponentService groupService = ControllerProvider.getInstance().findServiceByInterface(IGroupStudentsComponentService.class);
        return groupService == null ? null : groupService.<BaseAvatarView>queryUserAvatarView(uid);
    }
}
