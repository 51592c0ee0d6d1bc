package out;

import android.app.Activity;
import android.view.View;

/**
 * Moves a question view out: it fades and slides down over the given time, is put back in place
 * (for its next use) and the end is reported. Without a view the end is reported at once.
 */
public class ExitAnimator {
    public interface EndListener {
        void onEnd();
    }

    private final Activity activity;
    private final View view;
    private final int durationMs;
    private EndListener endListener;

    public ExitAnimator(Activity activity, View view, int durationMs) {
        this.activity = activity;
        this.view = view;
        this.durationMs = Math.max(0, durationMs);
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    public void start() {
        if (view == null || activity == null || activity.isFinishing()) {
            end();
            return;
        }
        view.animate()
                .alpha(0f)
                .translationY(view.getHeight() / 3f)
                .setDuration(durationMs)
                .withEndAction(() -> {
                    view.setAlpha(1f);
                    view.setTranslationY(0f);
                    end();
                })
                .start();
    }

    private void end() {
        if (endListener != null) {
            endListener.onEnd();
        }
    }
}
