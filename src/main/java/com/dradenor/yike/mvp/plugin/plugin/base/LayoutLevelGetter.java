package com.dradenor.yike.mvp.plugin.plugin.base;

import android.view.ViewGroup;

/** The layers of a room's layout that plugins put their views in; a room without one returns null. */
public interface LayoutLevelGetter {
    ViewGroup getRoot();

    ViewGroup getLeftView();

    ViewGroup getLecture();

    ViewGroup getControlBar();
}
