package selvifen.base;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Listener with empty show, hide and refresh callbacks, so a subclass overrides only the events it
 * needs.
 */
public class LessonEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public void onShow(){}

    public void onHide(){}

    public void onRefresh(){}
}
