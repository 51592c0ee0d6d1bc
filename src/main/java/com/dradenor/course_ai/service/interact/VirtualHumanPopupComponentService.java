package com.dradenor.course_ai.service.interact;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer;

import controller.ComponentProvider;

/**
 * AI 课的数字人弹窗：在互动层右下角显示数字人，播报的音频交给渲染层。
 */
public class VirtualHumanPopupComponentService extends AbsComponentService {
    private FrameLayout container;
    private final long courseId;
    private final long lessonId;
    private FrameLayout popup;
    private AvatarRenderer renderer;

    public VirtualHumanPopupComponentService(ComponentProvider provider, FrameLayout container, long courseId, long lessonId) {
        super(provider);
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public void hide() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        if (popup != null && container != null) {
            container.removeView(popup);
        }
        popup = null;
    }

    @Override
    public void release() {
        super.release();
        hide();
        container = null;
    }
}
