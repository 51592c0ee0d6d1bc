package com.baidu.homework.common.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.homework.common.ui.dialog.DialogUtil;

/** Hands a url to the system DownloadManager, asking first when the device is not on Wi-Fi. */
public class DownloadUtil {
    /**
     * titleRes (0 for none) titles the download; fileName null takes the url's file name; dirType
     * is the public directory, such as Environment.DIRECTORY_DOWNLOADS.
     */
    public static void systemDownloadWithNoneWifiPrompt(final Activity activity, final int titleRes, final String fileName,
                                                        final String url, final String dirType) {
        if (NetUtils.isWifiConnected()) {
            systemDownload(activity, titleRes, fileName, url, dirType);
            return;
        }
        new DialogUtil().showDialog(activity, "提示", "取消", "继续下载", new DialogUtil.ButtonClickListener() {
            @Override
            public void OnLeftButtonClick() {
            }

            @Override
            public void OnRightButtonClick() {
                systemDownload(activity, titleRes, fileName, url, dirType);
            }
        }, "当前不是Wi-Fi网络，下载将消耗流量，是否继续？");
    }

    private static void systemDownload(Activity activity, int titleRes, String fileName, String url, String dirType) {
        String name = TextUtils.isEmpty(fileName) ? URLUtil.guessFileName(url, null, null) : fileName;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(dirType, name);
        if (titleRes != 0) {
            request.setTitle(activity.getString(titleRes));
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            manager.enqueue(request);
            DialogUtil.showToast(activity, "开始下载：" + name, false);
        }
    }
}
