package app.player2;

import app.api.PlayerCallback;
import evtelin.AudioRecordListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.player.video.model.VideoConfig;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

import java.util.Map;

/**
 * Engine-independent player contract. prepare is deprecated in favour of prepareAsync. reset,
 * setBufferRanges, setTag and setPlayInfo default to no-ops, so subclasses override only those
 * they use.
 */
public abstract class BasePlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 准备
     */
    @Deprecated
    public abstract void prepare();

    /**
     * 异步准备
     */
    public abstract void prepareAsync();

    /**
     * 资源释放
     */
    public abstract void release();

    /**
     * 开始播放
     */
    public abstract void start4();

    /**
     * 继续播放
     */
    public abstract void resume();

    /**
     * 重置
     */
    public void reset() {
    }

    /**
     * 暂停播放
     */
    public abstract void pause();

    /**
     * 停止播放
     */
    public abstract void stop();

    /**
     * Seek操作
     *
     * @param timeInStream 偏移时间 ms
     */
    public abstract void seekTo(long timeInStream);

    /**
     * 获取缓冲进度
     *
     * @return time ms
     */
    public abstract long getBufferedPosition();

    /**
     * 获取当前播放位置，
     *
     * @return time ms
     */
    public abstract long getCurrentPosition();

    /**
     * Same time unit as getCurrentPosition.
     */
    public abstract long getDuration();

    /**
     * Ignored by default; only subclasses that override this use the ranges.
     */
    public void setBufferRanges(Map<Long, Long> bufferRanges) {

    }

    /**
     * 播放数据源
     */
    public abstract void setDataSource(String dataSource, PlayerCallback playerCallback);

    /**
     * 设置播放速度
     */
    public abstract void setSpeed(float playSpeed);


    /**
     * 设置是否循环播放
     */
    public abstract void setLooping(boolean loop);


    /**
     * 设置是否静音
     */
    public abstract void setMuted(boolean mute);

    /**
     * 设置监听器
     */
    public abstract void setPlayerListener(PlayerListener listener);

    /**
     * 设置是否自动开始播放
     *
     * @param auto true 自动播放，false 暂停状态
     */
    public abstract void setAutoPlay(boolean auto);


    public abstract void setVideoInfo(VideoConfig info);

    /**
     * 设置播放器标示，非必要
     *
     * @param tag 标识
     */
    public void setTag(String tag) {

    }

    /**
     * Returns the rate last applied through setSpeed, as the subclass tracks it.
     */
    public abstract float getSpeed();


    /**
     * 设置清晰度
     * @param definition 清晰度
     */
    public abstract void setDefinition(ZmsEngineStreamDefinition definition);

    /**
     * 是否在播放
     *
     * @return true 正在播放
     */
    public abstract boolean isPlaying();

    public abstract void setUrlList(String[] urls, int bizType);

    /**
     * No-op by default.
     */
    public void setPlayInfo(AudioRecordListener playInfo) {

    }

    /**
     * The members below are those VideoController overrides; they do nothing unless a subclass
     * overrides them.
     */
    public void setAudioRecordListener(AudioRecordListener listener) {
    }

    public long getNtpOffset() {
        return 0;
    }

    public void setBanxueStart(boolean banxueStart) {
    }

    public void setNeedDelay(boolean needDelay) {
    }

    public void visiblePlayViewByResume() {
    }

    public void invisiblePlayViewByPause() {
    }

    public void startAudioListener(String tag) {
    }

    public void stopAudioListener() {
    }

    public void updateAiPositionMap(Map<Long, Long> aiPositionMap) {
    }
}
