package com.baidu.homework.livecommon.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in the phone's app market ("market://details?id=..."), falling back to the
 * web page of the app when no market is installed.
 */
public final class AppMarketUtils {
    public static final String MARKET_URI = "market://details?id=";
    public static final String WEB_URI = "https://app.mi.com/details?id=";

    private AppMarketUtils() {
    }

    /** Returns false when nothing could be opened. */
    public static boolean openAppMarket(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URI + packageName));
            if (!(context instanceof android.app.Activity)) {
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(web);
                return true;
            } catch (ActivityNotFoundException | SecurityException e2) {
                ToastUtil.showToastText("未找到应用市场");
                return false;
            }
        }
    }

    public static boolean openMarket(Context context, String packageName) {
        return openAppMarket(context, packageName);
    }
}
