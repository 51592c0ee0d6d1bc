// Stand-in for the maker's common core (com.dradenor.infra.commoncore.appinfo.IBaseAppInfo): what
// the app tells its libraries about itself.
package com.dradenor.infra.commoncore.appinfo;

public interface IBaseAppInfo {
    int getVersionCode();

    String getVersionName();

    boolean isReleased();

    boolean isQaOrDebug();

    String getCuid();

    String getChannel();

    String getDid();

    String getAdid();

    String getAppId();
}
