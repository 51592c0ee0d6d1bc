package com.dradenor.yike.mvp.common.component;

// TODO-DR skeleton
public class TeacherAvatarComponent {
}
