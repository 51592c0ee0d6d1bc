package com.dradenor.yike.mvp.hx.teacher.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * The teacher's area of the room: its views, its size and its stream's definition.
 */
public interface ITeacherAvatarComponentService extends ComponentServiceMarker {

    TeacherAvatarComponent queryTeacherAvatarComponent();

    <AvatarView extends BaseVideoAvatarView> AvatarView queryTeacherVideoAvatarView();

    /** Lends the teacher's place to another layout (a mic view), until it is returned. */
    <AvatarView extends BaseVideoAvatarView> AvatarView borrowTeacherVideoAvatarView();

    <AvatarView extends BaseVideoAvatarView> void returnUserAvatarView(AvatarView avatarView);

    Size getTeacherAvatarSize();

    void visibilityTeacherAvatarComponent(boolean visibility);

    boolean isSupportTeacherStreamDefinition();

    void switchTeacherStreamDefinition();

    void debugReSetTeacherAvatarComponentRatio(float ratio);
}
