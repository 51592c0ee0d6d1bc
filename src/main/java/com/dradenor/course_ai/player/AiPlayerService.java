package com.dradenor.course_ai.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.player.interfacePlayer.IAIPlayService;
import com.dradenor.course_ai.service.finish.FinishClassServiceImpl;
import com.dradenor.course_ai.signal.AiDirectoryManager;
import com.dradenor.course_ai.signal.message.AiSignalDispatcher;
import com.dradenor.yike.mvp.hx.audiorecord.AudioRecordImpl;
import com.dradenor.yike.mvp.hx.audiorecord.IRecordListener;
import com.zyb.video_render.ZybPlayerView;
import com.zyb.zybplayer.PlayerOptions;
import com.zyb.zybplayer.PlayerState;
import com.zyb.zybplayer.ZybPlayer;
import com.zyb.zybplayer.ZybPlayerEventListener;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import controller.ComponentProvider;
import evtelin.AudioRecordListener;
import live.ai.cache.AiRoomInfoCache;
import logging.Logger2;

/**
 * AI 课的视频播放：播放规则第一段的地址，播放位置每 200 ms 交给信令分发（到点的互动信令由此发出）；
 * 播到目录末尾即下课。录音用麦克风，帧交给登记的听者。
 */
public class AiPlayerService extends AbsComponentService implements IAIPlayService {
    private static final Logger2 L = new Logger2("AiPlayerService", true);
    private static final long TICK_MS = 200;
    private static final int SAMPLE_RATE = 16000;

