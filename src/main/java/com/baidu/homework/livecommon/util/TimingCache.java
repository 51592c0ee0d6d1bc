package com.baidu.homework.livecommon.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 按key记录耗时
 */
public class TimingCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lazily created singleton. Neither its creation nor the map uses any locking.
     */
    private static TimingCache instance;

    /**
     * elapsed holds milliseconds from earlier runs. While paused, elapsed is final and startTime
     * is ignored.
     */
    public static final class TimingEntry {
        public long elapsed = 0;
        public boolean paused = false;
        public long startTime = System.currentTimeMillis();
    }

    private Map<String, TimingEntry> timings = new HashMap<>();

    private TimingCache() {

    }

    public static TimingCache getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14506, new Class[0], TimingCache.class);
        if (proxyResult.isSupported) {
            return (TimingCache) proxyResult.result;
        }
        if (instance == null) {
            instance = new TimingCache();
        }
        return instance;
    }

    /**
     * Call this to begin timing for a particular bucket.
     * Starting an existing bucket again restarts its timer and keeps its elapsed time.
     */
    public void startTiming(String bucket) {
        if (PatchProxy.proxy(new Object[]{bucket}, this, changeQuickRedirect, false, 14507, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bucket is accepted here, but stopTiming returns 0 for null or empty without
        // removing it.
        TimingEntry entry = timings.get(bucket);
        if(entry == null) {
            entry = new TimingEntry();
            entry.elapsed = 0;
        }
        entry.paused = false;
        entry.startTime = System.currentTimeMillis();
        timings.put(bucket, entry);
    }

    /**
     * Call when you wish to stop timing for a bucket.
     */
    public long stopTiming(String bucket) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bucket}, this, changeQuickRedirect, false, 14509, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        if(TextUtils.isEmpty(bucket)) return 0;
        TimingEntry entry = timings.get(bucket);
        if(entry == null) return 0;
        // For example, elapsed 200 and started 1000 ms ago, not paused, gives 1200.
        long elapsed = entry.paused ? entry.elapsed : entry.elapsed + (System.currentTimeMillis() - entry.startTime);
        // Stopping removes the bucket, so a second stop returns 0, as does an unknown bucket.
        timings.remove(bucket);
        return elapsed;
    }

    /** The page of bucket goes to the back: its running time so far is kept and the clock stops. */
    public void onPagePause(String bucket) {
        TimingEntry entry = timings.get(bucket);
        if (entry != null && !entry.paused) {
            entry.elapsed += System.currentTimeMillis() - entry.startTime;
            entry.paused = true;
        }
    }

    /** The page of bucket comes to the front again: the clock of a paused bucket runs on. */
    public void onPageResume(String bucket) {
        TimingEntry entry = timings.get(bucket);
        if (entry != null && entry.paused) {
            entry.paused = false;
            entry.startTime = System.currentTimeMillis();
        }
    }
}
