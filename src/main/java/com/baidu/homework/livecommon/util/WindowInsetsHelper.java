package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.WindowInsets;

/**
 * Where the system navigation bar sits over a window: type 0 is a bar along the bottom, 1 one
 * along a side; the frame's y (or x) is the bar's height (or width) in px.
 */
public class WindowInsetsHelper {
    public static final int TYPE_BOTTOM = 0;
    public static final int TYPE_SIDE = 1;

    public static class InsetsInfo {
        private final boolean visible;
        private final int type;
        private final Point frame;

        public InsetsInfo(boolean visible, int type, Point frame) {
            this.visible = visible;
            this.type = type;
            this.frame = frame;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getType() {
            return type;
        }

        public Point getFrame() {
            return frame;
        }
    }

    /** The navigation bar of the activity's window; not visible when there is none. */
    public static InsetsInfo getInsets(Activity activity) {
        View decor = activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        if (insets == null) {
            return new InsetsInfo(false, TYPE_BOTTOM, new Point());
        }
        android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.navigationBars());
        if (bars.bottom > 0) {
            return new InsetsInfo(true, TYPE_BOTTOM, new Point(0, bars.bottom));
        }
        int side = Math.max(bars.left, bars.right);
        if (side > 0) {
            return new InsetsInfo(true, TYPE_SIDE, new Point(side, 0));
        }
        return new InsetsInfo(false, TYPE_BOTTOM, new Point());
    }
}
