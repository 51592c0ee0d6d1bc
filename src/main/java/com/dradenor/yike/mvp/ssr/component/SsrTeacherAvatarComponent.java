package com.dradenor.yike.mvp.ssr.component;

import android.content.Context;

import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;

/**
 * 自习室里的老师头像（视频）区域。
 */
public class SsrTeacherAvatarComponent extends TeacherAvatarComponent {
    public SsrTeacherAvatarComponent(Context context) {
        super(context);
    }
}
