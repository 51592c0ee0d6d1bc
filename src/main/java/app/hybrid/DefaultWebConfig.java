/*
 * Supplies fixed fallback answers for the hybrid web configuration: uid -1, an empty host, null
 * device identifiers, AB tests never gray, and null for every service getter except getCommonData.
 * Callers must null-check each service before use.
 */
package app.hybrid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DefaultWebConfig extends BaseHybridWebConfig {

    /**
     * Package-private, so only code inside app.hybrid can create this fallback config.
     */
    DefaultWebConfig() {
    }

    @Override
    public long getUid() {
        // Returns -1 on every call, since no user id is tracked here.
        return -1;
    }

    @NonNull
    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getZybDid() {
        return null;
    }

    @Override
    public String getZybADID() {
        return null;
    }

    @Override
    public boolean isAbTestGray(@NonNull String name) {
        return false;
    }

    @Override
    @Nullable
    public CommonData getCommonData() {
        // Unlike the other service getters, this returns a new CommonData on every call instead of
        // null, so no instance is shared between callers.
        return new CommonData();
    }

    @Nullable
    @Override
    public LoginApi getLoginImpl() {
        return null;
    }

    @Override
    public ImageBrowserImpl2 getImageBrowserImpl() {
        return null;
    }

    @Override
    public FetchImpl3 getFetchImpl() {
        return null;
    }

    @Override
    public FetchImpl2 getFetchImpl2() {
        return null;
    }

    @Override
    public FePayImpl2 getFePayImpl() {
        return null;
    }

    @Override
    public DownloaderImpl2 getDownloaderImpl() {
        return null;
    }

    @Override
    public ShareImpl2 getShareImpl() {
        return null;
    }

    @Override
    public DebugPageImpl getDebugPageImpl() {
        return null;
    }

    @Override
    public LogReporter getLogReportImpl() {
        return null;
    }
}
