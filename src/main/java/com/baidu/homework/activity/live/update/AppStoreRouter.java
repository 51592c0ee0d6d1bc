package com.baidu.homework.activity.live.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Opens this app's page in the phone's app market, where the update can be installed. */
public final class AppStoreRouter {
    private AppStoreRouter() {
    }

    public static boolean goToMarket(Context context) {
        return goToMarket(context, false);
    }

    /** True when a market opened; showFailToast says so on screen when none can. */
    public static boolean goToMarket(Context context, boolean showFailToast) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ignored) {
                // falls through to the failure below
            }
        }
        if (showFailToast) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
