package com.dradenor.yike.mvp.plugin.ppt.service;

import android.view.ViewGroup;

/**
 * The default answers of ICourseWareComponentService for a room that has no such part: no cover
 * view, no status view, status 0, no control-bar reaction, not a half container. The rooms call
 * them by two sets of names; each pair gives the same answer.
 */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    public static ViewGroup coverView(ICourseWareComponentService service) {
        return null;
    }

    public static ViewGroup resolveCover(ICourseWareComponentService service) {
        return coverView(service);
    }

    public static ViewGroup pptStatusView(ICourseWareComponentService service) {
        return null;
    }

    public static ViewGroup resolvePptStatus(ICourseWareComponentService service) {
        return pptStatusView(service);
    }

    public static int currentPptStatus(ICourseWareComponentService service) {
        return 0;
    }

    public static void setControlShowing(ICourseWareComponentService service, boolean show) {
    }

    public static boolean isHalfContainer(ICourseWareComponentService service) {
        return false;
    }

    public static boolean isHalf(ICourseWareComponentService service) {
        return isHalfContainer(service);
    }
}
