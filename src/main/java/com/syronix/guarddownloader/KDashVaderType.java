/*
 * Maps the two int codes 10 and 42 to enum constants and back.
 */
package com.syronix.guarddownloader;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum KDashVaderType implements INoProguard {
    ServiceException(10),
    Success(42);

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int value;

    private KDashVaderType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * fromValue(42) gives Success. Any other number, such as 7, throws IllegalArgumentException
     * instead of returning null.
     */
    public static KDashVaderType fromValue(int value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 25321, new Class[]{Integer.TYPE}, KDashVaderType.class);
        if (proxy.isSupported) {
            return (KDashVaderType) proxy.result;
        }
        for (KDashVaderType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("未知的 KDashVaderType 值: " + value);
    }
}
