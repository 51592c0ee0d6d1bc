package sdkutil;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app version the behaviour SDK reports. */
public final class Lock2 {
    private Lock2() {
    }

    /** The app's version name, "" when it cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
