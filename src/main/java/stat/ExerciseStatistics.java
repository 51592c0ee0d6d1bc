package stat;

import com.baidu.homework.common.statistics.StatisticsBase;

import live.course.CourseExerciseItem;

/** Statistics of an in-class exercise card: submitted, submitted again, closed. */
public final class ExerciseStatistics {
    private ExerciseStatistics() {
    }

    public static void onSubmit(CourseExerciseItem item) {
        record("LIVE_EXERCISE_SUBMIT", item);
    }

    public static void onRepeatSubmit(CourseExerciseItem item) {
        record("LIVE_EXERCISE_REPEAT_SUBMIT", item);
    }

    public static void onClose(CourseExerciseItem item) {
        record("LIVE_EXERCISE_CLOSE", item);
    }

    private static void record(String event, CourseExerciseItem item) {
        if (item == null) {
            StatisticsBase.onNlogStatEvent(event);
            return;
        }
        StatisticsBase.onNlogStatEvent(event, "lessonId", String.valueOf(item.mLessonId),
                "courseId", String.valueOf(item.mCourseId),
                "exerciseId", String.valueOf(item.getExerciseModel().exerciseId),
                "exerciseType", String.valueOf(item.getExerciseModel().exerciseType));
    }
}
