package com.baidu.homework.activity.base;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import com.baidu.homework.base.ResultCallback;

import logging.Logger2;
import plugin.ChatDanmuPlugin;

/**
 * Base of every screen of the app. It gives the hooks that the screens override:
 * <ul>
 * <li>translucentStatusBar(): true lays the screen out under a translucent status bar, applied in
 * onCreate when checkStatusBar() allows it (screens that manage the bar themselves answer
 * false); translucentFull(): true lays it out behind the status bar;</li>
 * <li>swipe back: a screen whose layout holds a SwapBackLayout hands it out through
 * getSwapBackLayout(), and setSwapBackEnabled turns the gesture on or off;</li>
 * <li>the size adaptation of ChatDanmuPlugin (isBaseOnWidth, getSizeInDp), which screens that
 * scale their resources override;</li>
 * <li>showToast for short messages, doDelayClick against repeated taps, and a logger (log) under
 * the screen's class name;</li>
 * <li>getQueryParameterString, a parameter of the uri that opened the screen;</li>
 * <li>the screen's page values that its pages put (e.g. "source_router", the route it came by).</li>
 * </ul>
 */
public class ZybBaseActivity extends AppCompatActivity implements ChatDanmuPlugin {
    /** Taps closer together than this (ms) count once in doDelayClick. */
    private static final long CLICK_INTERVAL_MS = 300;

    protected final Logger2 log = new Logger2(getClass().getSimpleName(), true);
    private final Map<String, Object> pageValues = new HashMap<>();
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkStatusBar() && translucentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentFull()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /** True to lay the screen out behind the status bar. */
    public boolean translucentFull() {
        return false;
    }

    /**
     * Runs callback (with null) unless the last tap it let through was less than 300 ms ago, so
     * that a quick double tap acts once.
     */
    public void doDelayClick(ResultCallback callback) {
        long now = SystemClock.elapsedRealtime();
        if (callback != null && (lastClickTime == 0 || now - lastClickTime > CLICK_INTERVAL_MS)) {
            lastClickTime = now;
            callback.callback(null);
        }
    }

    /**
     * The query parameter name of the uri that opened this screen (the intent's data), or
     * defaultValue when there is no uri or no such parameter.
     */
    public String getQueryParameterString(String name, String defaultValue) {
        Uri uri = getIntent() == null ? null : getIntent().getData();
        String value = null;
        if (uri != null && uri.isHierarchical()) {
            value = uri.getQueryParameter(name);
        }
        return value == null ? defaultValue : value;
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
