package selvifen.base;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Lesson kinds carried in SelviFenParams.mType: a live and a playback variant, each in a general
 * and a math form.
 */
public enum LessonType {
    LIVE_LESSON,
    PLAY_BACK,
    MATH_LIVE,
    MATH_PLAY_BACK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
