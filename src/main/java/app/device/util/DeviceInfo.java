/*
 * Reads device properties and keeps most of them in static caches: memory and storage sizes in
 * long fields, and brand, model and input method in DeviceCache. A value is cached only once it is
 * non-zero or non-empty, so a failed or empty read is tried again on the next call. Android IDs
 * pass through sanitizeId, which blanks any value on the ignore list.
 */
package app.device.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.homework.base.AppInitializer;
import com.dradenor.privacy.PrivateApis;
import com.dradenor.privacy.TMAtomicOnceGetters;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class DeviceInfo {

    private static final List<String> ignoredAndroidIds = Arrays.asList(
            "9774d56d682e549c"
    );

    private static long storageTotal = 0;

    private static long memoryTotal = 0;
    
    public static double getMemoryGb(Context context) {
        // Rounds bytes up to whole GiB: 3,900,000,000 bytes is about 3.63 GiB and gives 4.0, and
        // an unknown total of 0 gives 0.
        return Math.ceil(getMemoryTotal(context)/(1024.0 * 1024.0 * 1024.0));
    }

    /**
     * Null, or a case-insensitive match in ignoredIds, becomes "", so callers see one empty value
     * for both missing and ignored IDs.
     */
    public static String sanitizeId(String id, List<String> ignoredIds) {
        if (id == null) {
            return "";
        }
        for (String ignoredId : ignoredIds) {
            if (id.equalsIgnoreCase(ignoredId)) {
                return "";
            }
        }
        return id;
    }
    
    public static String getProviderName(Context context) {
        return PrivateApis.getProviderName(context);
    }

    
    public static String getAndroidId(Context context) {
        String androidId = TMAtomicOnceGetters.getAndroidId(context);
        return sanitizeId(androidId, ignoredAndroidIds);
    }
    
    public static String getInputMethod(Context context) {
        if (!TextUtils.isEmpty(DeviceCache.inputMethod)) {
            return DeviceCache.inputMethod;
        }
        if (context != null) {
            // When no default is found this stores and returns null, so the lookup runs again next
            // time; a null context returns "" without caching.
            DeviceCache.inputMethod = SystemUtil2.getDefaultInputMethod(context);
            return DeviceCache.inputMethod;
        }
        return "";
    }
    
    public static long getStorageTotal() {
        if(storageTotal > 0) {
            return storageTotal;
        }
        try {
            // Measures the filesystem holding the app's files directory; an exception leaves the
            // size at 0, so the next call retries.
            File path = AppInitializer.getApplication().getFilesDir();
            if(path != null) {
                StatFs statFs = new StatFs(path.getPath());
                storageTotal = statFs.getTotalBytes();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return storageTotal;
    }

    
    public static String getBrand() {
        if (!TextUtils.isEmpty(DeviceCache.brand)) {
            return DeviceCache.brand;
        }
        DeviceCache.brand = Build.BRAND;
        return DeviceCache.brand;
    }
    
    public static String getSerialNumber(Context context) {
        return PrivateApis.getSN(context);
    }
    
    public static long getMemoryTotal(Context context) {
        if(memoryTotal > 0L) {
            return memoryTotal;
        }
        try {
            // A null context or a missing ActivityManager returns 0 without caching.
            if(context != null) {
                ActivityManager am = (ActivityManager)context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if(am != null) {
                    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(mi);
                    // totalMem is in bytes, the unit getMemoryGb divides.
                    memoryTotal = mi.totalMem;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return memoryTotal;
    }
    
    public static class Md5Checker2 {
        /**
         * Matches the whole string as exactly 32 lowercase hex digits, the form CryptoUtil.md5
         * returns; uppercase digits do not match.
         */
        public static boolean isMd5(String str) {
            return Pattern.matches("[a-f0-9]{32}", str);
        }
    }
    
    public static final List<String> invalidUuids = Arrays.asList(
            "00000000000000000000000000000000",
            "00000000-0000-0000-0000-000000000000"
    );
    
    /**
     * The fields are volatile, so a value stored by one thread is seen by the others; concurrent
     * first calls may each store a value, and for brand and model that is the same Build value.
     */
    public static final class DeviceCache {
        public static volatile String brand = "";
        public static volatile String model = "";
        public static volatile String inputMethod = "";
    }

    public static String getModel() {
        if (!TextUtils.isEmpty(DeviceCache.model)) {
            return DeviceCache.model;
        }
        DeviceCache.model = Build.MODEL;
        return DeviceCache.model;
    }
    
}
