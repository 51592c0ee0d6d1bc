package concern;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.ScreenUtils;

import app.popup.config.PopupRule;

/**
 * Shows the attention (concern) popups of a lesson in the room's view: a rule's text (its key)
 * beside the teacher's icon (its level), shown after the rule's delay (shownCount, seconds) for
 * its show time (lastShownTime, seconds). A new rule replaces the one waiting or shown.
 */
public class ConcernSender {
    public long lessonId;

    private final ViewGroup parentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View popupView;

    public ConcernSender(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void sendRule(final PopupRule rule) {
        if (rule == null || parentView == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        removePopup();
        handler.postDelayed(() -> showPopup(rule), Math.max(0, rule.shownCount) * 1000L);
    }

    private void showPopup(PopupRule rule) {
        LinearLayout layout = new LinearLayout(parentView.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xE6FFFFFF);
        int padding = ScreenUtils.dp2px(8f);
        layout.setPadding(padding, padding, padding, padding);
        if (rule.level != 0) {
            ImageView icon = new ImageView(parentView.getContext());
            icon.setImageResource(rule.level);
            int size = ScreenUtils.dp2px(32f);
            layout.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(parentView.getContext());
        text.setText(rule.key);
        text.setTextColor(0xFF333333);
        text.setTextSize(14f);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        parentView.addView(layout, params);
        popupView = layout;
        handler.postDelayed(this::removePopup, Math.max(1, rule.lastShownTime) * 1000L);
    }

    private void removePopup() {
        if (popupView != null) {
            parentView.removeView(popupView);
            popupView = null;
        }
    }

    /** Drops the waiting rule and takes the shown popup away. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        removePopup();
    }
}
