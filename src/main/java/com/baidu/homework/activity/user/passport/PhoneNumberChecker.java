/*
 * Accepts a string only if it is exactly 11 ASCII digits starting with 1; e.g. 12345678901 passes,
 * while 1234567890 and 2345678901 fail.
 */
package com.baidu.homework.activity.user.passport;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 手机号校验
 *
 */
public final class PhoneNumberChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否手机号
     * <p/>
     * 1开头11位数字
     */
    public static boolean isPhoneNumber(String number) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{number}, null, changeQuickRedirect, true, 4113, new Class[]{String.class}, Boolean.TYPE);
        // Null or empty returns false before matches runs; matches requires the whole string to
        // fit the pattern.
        return proxyResult.isSupported ? (boolean) proxyResult.result : !TextUtils.isEmpty(number) && number.matches("1\\d{10}");
    }
}
