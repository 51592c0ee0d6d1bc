/*
 * Detects whether the screen has a notch and how tall it is, using vendor-specific probes reached
 * through reflection or package-manager features so the code still loads on devices lacking those
 * classes. hasNotch ORs four probes: a system integer property read only when Build.MANUFACTURER
 * matches, a reflected hasNotchInScreen call, a system feature flag and a reflected FtFeature
 * query. getNotchHeight takes the height from the property probe via a dimen resource or from the
 * reflected getNotchSize, falls back to the status-bar height, and caches the result in
 * notchHeight for the process. Every method first lets the Robust PatchProxy hook replace its
 * body.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {
    /**
     * Process-wide cache for getNotchHeight, where -1 means not yet computed. Once set it is never
     * reset, so the first Activity passed decides the value and later calls ignore their argument.
     */
    private static int notchHeight = -1;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the reflected getNotchSize array, and getNotchHeight reads index 1 as the height.
     * Any Throwable, including an absent class, yields {0, 0}.
     */
    public static int[] getNotchSize(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14352, new Class[]{Context.class}, int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the receiver, which Method.invoke ignores for a static
            // method.
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            return ret;
        }
    }

    private static boolean hasOppoNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14349, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only reports presence through a feature flag. It gives no height, so getNotchHeight does
        // not use this probe.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static int getSystemPropertyInt(String key, Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, activity}, null, changeQuickRedirect, true, 14345, new Class[]{String.class, Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else if (!isXiaomiDevice()) {
            return 0;
        } else {
            int ret = 0;
            try {
                ClassLoader cl = activity.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                // The second argument is the default getInt returns when the key is unset, so a
                // missing property reads as 0.
                valueArgs[1] = new Integer(0);

                Method get = SystemProperties.getMethod("getInt", typeArgs);
                Object retValue = get.invoke(SystemProperties, valueArgs);
                ret = ((Integer) retValue).intValue();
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

            // The listed reflection exceptions are printed and leave ret at 0. Other throwables
            // propagate to the caller; hasNotch catches them, but getNotchHeight does not.
            return ret;
        }
    }

    private static boolean hasHuaweiNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14347, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any Throwable, including a missing class, leaves ret false.
            ret = ((Boolean) get.invoke(HwNotchSizeUtil)).booleanValue();
        } catch (Throwable e) {
        }

        return ret;
    }

    public static int getDimenNotchHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14351, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // getIdentifier returns 0 when the platform has no dimen named notch_height, which makes
        // this method return 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    public static boolean hasNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14344, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            // The probes short-circuit in order, so a later probe runs only when the earlier ones
            // report no notch. If a probe throws, the remaining probes are skipped and the result
            // is false.
            if (getSystemPropertyInt("ro.miui.notch", activity) == 1 ||
                    hasHuaweiNotch(activity) ||
                    hasOppoNotch(activity) ||
                    hasVivoNotch(activity)) {
                ret = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static int getNotchHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14350, new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int height = 0;
        // Computes only on the first call. For example, a property value of 1 with a 0-pixel dimen
        // gives height 0, which then falls back to the status-bar height.
        if (notchHeight == -1) {
            if (getSystemPropertyInt("ro.miui.notch", activity) == 1) {
                height = getDimenNotchHeight(activity);
            } else if (hasHuaweiNotch(activity)) {
                // If getNotchSize fails it returns {0, 0}, so height stays 0 and the status-bar
                // fallback below applies.
                height = NotchUtils.getNotchSize(activity)[1];
            }

            // 取不到刘海高度时用状态栏高度代替
            if (height == 0) {
                height = ScreenUtils.getStatusBarHeight(activity);
            }
            // Caches whatever was found, even 0 if the status-bar height is 0, so the probes never
            // run again.
            notchHeight = height;
        }
        return notchHeight;
    }

    private static boolean hasVivoNotch(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14348, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any failure, including a missing FtFeature class, leaves ret false.
            ret = ((Boolean) get.invoke(FtFeature, 0x00000020)).booleanValue();
        } catch (Throwable e) {
        }
        return ret;
    }

    private static boolean isXiaomiDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14346, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Calling equals on the literal keeps a null Build.MANUFACTURER from throwing. The
        // comparison is exact and case-sensitive.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }
}
