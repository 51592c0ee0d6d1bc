package com.dradenor.yike.mvp;

import android.os.Build;

/**
 * Guards the rebuilding of window insets: WindowInsets.Builder from given insets and the inset
 * types exist from Android 10 (API 29) on. Below that, prepare throws, so the caller keeps the
 * insets as they came.
 */
final class InsetsBuilderCompat {
    private InsetsBuilderCompat() {
    }

    static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new UnsupportedOperationException("WindowInsets.Builder(WindowInsets) needs API 29");
        }
    }
}
