package com.dradenor.yike.mvp.playback.data;

/**
 * 回放的课堂状态：当前播放位置所处的课堂阶段（curLivingScenes），与上次通知过的阶段（livingScenes）。
 * 阶段 0 表示还没有。
 */
public class MvpPlayBackData {
    public final long courseId;
    public final long lessonId;
    private volatile int curLivingScenes;
    private volatile int livingScenes;

    public MvpPlayBackData(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public int getCurLivingScenes() {
        return curLivingScenes;
    }

    public int getLiveScenes() {
        return livingScenes;
    }

    public void setLivingScenes(int livingScenes) {
        this.livingScenes = livingScenes;
    }
}
