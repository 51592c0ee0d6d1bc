package com.baidu.homework.activity.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import plugin.ChatDanmuPlugin;

/**
 * Base of every screen of the app. It gives the hooks that the screens override:
 * <ul>
 * <li>translucentStatusBar(): true lays the screen out under a translucent status bar, applied in
 * onCreate when checkStatusBar() allows it (screens that manage the bar themselves answer
 * false);</li>
 * <li>swipe back: a screen whose layout holds a SwapBackLayout hands it out through
 * getSwapBackLayout(), and setSwapBackEnabled turns the gesture on or off;</li>
 * <li>the size adaptation of ChatDanmuPlugin (isBaseOnWidth, getSizeInDp), which screens that
 * scale their resources override;</li>
 * <li>showToast for short messages;</li>
 * <li>the screen's page values that its pages put (e.g. "source_router", the route it came by).</li>
 * </ul>
 */
public class ZybBaseActivity extends AppCompatActivity implements ChatDanmuPlugin {
    private final Map<String, Object> pageValues = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkStatusBar() && translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** True to lay the screen out under a translucent status bar. */
    public boolean translucentStatusBar() {
        return false;
    }

    /** Whether the base applies the status-bar setting; false leaves the bar to the screen. */
    public boolean checkStatusBar() {
        return true;
    }

    /** The swipe-back container of the screen's layout, or null when it has none. */
    public SwapBackLayout getSwapBackLayout() {
        return null;
    }

    public void setSwapBackEnabled(boolean enabled) {
        SwapBackLayout layout = getSwapBackLayout();
        if (layout != null) {
            layout.setEnabled(enabled);
        }
    }

    /** Keeps a value of this screen's page. */
    public void put(String key, Object value) {
        pageValues.put(key, value);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(CharSequence text) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
