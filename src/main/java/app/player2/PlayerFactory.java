package app.player2;

import com.syronix.player.render.UnionPlayerView;

/**
 * 构造播放器
 */
public interface PlayerFactory {

    /**
     * 创建播放器
     *
     * @param videoRender 视频渲染
     * @param audioRender 音频渲染
     */
    BasePlayer createPlayer(UnionPlayerView videoRender, UnionPlayerView audioRender, boolean liveRawDataEnabled, boolean liveInputStreamEnabled);

    /**
     * 释放全局资源
     */
    void release();
}
