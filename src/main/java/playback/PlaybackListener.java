/*
 * Callbacks through which PlaybackLoader reports a status message or delivers the loaded playback
 * entries.
 */
package playback;

import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import java.util.List;

/**
 * 播放器回调
 * <p>
 */
public interface PlaybackListener {
    void onStatus(String playbackId, String resolution, String tips);
    // 返回默认播放的清晰度, 和正在播放的url等信息
    void onPlaybackInfos(List<PlaybackInfo> playbackInfos);
}
