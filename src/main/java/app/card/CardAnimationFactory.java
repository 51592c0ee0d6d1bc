/*
 * Picks the concrete answer-card animation from the CardInputer's lesson type, built with its
 * activity and hosted in the given layout. MATH_LIVE and MATH_PLAY_BACK get CardRightAnimationView
 * or CardWrongMathAnimation. LIVE_LESSON, PLAY_BACK and any other type get the web-page versions.
 * Neither method caches anything, so every call builds a new animation object.
 */
package app.card;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import cardinput.CardInputer;
import selvifen.base.LessonType;

public class CardAnimationFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AnimatedCardBase createResultAnimation(@NonNull CardInputer lessonContext, @NonNull ViewGroup layout) {
        boolean showing = true;
        // When a Robust hot-fix patch handles this call, its result is returned and the code below
        // is skipped. The same check opens most methods in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonContext, layout}, null, changeQuickRedirect, true, 20445, new Class[]{CardInputer.class, ViewGroup.class}, AnimatedCardBase.class);
        if (result.isSupported) {
            return (AnimatedCardBase) result.result;
        }

        AnimatedCardBase animation;
        // The default branch repeats the LIVE_LESSON and PLAY_BACK choice, so an unlisted lesson
        // type still gets a working web animation.
        switch(lessonContext.mType) {
            case LIVE_LESSON:
            case PLAY_BACK:
                animation = new CardResultWebAnimation(lessonContext.mActivity, layout);
                break;
            case MATH_PLAY_BACK:
            case MATH_LIVE:
                animation = new CardRightAnimationView(lessonContext.mActivity, layout);
                break;
            default:
                animation = new CardResultWebAnimation(lessonContext.mActivity, layout);
        }

        LessonType type = lessonContext.mType;
        // Only MATH_LIVE and LIVE_LESSON keep the flag true. For example, PLAY_BACK yields a
        // CardResultWebAnimation with isShowing false, and MATH_PLAY_BACK yields a
        // CardRightAnimationView with false.
        if (type != LessonType.MATH_LIVE && type != LessonType.LIVE_LESSON) {
            showing = false;
        }

        animation.isShowing = showing;
        return animation;
    }

    public static CardAnimation createWrongAnimation(@NonNull CardInputer lessonContext, @NonNull ViewGroup layout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonContext, layout}, null, changeQuickRedirect, true, 20446, new Class[]{CardInputer.class, ViewGroup.class}, CardAnimation.class);
        if (result.isSupported) {
            return (CardAnimation) result.result;
        }

        CardAnimation animation;
        // Same type mapping as the result animation, but wrong-answer animations get no showing
        // flag.
        switch(lessonContext.mType) {
            case LIVE_LESSON:
            case PLAY_BACK:
                animation = new CardWrongWebAnimation(lessonContext.mActivity, layout);
                break;
            case MATH_PLAY_BACK:
            case MATH_LIVE:
                animation = new CardWrongMathAnimation(lessonContext.mActivity, layout);
                break;
            default:
                animation = new CardWrongWebAnimation(lessonContext.mActivity, layout);
        }

        return animation;
    }
}
