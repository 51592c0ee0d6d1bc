package com.dradenor.course_ai.service.videosplit;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.dradenor.course_ai.player.AiPlayerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import controller.ComponentProvider;
import live.ai.cache.AiRoomInfoCache;

/**
 * AI 课分段播放：播放规则的分段（startTime..endTime，毫秒）按顺序播，一段播完跳到下一段开头，
 * 落在段外的位置跳到其后的第一段。
 */
public class AiVideoSplitServiceImpl extends AbsComponentService {
    private static final long TICK_MS = 200;

    private final long courseId;
    private final long lessonId;
    private FrameLayout videoRoot;
    private final List<long[]> segments = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AiPlayerService player = controllerProvider.getService(AiPlayerService.class);
            if (player != null) {
                long target = nextPosition(player.getCurrentPosition());
                if (target >= 0) {
                    player.seekTo(target);
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public AiVideoSplitServiceImpl(ComponentProvider provider, long courseId, long lessonId, FrameLayout videoRoot) {
        super(provider);
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.videoRoot = videoRoot;
        LiveAiRoomInfo info = AiRoomInfoCache.INSTANCE.getValueForce(courseId, lessonId);
        if (info != null && info.playVideoRules != null && info.playVideoRules.segmentsSeq != null) {
            for (Object segment : info.playVideoRules.segmentsSeq) {
                if (segment instanceof Map) {
                    long start = toLong(((Map<?, ?>) segment).get("startTime"));
                    long end = toLong(((Map<?, ?>) segment).get("endTime"));
                    if (end > start) {
                        segments.add(new long[]{start, end});
                    }
                }
            }
        }
        if (!segments.isEmpty()) {
            handler.post(tick);
        }
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Where to jump from this position, or -1 to keep playing. */
    long nextPosition(long position) {
        for (long[] segment : segments) {
            if (position >= segment[0] && position < segment[1]) {
                return -1;
            }
            if (position < segment[0]) {
                return segment[0];
            }
        }
        return -1;
    }

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
        videoRoot = null;
    }
}
