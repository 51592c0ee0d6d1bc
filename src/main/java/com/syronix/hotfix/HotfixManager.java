/*
 * Entry point for applying hot patches. executeRobust normalizes a patch name, reports a stat and
 * starts a ZybPatchExecutor, which resolves the patch from the name and sign and reports through a
 * RobustCallBackSample. Patch files sit under the app data directory as the name plus ".jar". Two
 * preference keys hold a debug patch name and the last saved server patch sign, and the callback
 * clears the sign on failure. Every method here first asks Robust's PatchProxy whether a loaded
 * patch replaces it, and returns the patch's result if so.
 */
package com.syronix.hotfix;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.common.utils.DirectoryManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.Callback;

import ConfigStore.StatKeys;
import ConfigStore.StatReporter;

import app.config2.LiveCommonHelper;
import prefs.AppPrefs;

import logging.Logger2;

import java.io.File;

public class HotfixManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by the hotfix classes. Its two-argument e writes through android.util.Log under the
     * logger's own tag, with the caller's tag prefixed, and only when
     * LiveCommonHelper.isQaOrDebug2() returns false.
     */
    public static final Logger2 L = new Logger2("robust", true) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void e(String tag, String msg) {
            if (PatchProxy.proxy(new Object[]{tag, msg}, this, changeQuickRedirect, false, 25334, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!LiveCommonHelper.isQaOrDebug2()) {
                Log.e(getmTag(), tag + " " + msg);
            }
        }
    };
    /**
     * Computed once at class load and ends with a separator, so a name can be appended directly.
     */
    static final String PATCH_PATH = DirectoryManager.getDirectory(DirectoryManager.DIR.DATA).getAbsolutePath() + File.separator;
    /**
     * Set to true after a successful application and never reset in this class.
     */
    public static boolean patchApplied = false;

    //执行热修逻辑
    public static void executeRobust(String patchName, boolean isTestVersion, String patchSign, Callback<Boolean> callback) {
        if (PatchProxy.proxy(new Object[]{patchName, new Byte(isTestVersion ? (byte) 1 : (byte) 0), patchSign, callback}, null, changeQuickRedirect, true, 25327, new Class[]{String.class, Boolean.TYPE, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e("HotfixManager", "executeRobust, path = " + patchName + ", isShowToast = " + isTestVersion);
        if (TextUtils.isEmpty(patchName)) {
            L.e("HotfixManager", "executeRobust, path is empty");
            return;
        }
        // Strips a trailing ".jar", so "p1.jar" and "p1" both become "p1", the bare name that
        // getHotfixPath turns back into a file path.
        if (patchName.endsWith(".jar")) {
            patchName = patchName.substring(0, patchName.length() - 4);
        }
        StatReporter.sendStat(StatKeys.PATCH_EXECUTE, true, "patchPath", patchName, "version", patchSign);
        // isTestVersion becomes the callback's toast switch. The override runs the base logging
        // and failure cleanup first. Then, only on success with a non-null patch, it sets
        // patchApplied and reports true; on failure the caller's callback is not invoked.
        new ZybPatchExecutor(LiveCommonHelper.getApplication(), new patchsource.AssetPathResolver(patchName, patchSign), new RobustCallBackSample(isTestVersion) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPatchApplied(boolean isSuccess, Patch path) {
                if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0), path}, this, changeQuickRedirect, false, 25335, new Class[]{Boolean.TYPE, Patch.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPatchApplied(isSuccess, path);
                if (isSuccess && path != null) {
                    patchApplied = true;
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }
        }).start();
    }

    static String getDebugName() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25331, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppPrefs.getString("DEBUG_PATCH_NAME_KEY");
    }

    public static String getHotfixPath(String patchName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{patchName}, null, changeQuickRedirect, true, 25328, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(patchName)) {
            return "";
        }
        // Example: "p1" gives PATCH_PATH + "p1.jar", and null or empty gives an empty string.
        return PATCH_PATH + patchName + ".jar";
    }

    static String getLastSavedPatchSign() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25333, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppPrefs.getString("SERVER_PATCH_NAME_KEY");
    }

    public static void initRobustService(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 25326, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any Throwable from initialization is printed and swallowed, so it cannot abort the
            // caller.
            TethysHotfixUpdater.init(app);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setDebugName(String name) {
        if (PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 25329, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e("HotfixManager", "setDebugName, name = " + name);
        AppPrefs.putString("DEBUG_PATCH_NAME_KEY", name);
    }

    static void setLastSavedPatchSign(String name) {
        if (PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 25332, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored under a key separate from the debug name; RobustCallBackSample writes an empty
        // string here when a patch fails to apply.
        AppPrefs.putString("SERVER_PATCH_NAME_KEY", name);
    }
}
