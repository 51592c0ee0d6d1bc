/*
 * Collects device performance figures and sends them as one sampled stat event. report filters on
 * a hash of the device id, then calls the four getters and passes their values, the course id and
 * the device model as key/value pairs to StatReporter.sendStat. getCpuRate runs top once and
 * parses one line, getTotalRam reads /proc/meminfo and caches the result in a static field,
 * getAvailableRam queries ActivityManager, and getFreeRate combines the two memory getters. Each
 * getter returns 0 when reading or parsing fails.
 */
package app.stat;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config2.LiveCommonHelper;
import deviceinfo.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

public class PerfStats {
    /**
     * Robust hook: when PatchProxy reports isSupported, the patched result is used in place of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Category comes first and event name second, matching StatEvent(category, name); only
     * memEvent is sent from this class.
     */
    private static final StatEvent memEvent = new StatEvent("性能打点", "YK_NP_MEM");
    public static final StatEvent deviceEvent = new StatEvent("性能打点", "YK_NP_DEVICE");
    public static final StatEvent loadTimeEvent = new StatEvent("性能打点：加载时间", "YK_NP_LOAD_TIME");
    public static final StatEvent screenSizeEvent = new StatEvent("性能打点：加载时间", "YK_NP_SCREEN_SIZE");
    public static final StatEvent pageRestartEvent = new StatEvent("页面回收后恢复", "YK_NP_PAGE_RESTART");
    /**
     * Total RAM in MB; 0 means not yet known, so getTotalRam reads it again on every call until it
     * gets a positive value.
     */
    private static long cachedTotalRam;

    public static void report(long courseId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId)}, null, changeQuickRedirect, true, 13372, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String cuid = LiveCommonHelper.getCuid2();
        // 按设备标识抽样上报
        int remain = cuid.hashCode() % 10;
        if (remain == 1) {
            StatReporter.sendStat(memEvent, true,
                    "cpuRate", getCpuRate() + "",
                    "totalRam", getTotalRam() + "",
                    "availableRam", getAvailableRam() + "",
                    "freeRate", getFreeRate() + "",
                    "lessonId", courseId + "",
                    "phone", DeviceInfo.getInstance().getModel());
        }
    }

    /**
     * 获取cpu使用率
     */
    public static long getCpuRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13373, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Declared outside the try so the finally block can close the stream and destroy the top
        // process even when parsing throws.
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("top -n 1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String str = reader.readLine();
                if (str != null) {
                    // Blank lines are skipped; the first non-blank line decides the result,
                    // because parsing it either returns or throws.
                    if (str.trim().length() >= 1) {
                        // Example: "User 5%, System 3%, IOW 0%" splits into "User 5" and ", System
                        // 3", which yield 5 and 3 and a result of 8.
                        String[] ss = str.split("%");
                        new StringBuilder().append("USER:").append(ss[0]).append("\n");
                        String[] us = ss[0].split("User");
                        String[] st = ss[1].split("System");

                        new StringBuilder().append("CPU:").append(us[1].trim()).append(" length:").append(us[1].trim().length()).append("\n");
                        new StringBuilder().append("SYS:").append(st[1].trim()).append(" length:").append(st[1].trim().length()).append("\n");
                        // A field that is not an integer throws NumberFormatException, and the
                        // catch turns that into 0.
                        return Integer.parseInt(us[1].trim()) + Integer.parseInt(st[1].trim());
                    } else {
                        continue;
                    }
                } else {
                    break;
                }
            }
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return 0;
    }

    /**
     * 获取手机总RAM
     *
     * @return 单位MB
     */
    public static long getTotalRam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13374, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        try {
            if (cachedTotalRam > 0) {
                return cachedTotalRam;
            }
            String path = "/proc/meminfo";
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // Takes the second whitespace-separated token of the first line, which in
            // /proc/meminfo is MemTotal in kB. A null first line throws, and the method then
            // returns 0.
            String line = bufferedReader.readLine().split("\\s+")[1];
            bufferedReader.close();
            if (line != null) {
                // The kB value is divided by 1000 and rounded up, e.g. 3825204 gives 3825.204 and
                // so 3826.
                cachedTotalRam = (int) Math.ceil((new Float(Float.valueOf(line) / 1000)).doubleValue());
            }
            if (cachedTotalRam > 0) {
                return cachedTotalRam;
            }
            // Fallback when the file gave 0. totalMem is in bytes, so 4000000000 becomes 4000 by
            // integer division.
            if (cachedTotalRam <= 0) {
                ActivityManager ma = (ActivityManager) LiveCommonHelper.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                ma.getMemoryInfo(info);
                cachedTotalRam = info.totalMem / 1000000;
            }
            return cachedTotalRam;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 系统是否可用的RAM
     *
     * @return 单位MB
     */
    public static long getAvailableRam() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13375, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        try {
            ActivityManager ma = (ActivityManager) LiveCommonHelper.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ma.getMemoryInfo(info);
            // The long division truncates before Math.ceil runs, so both 1610612736 and 1610612737
            // bytes yield 1536.
            return (int) Math.ceil((new Float(info.availMem / 1048576L)).doubleValue());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @return 已用内存占总内存的百分比
     */
    public static long getFreeRate() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13376, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        try {
            long totalRam = getTotalRam();
            long availableRam = getAvailableRam();
            long rate = 0;
            // Avoids dividing by zero and returns 0 whenever available is not below total.
            // Example: total 4000 and available 1000 give 3000 / 4000 * 100 = 75.
            if (totalRam != 0 && totalRam > availableRam) {
                rate = (long) ((float) (totalRam - availableRam) / totalRam * 100.0F);
            }
            return rate;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
