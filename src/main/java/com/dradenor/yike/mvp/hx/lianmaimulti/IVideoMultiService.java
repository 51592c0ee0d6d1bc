package com.dradenor.yike.mvp.hx.lianmaimulti;

import androidx.annotation.NonNull;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.hx.lianmaimulti.bean.VideoMultiMicBean;

/**
 * 视频多人连麦：学生上麦、下麦，连麦互动开始、结束，老师开关学生的摄像头和麦克风。
 */
public interface IVideoMultiService extends ComponentServiceMarker {
    void startLinkMic(@NonNull VideoMultiMicBean micBean);

    void endLinkMic(@NonNull VideoMultiMicBean micBean);

    void startInteract(@NonNull VideoMultiMicBean micBean);

    void endInteract(@NonNull VideoMultiMicBean micBean);

    void changeCamera(@NonNull VideoMultiMicBean micBean);

    void changeMic(@NonNull VideoMultiMicBean micBean);
}
