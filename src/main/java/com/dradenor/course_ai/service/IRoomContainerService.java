package com.dradenor.course_ai.service;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

/**
 * AI 课教室的分层容器：视频、互动、目录、功能（控制条）、加载层。
 */
public interface IRoomContainerService extends ComponentServiceMarker {
    FrameLayout getVideoRootContainer();

    FrameLayout getInteractContainer();

    FrameLayout getIndexContainer();

    FrameLayout getFuncsContainer();

    FrameLayout getLoadingContainer();
}
