package com.dradenor.yike.mvp.ssr.component;

// TODO-DR skeleton
public class SsrTeacherAvatarComponent {
}
