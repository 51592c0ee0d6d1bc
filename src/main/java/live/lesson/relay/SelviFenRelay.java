/*
 * Forwards live lesson signals (logs, ticks, actions, times, messages, events, typed status and
 * progress, flags, notices and steps) as static calls to AssetPathResolver. A forward is dropped
 * when its params or type is null, or when the type is neither LIVE_LESSON nor MATH_LIVE. The
 * event and step forwards also keep only ids 1 to 3 and pass them on shifted to 0 to 2. init
 * zeroes the resolver's live counter and timestamp through resetLiveCounters.
 */
package live.lesson.relay;

import com.syronix.airclass.live.common.AssetPathResolver;

import selvifen.base.LessonType;
import selvifen.base.SelviFenParams;

/**
 * 直播数据中转站
 */
public class SelviFenRelay {
    /**
     * params is read only for mType; liveId, timestamp and stepLog pass through unchanged.
     */
    public static void forwardLessonLog(SelviFenParams params, int liveId, long timestamp, String stepLog) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendLog(liveId, timestamp, stepLog);
            }
        }
    }

    public static void forwardLessonTick(SelviFenParams params, int liveId, long timestamp) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendTick(liveId, timestamp);
            }
        }
    }

    public static void forwardLessonAction(SelviFenParams params, int liveId, long timestamp) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendAction(liveId, timestamp);
            }
        }
    }

    /**
     * Writes AssetPathResolver's static fields directly, so the reset affects every caller that
     * shares that class.
     */
    public static void resetLiveCounters() {
        AssetPathResolver.liveCounter = 0;
        AssetPathResolver.liveTimestamp = 0L;
    }

    /** A lesson's relay starts from zeroed counters. */
    public static void init() {
        resetLiveCounters();
    }

    public static void forwardLessonTime(SelviFenParams params, int liveId, long timestamp) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendTime(liveId, timestamp);
            }
        }
    }

    public static void forwardLessonMessage(SelviFenParams params, int liveId, long timestamp, String messageJson) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendMessage(liveId, timestamp, messageJson);
            }
        }
    }

    /**
     * Takes the lesson type directly rather than SelviFenParams. For example, eventId 2 is sent as
     * 1, while 0 or 4 send nothing.
     */
    public static void forwardLessonEvent(LessonType type, int liveId, long timestamp, int eventId, String fromNickname, int isSelf) {
        if (null != type) {
            // 只转发 1~3，转发时改为从 0 开始
            if ((type == LessonType.LIVE_LESSON || type == LessonType.MATH_LIVE) && (eventId == 1 || eventId == 3 || eventId == 2)) {
                AssetPathResolver.sendEvent(liveId, timestamp, eventId - 1, fromNickname, isSelf);
            }
        }
    }

    /**
     * Like the other type-based forwards, this checks only the type; fromUid and stepState are
     * passed as given.
     */
    public static void forwardTypedStatus(LessonType type, int liveId, long timestamp, String fromUid, int stepState) {
        if (null != type) {
            if (type == LessonType.LIVE_LESSON || type == LessonType.MATH_LIVE) {
                AssetPathResolver.sendTypedStatus(liveId, timestamp, fromUid, stepState);
            }
        }
    }

    public static void forwardTypedProgress(LessonType type, int liveId, long timestamp, String fromUid, int stepState) {
        if (null != type) {
            if (type == LessonType.LIVE_LESSON || type == LessonType.MATH_LIVE) {
                AssetPathResolver.sendTypedProgress(liveId, timestamp, fromUid, stepState);
            }
        }
    }

    /**
     * isFlag is forwarded as it is, with no filter beyond the lesson type.
     */
    public static void forwardLessonFlag(SelviFenParams params, int liveId, long timestamp, String fromUid, boolean isFlag) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendFlag(liveId, timestamp, fromUid, isFlag);
            }
        }
    }

    public static void forwardLessonNotice(SelviFenParams params, int liveId, long timestamp, String notice) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                AssetPathResolver.sendNotice(liveId, timestamp, notice);
            }
        }
    }

    public static void forwardLessonStep(SelviFenParams params, int liveId, long timestamp, int stepIndex, String notice) {
        if (null != params) {
            if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
                // 只转发 1~3，转发时改为从 0 开始
                if (stepIndex == 1 || stepIndex == 3 || stepIndex == 2) {
                    // A stepIndex of 3 arrives as 2; indexes outside 1 to 3 send nothing.
                    AssetPathResolver.sendStep(liveId, timestamp, stepIndex - 1, notice);
                }
            }
        }
    }
}
