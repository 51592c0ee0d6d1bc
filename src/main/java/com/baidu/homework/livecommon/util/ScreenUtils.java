/*
 * Converts between dp, sp and pixels, reads display size and status-bar height, toggles fullscreen
 * window flags, and decides whether the device counts as a tablet. dp2px and dp2pxDefault take
 * density from the top activity when LiveCommonHelper has one; px2dp, sp2px and the width, height
 * and density getters use the application. The tablet answer goes through three layers: the static
 * tabletCache, a value saved under LiveCommonPreference.KEY_IS_TABLET, and a measurement whose
 * result is written back to both. isTabletLayout, isTabletDevice and dp2pxAdaptive all build on
 * isTablet, so they share its cached answer.
 */
package com.baidu.homework.livecommon.util;

import app.config2.LiveCommonHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.DimenRes;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 列表中的机型一律不按平板处理
    private static List<String> knownTabletModels = new ArrayList<>();

    static {
        // Entries are matched as substrings of Build.MODEL, so each one also matches any longer
        // model name that contains it.
        knownTabletModels.add("V1813BA");
        knownTabletModels.add("V1813BT");
        knownTabletModels.add("M6 Note");
        knownTabletModels.add("Meizu M1852");
        knownTabletModels.add("NX627J");
        knownTabletModels.add("M2011J18C");
        knownTabletModels.add("TA-1041");
        knownTabletModels.add("PEUM00");
    }


    /**
     * -1 means not decided yet, 0 not a tablet and 1 a tablet. Once set, it is shared by every
     * isTablet call for the rest of the process.
     */
    private static int tabletCache = -1;
    private static float[] densityScales = new float[]{0.5714286F, 0.6666667F, 0.75F, 0.6F};
    private static final AtomicInteger counter = new AtomicInteger(1);

    /**
     * 获得屏幕对角线尺寸（英寸）
     *
     * @param context
     * @return
     */
    public static double getScreenInches(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14440, new Class[]{Context.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        // Stays 0 if any step throws, so a failure shows up as 0.0 inches rather than as an
        // exception.
        double screenInches = 0.0d;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int mWidthPixels = displayMetrics.widthPixels;
            int mHeightPixels = displayMetrics.heightPixels;

            // The diagonal comes from Pythagoras on the physical width and height. For example,
            // 1200x1920 pixels at 240 dpi on both axes gives 5 by 8 inches, and sqrt(25+64) is
            // about 9.43.
            screenInches = Math.sqrt(
                    Math.pow(mWidthPixels / displayMetrics.xdpi, 2) + Math.pow(mHeightPixels / displayMetrics.ydpi, 2));
            Log.e("DensityUtil:", "screenInches " + screenInches);
            return screenInches;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return screenInches;
        }
    }

    public static int dp2px(float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 14414, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Density from the top activity is preferred when one exists. Otherwise the application's
        // resources supply it.
        if (LiveCommonHelper.getTopActivity3() != null) {
            final float scale = LiveCommonHelper.getTopActivity3().getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds half up for non-negative input. For example,
            // 10 dp at density 2.75 gives 27.5+0.5, which truncates to 28.
            return (int) (dpValue * scale + 0.5f);
        }
        final float scale = LiveCommonHelper.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Fills a new DisplayMetrics from the application's default display on each call. getDensity,
     * getScreenWidth and getScreenHeight all read from it.
     */
    private static DisplayMetrics getDisplayMetrics2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14424, new Class[0], DisplayMetrics.class);
        if (proxyResult.isSupported) {
            return (DisplayMetrics) proxyResult.result;
        }
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) LiveCommonHelper.getApplication().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int dp2pxForActivity(Activity activity, float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, new Float(dpValue)}, null, changeQuickRedirect, true, 14417, new Class[]{Activity.class, Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(float value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(value)}, null, changeQuickRedirect, true, 14420, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // scaledDensity includes the user's font-size setting, so sp values grow with it. For
        // example, 14 sp at scaledDensity 3.3 gives 46.2+0.5, which truncates to 46.
        return (int) (value * LiveCommonHelper.getApplication().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getDimenPx(@DimenRes int resId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, 14439, new Class[]{Integer.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        return LiveCommonHelper.getApplication().getResources().getDimension(resId);
    }

    /**
     * 获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 14433, new Class[]{Activity.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Stays -1 when the system has no status_bar_height dimen, so callers can receive a
        // negative height.
        int result = -1;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int dp2pxAdaptive(float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 14418, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // On a tablet, DensityUtil.appDensity replaces the resources' density, with the same
        // half-up rounding. On other devices this is exactly dp2px.
        if (isTablet(LiveCommonHelper.getApplication())) {
            return (int) (dpValue * DensityUtil.appDensity + 0.5f);
        }
        return dp2px(dpValue);
    }

    private static boolean isKnownTabletModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14444, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (knownTabletModels == null || knownTabletModels.size() == 0) return false;
        for (String model : knownTabletModels) {
            if (Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }

    public static float getDensity() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14427, new Class[0], Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        return getDisplayMetrics2().density;
    }

    public static boolean isTabletLayout(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14441, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Both the tablet answer and AppMatrixConfig2.isAdaptPad2() must be true, so a tablet with
        // that switch off still returns false here.
        return isTablet(context) && AppMatrixConfig2.isAdaptPad2();
    }

    public static float dp2pxDefault(float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 14415, new Class[]{Float.TYPE}, Float.TYPE);
        if (proxyResult.isSupported) {
            return ((Float) proxyResult.result).floatValue();
        }
        if (LiveCommonHelper.getTopActivity3() != null) {
            final float scale = LiveCommonHelper.getTopActivity3().getResources().getDisplayMetrics().density;
            // Unlike dp2px, the fraction is kept but 0.5 is still added. For example, 10 dp at
            // density 2 gives 20.5.
            return dpValue * scale + 0.5f;
        }
        final float scale = LiveCommonHelper.getApplication().getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    public static boolean isMiuiFullScreen() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14432, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // True only when the property reads exactly "4". A missing property, a failed read or any
        // other value gives false.
        String miuiVersionCodeStr = RomUtils.getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(miuiVersionCodeStr) && miuiVersionCodeStr.equals("4")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为平板
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14442, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Once decided in this process, the answer never changes, even if a different context is
        // passed later.
        if (tabletCache != -1) {
            return tabletCache == 1;
        }
        // A listed model is forced to not-tablet before the stored value is read. This result is
        // cached in memory only, never written to preferences.
        if (isKnownTabletModel()) {
            tabletCache = 0;
            return false;
        }
        // Without an application, the stored value is skipped and the screen is measured directly.
        if (LiveCommonHelper.getApplication() != null) {
            int cacheValue = LivePreferenceUtils.getInt(LiveCommonPreference.KEY_IS_TABLET);
            // -1 means nothing was stored. Any other stored value is copied into the cache, and
            // only 1 means tablet.
            if (cacheValue != -1) {
                tabletCache = cacheValue;
                return cacheValue == 1;
            }
        }
        //设备尺寸大于等于7.5英寸 判定为平板
        if (getScreenInches(context) >= 7.5) {
            tabletCache = 1;
            LivePreferenceUtils.putInt(LiveCommonPreference.KEY_IS_TABLET, tabletCache);
            return true;
        }
        // Falls back to the configuration's size class. Large or xlarge counts as a tablet because
        // the size constants rise from small to xlarge and are compared with >=.
        tabletCache = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
        // Saving the result lets later processes skip measuring. Models on the known list never
        // reach this line.
        LivePreferenceUtils.putInt(LiveCommonPreference.KEY_IS_TABLET, tabletCache);
        return tabletCache == 1;
    }

    /**
     * 是否为平板，并且isYkApp()为真
     *
     * @return
     */
    public static boolean isTabletDevice() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14443, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return isTablet(AppInitializer.getApplication()) && LiveCommonHelper.isYkApp();
    }

    public static int px2dp(float pxValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 14416, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        final float scale = LiveCommonHelper.getApplication().getResources().getDisplayMetrics().density;
        // Inverse of dp2px, using the application density only. For example, 28 px at density 2.75
        // gives 10.18+0.5, which truncates to 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setFullScreen(Activity activity, boolean isFullscreen) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isFullscreen ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14431, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity makes the whole call do nothing.
        if (activity != null) {
            if (isFullscreen) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                // OR-ing in FLAG_FULLSCREEN keeps every other window flag as it was.
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(params);
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // When isMiuiFullScreen is true, the window changes only by having
                // FLAG_LAYOUT_NO_LIMITS cleared. The attrs edited above reach setAttributes only
                // on other systems.
                if (ScreenUtils.isMiuiFullScreen()) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } else {
                    activity.getWindow().setAttributes(attrs);
                }
            }
            // Runs in both branches, so FLAG_LAYOUT_NO_LIMITS is set whenever the activity is
            // non-null, including right after the MIUI branch cleared it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public static int getScreenWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14425, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getDisplayMetrics2().widthPixels;
    }

    public static Point getRealScreenSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14435, new Class[]{Context.class}, Point.class);
        if (proxyResult.isSupported) {
            return (Point) proxyResult.result;
        }
        // If getting the window service or getRealSize throws, the exception is dropped and the
        // point stays at 0,0. Callers should treat 0,0 as unknown.
        Point screenSizeInfo = new Point();
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(screenSizeInfo);
        } catch (Exception e) {
        }
        return screenSizeInfo;
    }

    public static int getScreenHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14426, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return getDisplayMetrics2().heightPixels;
    }
}
