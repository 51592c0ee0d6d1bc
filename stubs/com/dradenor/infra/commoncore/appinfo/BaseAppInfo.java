// Stand-in for the maker's common core (com.dradenor.infra.commoncore.appinfo.BaseAppInfo): the
// app information that CommonCoreConfig.init was given.
package com.dradenor.infra.commoncore.appinfo;

import com.dradenor.infra.commoncore.CommonCoreConfig;

public final class BaseAppInfo {
    private static final BaseAppInfo INSTANCE = new BaseAppInfo();

    private BaseAppInfo() {
    }

    public static BaseAppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        IBaseAppInfo info = CommonCoreConfig.getAppInfo();
        return info == null ? "" : info.getAppId();
    }
}
