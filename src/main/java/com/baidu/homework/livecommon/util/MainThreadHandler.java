package com.baidu.homework.livecommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts the live room sends with requests and uses to pick lighter effects: total RAM,
 * model and a rough performance score.
 */
public final class MainThreadHandler {
    private static volatile int cachedScore = -1;

    private MainThreadHandler() {
    }

    /** Total RAM in MB, 0 when unknown. */
    public static long getRam(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return 0;
            }
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem / (1024L * 1024L);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * A rough score: RAM GB x 400 (at most 12 GB) + cores x 200 (at most 8) + top CPU GHz x 500
     * (at most 3.2). A 3 GB, 4-core, 1.8 GHz phone scores 2900; callers treat 3000 or less as low
     * end. Computed once.
     */
    public static int computeDeviceScore(Context context) {
        if (cachedScore >= 0) {
            return cachedScore;
        }
        double ramGb = Math.min(12d, getRam(context) / 1024d);
        int cores = Math.min(8, Runtime.getRuntime().availableProcessors());
        double ghz = Math.min(3.2d, getMaxCpuFreqKhz() / 1_000_000d);
        int score = computeScore(ramGb, cores, ghz);
        cachedScore = score;
        return score;
    }

    static int computeScore(double ramGb, int cores, double ghz) {
        return (int) Math.round(ramGb * 400 + cores * 200 + ghz * 500);
    }

    /** The highest max frequency over the CPU cores, in kHz; 0 when unreadable. */
    public static long getMaxCpuFreqKhz() {
        long max = 0;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            if (!f.canRead()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
                String line = reader.readLine();
                if (line != null) {
                    max = Math.max(max, Long.parseLong(line.trim()));
                }
            } catch (IOException | NumberFormatException ignored) {
                // an unreadable core counts as 0
            }
        }
        return max;
    }
}
