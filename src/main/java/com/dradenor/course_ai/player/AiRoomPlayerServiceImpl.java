package com.dradenor.course_ai.player;

import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * AI 课教室的播放生命周期：页面退到后台时暂停播放，回到前台时继续由它暂停的播放（播放被锁时不继续）。
 */
public class AiRoomPlayerServiceImpl extends AbsComponentService {
    private final long courseId;
    private final long lessonId;
    private FrameLayout videoRoot;
    private LiveBaseActivity activity;
    private boolean pausedByPage;

    public AiRoomPlayerServiceImpl(ComponentProvider provider, long courseId, long lessonId, FrameLayout videoRoot, LiveBaseActivity activity) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.videoRoot = videoRoot;
        this.activity = activity;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        super.onPause(owner);
        AiPlayerService player = controllerProvider.getService(AiPlayerService.class);
        if (player != null) {
            pausedByPage = player.pause();
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        AiPlayerService player = controllerProvider.getService(AiPlayerService.class);
        if (player != null && pausedByPage) {
            pausedByPage = false;
            player.resume();
        }
    }

    @Override
    public void release() {
        super.release();
        videoRoot = null;
        activity = null;
    }
}
