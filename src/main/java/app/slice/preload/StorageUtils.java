/*
 * Measures free space and formats byte sizes for the storage check. Every requirement is five
 * times the given megabytes, through requiredBytes. hasEnoughSpace compares it with the free bytes
 * of the app's cache directory, and hasEnoughSpaceWithDownloads with the sum of the cache and
 * download-base free bytes. getCacheSizeText and getRequiredSizeText turn the same numbers into
 * dialog text through formatSize.
 */
package app.slice.preload;

import app.config2.LiveCommonHelper;
import app.live.DownloadHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.evvelia.core.download.DownloadPaths;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class StorageUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Multiplier on the requested size: a request of 20 MB needs 100 MB free.
     */
    private static final float SCALE_NUM = 5f;

    /**
     * 计算数据单位
     *
     */
    public static String formatSize(long size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(size)}, null,
                changeQuickRedirect, true, 21531, new Class[]{long.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Up to two decimals, with trailing zeros dropped. For example, 1536 becomes "1.5K",
        // 1,572,864 becomes "1.5M" and 2048 becomes "2K".
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        // Zero is shown as "0K", not "0B".
        if (size == 0) {
            return "0K";
        } else if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size * 1.0 / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size * 1.0 / (1024 * 1024)) + "M";
        } else {
            return df.format(size * 1.0 / (1024 * 1024 * 1024)) + "G";
        }
    }

    /**
     * 判断某个文件是否  当前可用空间是否比文件大
     */
    public static boolean hasEnoughSpace(float numberMb) {
        // 计算需要的存储空间
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(numberMb)}, null,
                changeQuickRedirect, true, 21526, new Class[]{float.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        long requiredSize = requiredBytes(numberMb);
        long cacheSpace = DownloadHelper.getAvailableBytes(getCacheDirPath());
        // The comparison is strict, so free space exactly equal to the requirement is not enough.
        return cacheSpace > requiredSize;
    }

    /**
     * 当前可用空间
     */
    public static String getCacheSizeText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                21529, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // 计算用户手机当前剩余可用空间大小
        long cacheSpace = DownloadHelper.getAvailableBytes(getCacheDirPath());
        return formatSize(cacheSpace);
    }

    private static String getCacheDirPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                21530, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The external cache directory is preferred. Android returns null for it when shared
        // storage is unavailable, and then the internal cache directory is used.
        File cacheDir = LiveCommonHelper.getApplication().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = LiveCommonHelper.getApplication().getCacheDir();
        }
        return cacheDir.getPath();
    }

    /**
     * 所需Size
     */
    public static String getRequiredSizeText(float numberMb) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(numberMb)}, null,
                changeQuickRedirect, true, 21528, new Class[]{float.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long requiredSize = requiredBytes(numberMb);
        return formatSize(requiredSize);
    }

    /**
     * 根据预估文件大小，计算所需存储空间 * SCALE_NUM
     */
    public static long requiredBytes(float numberMb) {
        // The float product is truncated to long. For example, 0.5 MB gives 2,621,440 bytes.
        return (long) (SCALE_NUM * numberMb * 1024 * 1024);
    }

    /**
     * download包检测
     */
    public static boolean hasEnoughSpaceWithDownloads(float numberMb) {
        // 计算需要的存储空间
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(numberMb)}, null,
                changeQuickRedirect, true, 21527, new Class[]{float.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long requiredSize = requiredBytes(numberMb);
        long cacheSpace = DownloadHelper.getAvailableBytes(getCacheDirPath());
        // Free bytes of the download base directory are added to those of the cache directory
        // before the same strict comparison as in hasEnoughSpace.
        long downloadSpace = DownloadHelper.getAvailableBytes(DownloadPaths.getBaseDir());
        return (cacheSpace + downloadSpace) > requiredSize;
    }
}
