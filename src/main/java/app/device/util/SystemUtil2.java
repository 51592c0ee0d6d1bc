/*
 * Derives the boot time and reads the package of the default input method.
 */
package app.device.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dradenor.privacy.PrivateApisAsmAdapter;

public class SystemUtil2 {

    public static long getBootTime() {
        // Wall-clock time minus the time since boot gives the boot moment in epoch milliseconds,
        // and it shifts if the clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static String getDefaultInputMethod(Context context) {
        String defaultInputMethod = PrivateApisAsmAdapter.androidId(context.getContentResolver(), "default_input_method");
        if (!TextUtils.isEmpty(defaultInputMethod)) {
            // Keeps the part before the first slash, so "com.example.ime/.Service" gives
            // "com.example.ime"; a null or empty value gives null.
            String[] ss = defaultInputMethod.split("/");
            return ss[0];
        }
        return null;
    }
}
