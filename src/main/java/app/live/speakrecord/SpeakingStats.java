/*
 * Static helpers that send named statistic events through StatisticsBase, each tagged with the
 * exercise's lesson id. Three of them also tag the exercise id, one adds a duration and one a
 * fixed type. Values become strings by concatenation with an empty string.
 */
package app.live.speakrecord;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.meituan.robust.ChangeQuickRedirect;
import live.test.voice.VoiceTestPresenter;

/**
 * NLOG统计
 */
public class SpeakingStats {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Uses the key lessonId instead of lesson_id and a constant type of 1, unlike the other
     * events.
     */
    public static void logSubmitClick(VoiceTestPresenter exercise) {
        StatisticsBase.onNlogStatEvent("PLAYERBACK_EXERCISE_SUBMMIT_CLICK",
                "lessonId", "" + exercise.mLessonId,
                "type", "1"
        );
    }

    /**
     * exercise and its getVoiceTestBean result must be non-null, since both are dereferenced.
     */
    public static void logResubmitClick(VoiceTestPresenter exercise) {
        StatisticsBase.onNlogStatEvent("LIVE_SPEAKINGRE_RESUBMIT_CLICKED",
                "lesson_id", "" + exercise.mLessonId,
                "tid", "" + exercise.getVoiceTestBean().getExerciseId()
        );
    }

    public static void logSubmitClicked(VoiceTestPresenter exercise) {
        StatisticsBase.onNlogStatEvent("LIVE_SPEAKING_SUBMIT_CLICKED",
                "lesson_id", "" + exercise.mLessonId,
                "tid", "" + exercise.getVoiceTestBean().getExerciseId()
        );
    }

    /**
     * second is sent unchanged as the duration text, e.g. 42 becomes "42".
     */
    public static void logSpeakingTime(int second, VoiceTestPresenter exercise) {
        StatisticsBase.onNlogStatEvent("LIVE_SPEAKING_TIME",
                "duration", "" + second,
                "lesson_id", "" + exercise.mLessonId,
                "tid", "" + exercise.getVoiceTestBean().getExerciseId()
        );
    }

    /**
     * Called from RecordPermissionHelper's denial path; sends only the lesson id.
     */
    public static void logRefused(VoiceTestPresenter exercise) {
        StatisticsBase.onNlogStatEvent("LIVE_SPEAKING_REFUSED_CLICKED",
                "lesson_id", "" + exercise.mLessonId
        );
    }
}
