/*
 * Holds a hot-update switch configuration and decides whether it applies to the current device.
 * total_match must be 1, the running SDK level must not be on the system black list, and the
 * device model must not be on the device black list.
 */
package com.syronix.hotfix;

import android.os.Build;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class HotfixSwitchBean implements INoProguard, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int total_match;
    public DeviceFilter device_filter;
    public SystemFilter system_filter;

    HotfixSwitchBean() {}

    public boolean switchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25336, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (total_match != 1) {
            return false;
        }

        // Null or empty filters and lists impose no restriction. Example: total_match 1 and a
        // system black_list of [28] on an API 28 device give false, whatever the model list holds.
        boolean systemValid = true;
        if (system_filter != null && system_filter.black_list != null && system_filter.black_list.size() > 0) {
            for (Integer item : system_filter.black_list) {
                if (item == Build.VERSION.SDK_INT) {
                    systemValid = false;
                    break;
                }
            }
        }

        if (device_filter != null && device_filter.black_list != null && device_filter.black_list.size() > 0) {
            for (String item : device_filter.black_list) {
                // Exact, case-sensitive comparison with Build.MODEL.
                if (item.equals(Build.MODEL)) {
                    return false;
                }
            }
        }

        return systemValid;
    }

    public static class DeviceFilter implements Serializable {
        public List<String> black_list;
    }

    public static class SystemFilter implements Serializable {
        public List<Integer> black_list;
    }
}
