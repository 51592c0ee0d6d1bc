// Stand-in for the maker's common core (com.dradenor.infra.commoncore.CommonCoreConfig): keeps the
// application and the app information for the libraries that read them.
package com.dradenor.infra.commoncore;

import android.app.Application;

import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo;

public final class CommonCoreConfig {
    private static Application application;
    private static IBaseAppInfo appInfo;

    private CommonCoreConfig() {
    }

    public static void init(Application app, IBaseAppInfo info) {
        application = app;
        appInfo = info;
    }

    public static Application getApplication() {
        return application;
    }

    public static IBaseAppInfo getAppInfo() {
        return appInfo;
    }
}
