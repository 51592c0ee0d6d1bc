// Stand-in for the maker's privacy library (com.dradenor.privacy.PrivateApis): the device facts
// that need the user's consent to the privacy terms; until then, and where Android withholds them,
// callers get the default.
package com.dradenor.privacy;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public final class PrivateApis {

    private PrivateApis() {
    }

    /** The mobile network's operator name, or "" when it can't be read. */
    public static String getProviderName(Context context) {
        return getProviderName(context, "");
    }

    public static String getProviderName(Context context, String defaultValue) {
        if (!ContextHolder.isPrivacyAllowed() || context == null) {
            return defaultValue;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null || name.isEmpty() ? defaultValue : name;
    }

    /** The device's serial number; Android gives it to system apps only, so this is "unknown". */
    public static String getSN(Context context) {
        return Build.UNKNOWN;
    }
}
