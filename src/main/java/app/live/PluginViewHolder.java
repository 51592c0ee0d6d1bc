package app.live;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps an H5 plugin's input visible above the soft keyboard: while the keyboard covers the lower
 * part of the window, the container (or the web view itself) is shortened to the visible height;
 * when the keyboard goes, its own height comes back. release() stops watching and restores it.
 */
public class PluginViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {
    /** A covered part smaller than this share of the window is a bar, not a keyboard. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private Activity activity;
    private View decorView;
    private View target;
    private int originalHeight;
    private boolean resized;

    public PluginViewHolder(Activity activity, View webView) {
        this(activity, null, webView);
    }

    public PluginViewHolder(Activity activity, View contentView, View webView) {
        this.activity = activity;
        this.target = contentView != null ? contentView : webView;
        if (activity != null && activity.getWindow() != null && target != null) {
            decorView = activity.getWindow().getDecorView();
            ViewGroup.LayoutParams params = target.getLayoutParams();
            originalHeight = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null || target == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = decorView.getRootView().getHeight();
        int covered = windowHeight - visible.bottom;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null || windowHeight <= 0) {
            return;
        }
        if (covered > windowHeight * KEYBOARD_MIN_SHARE) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            int height = visible.bottom - location[1];
            if (height > 0 && params.height != height) {
                params.height = height;
                target.setLayoutParams(params);
                resized = true;
            }
        } else if (resized) {
            restore();
        }
    }

    private void restore() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) {
            params.height = originalHeight;
            target.setLayoutParams(params);
        }
        resized = false;
    }

    public void release() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (target != null && resized) {
            restore();
        }
        decorView = null;
        target = null;
        activity = null;
    }
}
