package screen;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Where a bottom sheet sits above the system's navigation bar: on a screen whose content reaches
 * under the bar, the sheet is shifted up by the bar's height.
 */
public final class ChatDanmuPlugin {
    private ChatDanmuPlugin() {
    }

    /** Whether the screen's content reaches under a navigation bar. */
    public static boolean needShift(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int navBar = getShift(activity);
        return navBar > 0 && decor.getHeight() > 0 && decor.getHeight() - visible.bottom >= navBar;
    }

    /** The navigation bar's height in px, 0 when the system has none. */
    public static int getShift(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
