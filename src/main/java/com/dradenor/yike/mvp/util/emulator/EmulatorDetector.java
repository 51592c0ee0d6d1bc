package com.dradenor.yike.mvp.util.emulator;

import android.os.Build;

import com.dradenor.nlog.statistics.Statistics;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells whether the app runs on an emulator, from the build properties, and reports it once for
 * each scene where it is checked.
 */
public final class EmulatorDetector {

    public static final String EVENT_EMULATOR = "YK_EMULATOR_DEVICE";

    private static Boolean emulator;
    private static final Set<String> reportedScenes = new HashSet<>();

    private EmulatorDetector() {
    }

    /** Checks at the app's start. */
    public static void checkEmulatorDevice() {
        doCheck("launch");
    }

    /** Checks and, on an emulator, reports the scene once. */
    public static synchronized void doCheck(String scene) {
        if (!isEmulator()) {
            return;
        }
        String key = scene == null ? "" : scene;
        if (reportedScenes.add(key)) {
            Statistics.INSTANCE.onNlogStatEvent(EVENT_EMULATOR, "scene", key, "model", Build.MODEL,
                    "fingerprint", Build.FINGERPRINT);
        }
    }

    public static synchronized boolean isEmulator() {
        if (emulator == null) {
            emulator = detect();
        }
        return emulator;
    }

    private static boolean detect() {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String hardware = lower(Build.HARDWARE);
        String product = lower(Build.PRODUCT);
        String manufacturer = lower(Build.MANUFACTURER);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu")
                || hardware.contains("vbox86") || hardware.contains("nox")
                || product.contains("sdk_gphone") || product.contains("emulator")
                || product.contains("simulator") || manufacturer.contains("genymotion");
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }
}
