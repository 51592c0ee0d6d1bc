package com.baidu.homework.livecommon.baseroom.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.nlog.utils.CpuAbiUtils;

/**
 * Returns a fixed version string with a suffix for the CPU's bitness.
 */
public class VersionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String getVersionName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12953, new Class[0], String.class);
        if (result.isSupported){
            return (String) result.result;
        }
        // CpuAbiUtils.is64Bit chooses between the "-64" and "-32" forms of the same base version.
        if (CpuAbiUtils.INSTANCE.is64Bit()) {
            return "2.1.14-64";
        }else{
            return "2.1.14-32";
        }
    }
}
