/*
 * Implements IStatisticsProxy by passing every event and every page pause or resume straight to
 * Statistics.INSTANCE, unless a hot patch handles the call first. Performance logging is reported
 * as off.
 */
package com.baidu.homework.base;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.statistics.IStatisticsProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.nlog.statistics.Statistics;

/**
 * 通用库处理nlog的实现类
 */
public class StatisticsProxyImpl implements IStatisticsProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onNlogStatEvent(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 5112, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Statistics.INSTANCE.onNlogStatEvent(key);
    }

    /**
     * A call with exactly two strings picks this overload, because Java prefers a fixed-arity
     * match over the varargs one below.
     */
    @Override
    public void onNlogStatEvent(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 5113, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Statistics.INSTANCE.onNlogStatEvent(key, value);
    }

    @Override
    public void onNlogStatEvent(String key, String... vars) {
        // The varargs array reference is passed on as it is, so the callee sees the same values in
        // the same order.
        if (PatchProxy.proxy(new Object[]{key, vars}, this, changeQuickRedirect, false, 5114, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        Statistics.INSTANCE.onNlogStatEvent(key, vars);
    }

    @Override
    public void onPause(Fragment page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 5115, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        Statistics.INSTANCE.onPause(page);
    }

    @Override
    public void onResume(Fragment page) {
        if (PatchProxy.proxy(new Object[]{page}, this, changeQuickRedirect, false, 5116, new Class[]{Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        Statistics.INSTANCE.onResume(page);
    }

    @Override
    public boolean enablePerformanceLog() {
        // Answered without a PatchProxy check, so a patch cannot turn performance logging on
        // through this method.
        return false;
    }
}
