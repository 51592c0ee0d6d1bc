package com.dradenor.course_ai.service.interact;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.yike.virtualhuman.avatar.AvatarConfig;
import com.dradenor.yike.virtualhuman.avatar.AvatarRenderer;
import com.dradenor.yike.virtualhuman.avatar.AvatarSource;
import com.dradenor.yike.virtualhuman.avatar.PriteRiaTencentAvatarRenderer;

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

    public void show(String appKey, String avatarKey, String userId, String accessToken) {
        if (container == null || popup != null) {
            return;
        }
        popup = new FrameLayout(container.getContext());
        int size = container.getResources().getDisplayMetrics().widthPixels / 4;
        container.addView(popup, new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
        renderer = new PriteRiaTencentAvatarRenderer(container.getContext());
        renderer.init(new AvatarConfig(appKey, new AvatarSource.Asset(avatarKey), userId, accessToken));
        renderer.attachInto(popup);
    }

    public void feedAudio(byte[] pcm, boolean isFinal) {
        if (renderer != null) {
            renderer.feedAudio(pcm, isFinal);
        }
    }

    public boolean isShowing() {
        return popup != null;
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
