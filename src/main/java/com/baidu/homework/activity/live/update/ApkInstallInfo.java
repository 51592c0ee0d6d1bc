package com.baidu.homework.activity.live.update;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.prefs3.KvStore;

/**
 * The update package last handed to the installer and how often: the updater stops offering the
 * same file after a few tries. Kept as JSON in the key-value store.
 */
public class ApkInstallInfo {
    private static final String KEY = "APK_INSTALL_INFO";

    public String apkFileName = "";
    public int installCount;

    public ApkInstallInfo(String apkFileName, int installCount) {
        this.apkFileName = apkFileName;
        this.installCount = installCount;
    }

    /** The stored record, or null when there is none. */
    public static ApkInstallInfo getStoreInfo() {
        String json = KvStore.getString(KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ApkInstallInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores info; null forgets the record. */
    public static void store(ApkInstallInfo info) {
        KvStore.putString(KEY, info == null ? "" : new Gson().toJson(info));
    }

    @Override
    public String toString() {
        return "ApkInstallInfo{apkFileName=" + apkFileName + ", installCount=" + installCount + "}";
    }
}
