package out;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The answer-submitted animation over the room: a mark grows and fades in the middle of the
 * container, then is removed and the end is reported. Type 3 (the rooms of biz type three) has no
 * mark and ends after the same time. Without a container the end is reported at once.
 */
public class AnswerAnim {
    public interface AnimListener {
        void onEnd();
    }

    private static final long DURATION_MS = 800;

    private final Activity activity;
    private final ViewGroup container;
    private final int type;
    private AnimListener listener;

    public AnswerAnim(Activity activity, ViewGroup container, int type) {
        this.activity = activity;
        this.container = container;
        this.type = type;
    }

    public void setListener(AnimListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (container == null || activity == null || activity.isFinishing()) {
            end();
            return;
        }
        if (type == 3) {
            container.postDelayed(this::end, DURATION_MS);
            return;
        }
        final TextView mark = new TextView(activity);
        mark.setText("✓");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(48);
        mark.setGravity(Gravity.CENTER);
        mark.setScaleX(0.5f);
        mark.setScaleY(0.5f);
        container.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mark.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(DURATION_MS).withEndAction(() -> {
            container.removeView(mark);
            end();
        }).start();
    }

    private void end() {
        if (listener != null) {
            listener.onEnd();
        }
    }
}
