// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat (core, served only as an AAR): the
// view's own ViewPropertyAnimator behind the compat calls.
package androidx.core.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

public final class ViewPropertyAnimatorCompat {

    private final WeakReference<View> view;

    ViewPropertyAnimatorCompat(View view) {
        this.view = new WeakReference<>(view);
    }

    private ViewPropertyAnimator animator() {
        View v = view.get();
        return v == null ? null : v.animate();
    }

    public ViewPropertyAnimatorCompat translationY(float value) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.translationY(value);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setDuration(long duration) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.setDuration(duration);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setInterpolator(Interpolator interpolator) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.setInterpolator(interpolator);
        }
        return this;
    }

    public ViewPropertyAnimatorCompat setUpdateListener(final ViewPropertyAnimatorUpdateListener listener) {
        final View v = view.get();
        if (v != null) {
            v.animate().setUpdateListener(listener == null ? null : new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listener.onAnimationUpdate(v);
                }
            });
        }
        return this;
    }
}
