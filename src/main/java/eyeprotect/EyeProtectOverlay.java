package eyeprotect;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The eye-protection mode of a screen: a warm, see-through layer over its whole content. Whether
 * the mode is on is kept, so the next screen starts the same way.
 */
public class EyeProtectOverlay {
    static final String PREFS = "eye_protect";
    static final String KEY_ON = "on";
    static final int MASK_PERCENT = 20;

    protected final Activity activity;
    private View mask;
    private boolean expanded = true;

    public EyeProtectOverlay(Activity activity) {
        this.activity = activity;
        if (isOpened()) {
            attach();
        }
    }

    private SharedPreferences prefs() {
        return activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the mode is on. */
    public boolean isOpened() {
        return prefs().getBoolean(KEY_ON, false);
    }

    /** Whether the layer is on this screen now. */
    public boolean isShowing() {
        return mask != null && mask.getParent() != null;
    }

    /** The mode cannot be switched while the system's own eye-care mode runs; the overlay knows of none. */
    public boolean isLocked() {
        return false;
    }

    public void open() {
        prefs().edit().putBoolean(KEY_ON, true).apply();
        attach();
    }

    public void close() {
        prefs().edit().putBoolean(KEY_ON, false).apply();
        detach();
    }

    /** Full screen (expanded) the layer covers everything; otherwise it is laid out again. */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (mask != null) {
            mask.requestLayout();
        }
    }

    private void attach() {
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mask = new View(activity);
        mask.setBackgroundColor(EyeProtectColor.getMaskColor(MASK_PERCENT));
        mask.setClickable(false);
        mask.setFocusable(false);
        content.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void detach() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }
}
