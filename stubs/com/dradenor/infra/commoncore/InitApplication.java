// Stand-in for the maker's common core (com.dradenor.infra.commoncore.InitApplication): the
// application and build kind that CommonCoreConfig was given.
package com.dradenor.infra.commoncore;

import android.app.Application;

import com.dradenor.infra.commoncore.appinfo.IBaseAppInfo;

public final class InitApplication {

    private InitApplication() {
    }

    public static Application getApplication() {
        return CommonCoreConfig.getApplication();
    }

    public static boolean isQaOrDebug() {
        IBaseAppInfo info = CommonCoreConfig.getAppInfo();
        return info != null && info.isQaOrDebug();
    }
}
