/*
 * Reports whether the screen of the device running an activity has a notch by trying several
 * manufacturer-specific probes in turn. hasNotch runs them in a fixed order and stops at the first
 * that says yes. Each reflective probe turns a lookup failure into a negative answer rather than
 * an exception, though getSystemPropertyInt catches only the reflection exceptions it lists. Every
 * method first hands its arguments to PatchProxy and, when the result isSupported, returns that
 * result in place of its own body.
 */
package com.baidu.homework.activity.user.passport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static int getSystemPropertyInt(String key, Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, activity}, null, changeQuickRedirect, true, 4097, new Class[]{String.class, Activity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Stays 0 when the manufacturer check fails or a caught reflection step throws, so
        // hasNotch, which compares with 1, treats both as no notch.
        int ret = 0;
        if (isXiaomiDevice()) {
            try {
                // Loaded by name through the activity's class loader because SystemProperties is
                // hidden from the public SDK; the annotation silences the lint warning for that.
                @SuppressLint("PrivateApi") Class<?> SystemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
                //参数类型
                Class<?>[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                params[0] = new String(key);
                // Default that getInt returns when the key is unset, matching ret's own fallback
                // of 0.
                params[1] = new Integer(0);
                // getInt is static, so the receiver argument is ignored; the cast unboxes the
                // returned Integer.
                ret = (int) getInt.invoke(SystemProperties, params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private static boolean isXiaomiDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4098, new Class[0], Boolean.TYPE);
        // Exact, case-sensitive comparison of Build.MANUFACTURER with a fixed string.
        return proxyResult.isSupported ? (boolean) proxyResult.result : "Xiaomi".equals(Build.MANUFACTURER);
    }

    private static boolean hasHuaweiNotch(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4099, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            // Any Throwable here, whether a missing class, a missing method or an error raised
            // inside the call, lands in the catch and yields false.
            final Class<?> _class = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = _class.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(_class);
        } catch (final Throwable ignored) {

        }
        return false;
    }

    private static boolean hasVivoNotch(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4100, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        try {
            final Class<?> _class = activity.getClassLoader().loadClass("android.util.FtFeature");
            final Method get = _class.getMethod("isFeatureSupport", int.class);
            // Passes the fixed flag 0x00000020 to the static isFeatureSupport(int); the receiver
            // argument is ignored, and failures fall through to false.
            return (boolean) get.invoke(_class, 0x00000020);
        } catch (final Throwable ignored) {

        }
        return false;
    }


    private static boolean hasOppoNotch(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4101, new Class[]{Activity.class}, Boolean.TYPE);
        // Needs no reflection: asks the package manager whether the named system feature is
        // declared.
        return proxyResult.isSupported ? (boolean) proxyResult.result : activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 是否有 Notch
     */
    public static boolean hasNotch(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4096, new Class[]{Activity.class}, Boolean.TYPE);
        // The || chain short-circuits, so the first probe returning true skips the rest;
        // getSystemPropertyInt yields 0 unless the manufacturer matches, which makes the property
        // test false on other devices.
        return proxyResult.isSupported ? (boolean) proxyResult.result : getSystemPropertyInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity);
    }
}
