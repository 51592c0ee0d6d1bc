package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.homework.base.AppInitializer;

/** Screen size and dp conversion. */
public class ScreenUtil {
    /** The metrics of context's display; before the app has started, the system's. */
    private static DisplayMetrics metrics(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return dp2px(AppInitializer.getApplication(), dp);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int getScreenWidth() {
        return getScreenWidth(AppInitializer.getApplication());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppInitializer.getApplication());
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
