/*
 * Declares a room-component service for the teacher avatar that switches answer and LianMain
 * status and exposes the avatar's size and its SsrTeacherAvatarComponent.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerModel;
import com.dradenor.yike.mvp.ssr.component.SsrTeacherAvatarComponent;
import com.dradenor.yike.mvp.ssr.lianmai.model.SsrLianMainModel;
import com.dradenor.yike.mvp.util.Size;

public interface ISsrTeacherAvatarComponentService extends ComponentServiceMarker {

    void switchAnswerStatus(SsrAnswerModel model, boolean status);

    /**
     * The model names the session and the flag carries the new status; how the flag is shown is
     * left to the implementing class.
     */
    void switchLianMainStatus(SsrLianMainModel model, boolean status);

    Size getTeacherAvatarSize();

    SsrTeacherAvatarComponent querySsrTeacherAvatarComponent();
}
