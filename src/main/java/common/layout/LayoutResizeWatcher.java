/*
 * Reports changes in the height of an activity's visible window area to a ResizeListener. register
 * takes the first child of the activity's content frame and attaches a global-layout listener to
 * it. On the first layout pass that view's height becomes the full height, and each pass then
 * compares the window's visible height with the last reported value. unregister removes the same
 * listener, so it only has an effect after register. The activity is held weakly, so register does
 * nothing once it has been collected.
 */
package common.layout;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/****
 * 监听窗口可见区域高度变化并回调
 */
public class LayoutResizeWatcher {
    /**
     * Each method first asks PatchProxy with this field and a method id; when the result is marked
     * supported, the method returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height of the content view at its first layout; every height difference is measured from it.
     */
    private int fullHeight;
    private boolean firstLayout = true;
    /**
     * Visible height reported most recently; the listener is called only when a new height differs
     * from it.
     */
    private int lastVisibleHeight;

    private WeakReference<Activity> activityRef;

    private ResizeListener callback;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private View contentView;

    public LayoutResizeWatcher(Activity activity, ResizeListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }


    /**
     * Height of the window's visible display frame (bottom minus top), so any part the window
     * cannot show, such as one under a keyboard, is left out.
     */
    private int computeVisibleHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19737, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private void checkResize(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 19735, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: fullHeight 1920 and visible height 1200 give diff 720 and isShow true; a return
        // to 1920 gives diff 0 and isShow false. Repeated layouts at the same height cause no
        // call.
        int height = computeVisibleHeight();
        if (height != lastVisibleHeight) {
            int diff = fullHeight - height;
            if (callback != null) {
                callback.resize(diff > 0, diff, fullHeight);
            }
            lastVisibleHeight = height;
        }
    }

    public interface ResizeListener {
        /**
         * resize
         *
         * @param isShow        是否显示
         * @param heightDiff    高度差
         * @param contentHeight 高度
         */
        void resize(boolean isShow, int heightDiff, int contentHeight);
    }

    public void unregister() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19738, new Class[0], Void.TYPE).isSupported && contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void register() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19734, new Class[0], Void.TYPE).isSupported && this.activityRef.get() != null) {
            final Activity activity = this.activityRef.get();

            FrameLayout content = activity.findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
            if (contentView == null) {
                contentView = content.getChildAt(0);
            }
            this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19740, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The baseline is taken on the first layout pass because the view has no
                    // measured height before then.
                    if (firstLayout) {
                        fullHeight = contentView.getHeight();
                        lastVisibleHeight = fullHeight;
                        Rect rect = new Rect();
                        Window window = activity.getWindow();
                        View decorView = window.getDecorView();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        firstLayout = false;
                    }
                    checkResize(activity);
                }
            };
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }
}
