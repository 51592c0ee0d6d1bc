package com.dradenor.imp.router;

import com.baidu.homework.base.AppInitializer;

/**
 * Who the sale pages are shown for.
 */
public final class ImpRouter {

    /** The app that shows the sale pages. */
    public static final class AppInfo {
        public String getAppId() {
            return AppInitializer.getAppId();
        }
    }

    public static final AppInfo appInfo = new AppInfo();

    private ImpRouter() {
    }
}
