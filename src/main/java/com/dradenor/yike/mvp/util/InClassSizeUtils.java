package com.dradenor.yike.mvp.util;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.homework.R;
import com.baidu.homework.base.AppInitializer;

/**
 * Sizes of the classroom screen. The room runs in landscape: the display's long side is the
 * width. The courseware takes the middle (between the top bar on the left and the chat bar on the
 * right) at 16:9, and the other students' strip takes what is left below it.
 */
public final class InClassSizeUtils {

    private static int overrideWidth;
    private static int overrideHeight;

    private InClassSizeUtils() {
    }

    /** The display metrics, with the window size set by updateMetricsWH when there is one. */
    public static synchronized DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Application app = AppInitializer.getApplication();
        if (app != null) {
            metrics.setTo(app.getResources().getDisplayMetrics());
        }
        if (overrideWidth > 0 && overrideHeight > 0) {
            metrics.widthPixels = overrideWidth;
            metrics.heightPixels = overrideHeight;
        }
        return metrics;
    }

    /** Uses the real window size instead of the reported display size. */
    public static synchronized void updateMetricsWH(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
    }

    public static int getDimen(int resId) {
        Application app = AppInitializer.getApplication();
        return app == null ? 0 : app.getResources().getDimensionPixelSize(resId);
    }

    /** The whole classroom area, long side as width. */
    public static Size getLiveDisplayArea() {
        DisplayMetrics metrics = getDisplayMetrics();
        int w = Math.max(metrics.widthPixels, metrics.heightPixels);
        int h = Math.min(metrics.widthPixels, metrics.heightPixels);
        return new Size(w, h);
    }

    /** The courseware area: the middle of the screen at 16:9, as high as fits. */
    public static Size getCoursewareArea() {
        Size area = getLiveDisplayArea();
        int middle = Math.max(0, area.getWidth() - getDimen(R.dimen.live_top_bar_width) - getDimen(R.dimen.live_chat_bar_width));
        int height = Math.min(area.getHeight(), middle * 9 / 16);
        return new Size(height * 16 / 9, height);
    }

    /** The strip below the courseware where the other students sit. */
    public static Size getOtherStudentArea() {
        Size area = getLiveDisplayArea();
        Size courseware = getCoursewareArea();
        return new Size(courseware.getWidth(), Math.max(0, area.getHeight() - courseware.getHeight()));
    }
}
