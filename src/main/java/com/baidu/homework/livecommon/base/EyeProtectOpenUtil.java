package com.baidu.homework.livecommon.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.preference.LivePreferenceKeys;

import app.prefs3.KvStore;

/**
 * Applies the eye-protection setting to a screen: while it is on, a translucent warm layer that
 * lets touches through covers the window's content; while it is off, the layer is removed.
 */
public class EyeProtectOpenUtil {
    static final String OVERLAY_TAG = "eye_protect_overlay";
    static final int OVERLAY_COLOR = Color.argb(0x33, 0xFF, 0xB0, 0x3B);

    public static void eyeProtectOpen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View overlay = decor.findViewWithTag(OVERLAY_TAG);
        boolean on = KvStore.getEnumBool(LivePreferenceKeys.IS_EYE_PROTECTION_MODE);
        if (on && overlay == null) {
            overlay = new View(activity);
            overlay.setTag(OVERLAY_TAG);
            overlay.setBackgroundColor(OVERLAY_COLOR);
            overlay.setClickable(false);
            overlay.setFocusable(false);
            decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!on && overlay != null) {
            decor.removeView(overlay);
        }
    }
}
