package com.baidu.homework.activity.live.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.ui.dialog.DialogUtil;

import java.util.Locale;

/** Screen facts for requests and players: sizes, the status bar, full screen, time labels. */
public final class ScreenInfoHelper {
    private ScreenInfoHelper() {
    }

    /** The screen's size in pixels, "width*height". */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The screen's diagonal in inches, one decimal. */
    public static String getPhysicsSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return String.format(Locale.US, "%.1f", Math.sqrt(w * w + h * h));
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatSeconds(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Asks whether to play over mobile data. The callback gets "false" (leave), "true" (this
     * time) or, when allowAlways, "allow" (from now on).
     */
    public static void showMobileNetworkDialog(Activity activity, boolean allowAlways, final ResultCallback callback) {
        new DialogUtil().showDialog(activity, "流量提醒", "退出播放", allowAlways ? "始终允许" : "继续播放",
                new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        callback.callback("false");
                    }

                    @Override
                    public void OnRightButtonClick() {
                        callback.callback(allowAlways ? "allow" : "true");
                    }
                }, "当前为移动网络，继续播放将消耗流量");
    }
}
