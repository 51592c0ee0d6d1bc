package app.network;

import android.os.Build;

/** Whether the device's CPU can run the Cronet native library, which ships for ARM only. */
public final class CpuUtil {
    private CpuUtil() {
    }

    public static boolean isSupported() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            if ("arm64-v8a".equals(abi) || "armeabi-v7a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
