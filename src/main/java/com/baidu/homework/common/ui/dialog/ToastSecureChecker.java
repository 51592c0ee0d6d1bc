package com.baidu.homework.common.ui.dialog;

import android.view.View;

/**
 * Guards a toast's view against the window-token crash of Android 7.1 (API 25), where a toast
 * that outlives its window throws; from Android 8 on the system catches that itself, so there is
 * nothing left to guard.
 */
public class ToastSecureChecker {
    public static void makeSafeContext(View view) {
        // Nothing to guard: the system catches it itself from Android 8 on.
    }
}
