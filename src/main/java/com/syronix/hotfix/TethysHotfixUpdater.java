package com.syronix.hotfix;

import android.app.Application;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;

import java.io.File;

/**
 * Asks the server whether a hot-fix patch is out for this build. When one is (match 1, with a url
 * and a sign), the patch is fetched to HotfixManager.getHotfixPath(sign), unless the patch of that
 * sign is already on disk, and handed to HotfixManager.executeRobust, which verifies its sign
 * before it is applied.
 */
public class TethysHotfixUpdater {

    private TethysHotfixUpdater() {
    }

    public static void init(final Application app) {
        Net.post(app, TethysHotUpdateNet.Input.buildInput(), new Net.SuccessListener<TethysHotUpdateNet>() {
            @Override
            public void onResponse(TethysHotUpdateNet response) {
                onUpdateInfo(app, response);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                HotfixManager.L.e("TethysHotfixUpdater", "hotupdate request failed: " + error);
            }
        });
    }

    static void onUpdateInfo(Application app, TethysHotUpdateNet response) {
        if (response == null || response.match != 1 || response.updateInfo == null
                || TextUtils.isEmpty(response.updateInfo.url) || TextUtils.isEmpty(response.updateInfo.sign)) {
            HotfixManager.L.e("TethysHotfixUpdater", "no patch for this build");
            return;
        }
        final String sign = response.updateInfo.sign;
        final File target = new File(HotfixManager.getHotfixPath(sign));
        if (sign.equals(HotfixManager.getLastSavedPatchSign()) && target.isFile()) {
            HotfixManager.executeRobust(sign, false, sign, null);
            return;
        }
        Net.download(app, response.updateInfo.url, new Net.SuccessListener<File>() {
            @Override
            public void onResponse(File file) {
                if (file == null || !file.isFile()) {
                    HotfixManager.L.e("TethysHotfixUpdater", "patch download gave no file");
                    return;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!file.renameTo(target)) {
                    HotfixManager.L.e("TethysHotfixUpdater", "patch could not be moved to " + target);
                    return;
                }
                HotfixManager.setLastSavedPatchSign(sign);
                HotfixManager.executeRobust(sign, false, sign, null);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                HotfixManager.L.e("TethysHotfixUpdater", "patch download failed: " + error);
            }
        });
    }
}
