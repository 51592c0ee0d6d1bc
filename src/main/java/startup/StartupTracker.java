package startup;

import android.os.SystemClock;

import com.baidu.homework.base.BaseApplication;

import logreport.LogReportUtils;

/**
 * Measures a cold start and reports it once: t1 is the application's start, t2 the time from its
 * end to the launch screen, ad_time the splash, t3 the launch screen without the splash, and
 * total_time the whole span from the application's start until the launch screen finishes.
 */
public final class StartupTracker {
    /** How long the splash showed; the launch screen sets it. */
    public static volatile long splashDuration;

    private static long launchTime;
    private static boolean reported;

    private StartupTracker() {
    }

    /** The launch screen is created. */
    public static synchronized void markLaunched() {
        launchTime = SystemClock.elapsedRealtime();
    }

    /** The launch screen finished; a fresh boot is reported, once a process. */
    public static synchronized void recordFreshBoot(boolean freshBoot) {
        if (!freshBoot || reported || launchTime == 0 || BaseApplication.mColdBootStartTime == 0) {
            return;
        }
        reported = true;
        long now = SystemClock.elapsedRealtime();
        long t1 = BaseApplication.mColdBootLastTime;
        long t2 = launchTime - (BaseApplication.mColdBootStartTime + t1);
        long ad = splashDuration;
        long t3 = now - launchTime - ad;
        long total = now - BaseApplication.mColdBootStartTime;
        LogReportUtils.logColdBootTime(t1, t2, t3, ad, total, ad > 0 ? 1 : 0);
    }
}
