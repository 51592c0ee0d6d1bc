package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/** The animations of a picked-up question: it grows to full size, or shrinks away to a corner. */
public final class PickUpAnimHelper {
    static final long DURATION_MS = 300;
    static final float SMALL = 0.3f;

    public interface AnimationCallback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private PickUpAnimHelper() {
    }

    /** Grows the view from small to full size. */
    public static void playExpand(Activity activity, View view, Object controller, AnimationCallback callback) {
        view.setScaleX(SMALL);
        view.setScaleY(SMALL);
        view.setAlpha(0f);
        run(view.animate().scaleX(1f).scaleY(1f).alpha(1f), callback);
    }

    /** Shrinks the view toward the top-right corner until it is gone. */
    public static void playPickUp(Activity activity, View view, Object controller, AnimationCallback callback) {
        view.setPivotX(view.getWidth());
        view.setPivotY(0f);
        run(view.animate().scaleX(SMALL).scaleY(SMALL).alpha(0f), callback);
    }

    private static void run(android.view.ViewPropertyAnimator animator, final AnimationCallback callback) {
        animator.setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        }).start();
    }
}
