package com.syronix.common.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Follows whether the app is in the foreground, for the hybrid pages.
 */
public class ApplicationObserver implements DefaultLifecycleObserver {
    private static volatile boolean foreground;

    @Override
    public void onStart(LifecycleOwner owner) {
        foreground = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        foreground = false;
    }
}