    private final long courseId;
    private final long lessonId;
    private final long liveRoomId;
    private FrameLayout videoRoot;
    private final int playerId;
    private ZybPlayerView playerView;
    private ProgressBar loadingView;
    private final Handler tick = new Handler(Looper.getMainLooper());
    private final List<AudioRecordListener> audioListeners = new CopyOnWriteArrayList<>();
    private boolean completed;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            onTick();
            tick.postDelayed(this, TICK_MS);
        }
    };

    public AiPlayerService(ComponentProvider provider, long courseId, long lessonId, long liveRoomId, FrameLayout videoRoot) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
        this.videoRoot = videoRoot;
        playerId = ZybPlayer.getInstance().distributePlayer();
        playerView = new ZybPlayerView(videoRoot.getContext());
        videoRoot.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ZybPlayer.getInstance().setOuterRender(playerId, true, playerView);
        ZybPlayer.getInstance().setPlayerListener(playerId, new Listener());
        String url = videoUrl(AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId));
        L.e("init", "liveRoomId=" + liveRoomId + " url=" + url);
        PlayerOptions options = new PlayerOptions();
        options.setLiveRoomId(String.valueOf(liveRoomId));
        ZybPlayer.getInstance().PrepareAndPlay(playerId, url, "", "", options);
        tick.post(tickRunnable);
    }

    /** The address of the first play segment: the segment's "url" entry. */
    static String videoUrl(LiveAiRoomInfo info) {
        if (info == null || info.playVideoRules == null || info.playVideoRules.segmentsSeq == null) {
            return "";
        }
        for (Object segment : info.playVideoRules.segmentsSeq) {
            if (segment instanceof Map) {
                Object url = ((Map<?, ?>) segment).get("url");
                if (url != null) {
                    return url.toString();
                }
            }
        }
        return "";
    }

    private void onTick() {
        long position = getCurrentPosition();
        AiSignalDispatcher.onPlayPosition(position);
        long duration = getDurationOfMillionSecond();
        if (!completed && duration > 0 && position >= duration) {
            onCompleted();
        }
    }

    private void onCompleted() {
        completed = true;
        ZybPlayer.getInstance().pause(playerId);
        FinishClassServiceImpl finish = controllerProvider.getService(FinishClassServiceImpl.class);
        if (finish != null) {
            finish.show();
        }
    }

    /** Pauses; true when this stopped a playing video. */
    public boolean pause() {
        boolean playing = ZybPlayer.getInstance().getStatus(playerId) == PlayerState.ZybPlayerState.ZybPlayerStatePlaying;
        ZybPlayer.getInstance().pause(playerId);
        return playing;
    }

    public void resume() {
        if (!completed && !AILockManager.isLocked()) {
            ZybPlayer.getInstance().resume(playerId);
        }
    }

    public void seekTo(long positionMs) {
        completed = false;
        ZybPlayer.getInstance().seekToEx(playerId, positionMs);
        AiSignalDispatcher.onPlayPosition(positionMs);
    }

    @Override
    public void playAgain() {
        seekTo(0);
        ZybPlayer.getInstance().play(playerId);
    }

    /** The lesson's length: the end of its last chapter. */
    @Override
    public long getDurationOfMillionSecond() {
        long end = ZybPlayer.getInstance().getDuration(playerId);
        for (LiveAiRoomInfo.VideoDirectoryItem item : AiDirectoryManager.getDirectory()) {
            if (item != null && item.endTime > end) {
                end = item.endTime;
            }
        }
        return end;
    }

    @Override
    public long getCurrentPosition() {
        return ZybPlayer.getInstance().getCurrentPositionEx(playerId);
    }

    @Override
    public void showVideoLoading(boolean show) {
        if (videoRoot == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = new ProgressBar(videoRoot.getContext());
            videoRoot.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeVideoLoading(boolean remove) {
        if (remove && loadingView != null && videoRoot != null) {
            videoRoot.removeView(loadingView);
            loadingView = null;
        }
    }

    @Override
    public void isVideoVisible(boolean visible) {
        if (playerView != null) {
            playerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void addAudioRecordListener(AudioRecordListener listener) {
        if (listener != null && !audioListeners.contains(listener)) {
            audioListeners.add(listener);
        }
    }

    @Override
    public void startAudioListener(String extParams) {
        AudioRecordImpl.getInstance().start(new IRecordListener() {
            @Override
            public void onRecording(byte[] data) {
                for (AudioRecordListener listener : audioListeners) {
                    listener.onAudioRecordCallback(data, 1, SAMPLE_RATE, 2, 0, extParams);
                }
            }

            @Override
            public void onSelfSoundLevel(float level) {
                for (AudioRecordListener listener : audioListeners) {
                    listener.onSelfSoundLevel(extParams, level);
                }
            }
        });
    }

    @Override
    public void stopAudioListener() {
        AudioRecordImpl.getInstance().stop();
        audioListeners.clear();
    }

    @Override
    public void release() {
        super.release();
        tick.removeCallbacksAndMessages(null);
        stopAudioListener();
        ZybPlayer.getInstance().stop(playerId);
        ZybPlayer.getInstance().release(playerId);
        if (videoRoot != null && playerView != null) {
            videoRoot.removeView(playerView);
        }
        playerView = null;
        videoRoot = null;
    }

    private class Listener implements ZybPlayerEventListener {
        @Override
        public void onPrepared(int id) {
        }

        @Override
        public void onFirstVideoOrAudio(int id, int costMs) {
            removeVideoLoading(true);
        }

        @Override
        public void onBufferStart(int id) {
            showVideoLoading(true);
        }

        @Override
        public void onBufferEnd(int id, int cost) {
            showVideoLoading(false);
        }

        @Override
        public void onSeekCompleted(int id) {
        }

        @Override
        public void onCompleted(int id) {
            AiPlayerService.this.onCompleted();
        }

        @Override
        public void onStopped(int id) {
        }

        @Override
        public void onError(int id, int code, String message) {
            L.e("onError", code + " " + message);
        }

        @Override
        public void onInterupted(int id, int position) {
        }

        @Override
        public void onVideoRender(int id, int time) {
        }

        @Override
        public void onVideoSizeChange(int id, int width, int height) {
        }

        @Override
        public void onCaptureComplete(int id, int errCode, String savePath) {
        }

        @Override
        public void onSeiData(int id, ByteBuffer data, int length) {
        }

        @Override
        public void onSignal(int id, long signalId, long signalTs, int data) {
        }
    }
}
