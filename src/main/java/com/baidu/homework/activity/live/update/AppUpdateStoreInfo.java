package com.baidu.homework.activity.live.update;

import com.baidu.homework.common.net.model.v1.Indexappupdate;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-update offers last received, one per scene ("index", "enterClass", "setting", ...).
 * The classroom and playback answers carry them under updateInfo and are copied in through Gson
 * (storeUpdateInfoNew); an /indexappupdate answer is kept under the scene it was asked for, the
 * home page's under "index". The start clears them.
 */
public class AppUpdateStoreInfo {
    public static final String SCENE_INDEX = "index";
    public static final String SCENE_ENTER_CLASS = "enterClass";
    private static final AppUpdateStoreInfo INSTANCE = new AppUpdateStoreInfo();

    public Map<String, AppUpdateStoreItem> updateInfo = new HashMap<>();

    public static AppUpdateStoreInfo getInstance() {
        return INSTANCE;
    }

    /** Keeps the offers that info carries, replacing those of the same scenes. */
    public synchronized void storeUpdateInfoNew(AppUpdateStoreInfo info) {
        if (info == null || info.updateInfo == null || info == this) {
            return;
        }
        for (Map.Entry<String, AppUpdateStoreItem> entry : info.updateInfo.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                updateInfo.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Keeps the home page's offer as the "index" scene's. */
    public synchronized void storeUpdateInfo(Indexappupdate indexappupdate) {
        storeUpdateInfo(SCENE_INDEX, indexappupdate);
    }

    /** Keeps an /indexappupdate answer as the offer of the scene it was asked for. */
    public synchronized void storeUpdateInfo(String scene, Indexappupdate indexappupdate) {
        if (indexappupdate == null) {
            return;
        }
        Gson gson = new Gson();
        updateInfo.put(scene, gson.fromJson(gson.toJson(indexappupdate), AppUpdateStoreItem.class));
    }

    /** The offer for a scene, or null when none was received. */
    public synchronized AppUpdateStoreItem getUpdateInfo(String scene) {
        return updateInfo.get(scene);
    }

    public synchronized void clear() {
        updateInfo.clear();
    }
}
