/*
 * Records the current process's memory state in LogBuffer as readable lines: system memory class,
 * device RAM, JVM heap, per-category stats and summary totals. LineBuilder formats one line of key
 * and value pairs. collect clears the shared buffer first, so each call replaces the previous
 * output, and it returns the buffer's own list.
 */
package debug.perf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import app.tabs.Pair2;

import java.util.ArrayList;
import java.util.Map;

public class MemoryInfoCollector {

    /**
     * Appends pairs after a header, each ending with " | "; for example new
     * LineBuilder("sysinfo").addInt("memory", 256) builds "sysinfo:  memory: 256 | ".
     */
    public static class LineBuilder {
        private StringBuilder buffer = new StringBuilder();

        public LineBuilder(String header) {
            buffer.append(header).append(":  ");
        }

        public LineBuilder addDouble(String key, double value) {
            buffer.append(key).append(": ").append(value).append(" | ");
            return this;
        }

        public LineBuilder addInt(String key, int value) {
            buffer.append(key).append(": ").append(value).append(" | ");
            return this;
        }

        public LineBuilder addBoolean(String key, boolean value) {
            buffer.append(key).append(": ").append(value).append(" | ");
            return this;
        }
        public String build() {
            return buffer.toString();
        }
    }


    public static ArrayList<Pair2<String, String>> collect(Activity context) {
        LogBuffer.clear();

        String tag = "memory";
        LogBuffer.add(tag, "---------   内存信息抓取 start ---------- ");
        LogBuffer.add(tag, " ");

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        LogBuffer.add(tag, "系统内存信息: ");

        // Per-app heap limits in megabytes from ActivityManager; the large class applies to apps
        // that request a large heap.
        int maxMem = am.getMemoryClass();
        int maxLargeMem = am.getLargeMemoryClass();
        LogBuffer.add(tag, new LineBuilder("sysinfo")
                .addInt("memory", maxMem)
                .addInt("large", maxLargeMem).build());

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);

        // Byte counts are divided by 1024*1024 to give megabytes as doubles; for example
        // 4294967296 bytes becomes 4096.0.
        LogBuffer.add(tag, new LineBuilder("detail")
                .addDouble("totalMem", memoryInfo.totalMem * 1.0 / (1024 * 1024))
                .addDouble("availMem", memoryInfo.availMem * 1.0 / (1024 * 1024))
                .addBoolean("lowMemory", memoryInfo.lowMemory)
                .addDouble("threshold", memoryInfo.threshold * 1.0 / (1024 * 1024))
                .build());

        LogBuffer.add(tag, " ");

        // Heap sizes are converted from bytes to megabytes and narrowed to float.
        float max = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024));
        float total = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024));
        float free = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024));

        LogBuffer.add(tag, "JVM 堆内存信息: ");
        LogBuffer.add(tag, "JVM maxMemory: " + max);
        LogBuffer.add(tag, "JVM totalMemory: " + total);
        LogBuffer.add(tag, "JVM freeMemory: " + free);

        LogBuffer.add(tag, " ");

        int myPid = android.os.Process.myPid();
        System.currentTimeMillis();

        // A one-pid query returns a one-element array, so index 0 below is this process.
        Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{myPid});

        LogBuffer.add(tag, "具体内存信息1: ");
        // Values are kB strings: positive ones are shown in MB, e.g. "2048" becomes "2.0". Zero
        // and negative values are kept as they are, and non-numeric ones are kept after the
        // exception is printed.
        for (Map.Entry<String, String> entry : memInfo[0].getMemoryStats().entrySet()) {
            String value = entry.getValue();
            try {
                if (Integer.parseInt(value) > 0) {
                    value = "" + (Integer.parseInt(value) * 1.0) / 1024;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogBuffer.add(tag, entry.getKey() + " = " + value);
        }

        LogBuffer.add(tag, " ");
        LogBuffer.add(tag, "具体内存信息2: ");
        // Totals are in kB and divided by 1024 as integers, so anything under 1024 kB prints as 0.
        LogBuffer.add(tag, "getTotalPss: " + (memInfo[0].getTotalPss() / 1024));
        LogBuffer.add(tag, "getTotalPrivateClean: " + (memInfo[0].getTotalPrivateClean() / 1024));
        LogBuffer.add(tag, "getTotalPrivateDirty: " + (memInfo[0].getTotalPrivateDirty() / 1024));
        LogBuffer.add(tag, "getTotalSharedClean: " + (memInfo[0].getTotalSharedClean() / 1024));
        LogBuffer.add(tag, "getTotalSharedDirty: " + (memInfo[0].getTotalSharedDirty() / 1024));

        LogBuffer.add(tag, " ");
        LogBuffer.add(tag, "---------   内存信息抓取 end ---------- ");

        return LogBuffer.getEntries();
    }

}
