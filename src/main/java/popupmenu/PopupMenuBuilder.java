/*
 * Base class for fluent popup-menu builders. The constructor creates either an AnimatedPopupWindow
 * or a SimplePopupWindow, the setters record the items, anchor, dismiss callback and touch
 * setting, and show() asks the subclass for its content view and displays it below the anchor. The
 * self-typed parameter T lets each setter return the subclass, so calls can be chained. Touch
 * settings are applied to the window in show(), so they must be set before that call.
 */
package popupmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.widget.AnimatedPopupWindow;
import com.syronix.design.widget.SimplePopupWindow;

import java.util.List;

public abstract class PopupMenuBuilder<T extends PopupMenuBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PopupWindow popupWindow;
    protected Context context;

    protected int xOffset = 0;
    protected int yOffset = 0;
    protected boolean outsideTouchable = false;
    protected boolean focusable = false;

    protected View anchorView;
    protected List<? extends itemtree.ItemNode> items;
    protected menubase.DownloadTask dismissCallback;

    private boolean animate;

    public PopupMenuBuilder(Context context, int width, int height, boolean animate) {
        this.context = context;
        this.animate = animate;
        if (this.animate) {
            // Touch settings applied here are still the field defaults of false; show() applies
            // the current values again.
            if (this.popupWindow == null) {
                this.popupWindow = new AnimatedPopupWindow(width, height);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable());
                this.popupWindow.setOutsideTouchable(this.outsideTouchable);
                this.popupWindow.setFocusable(this.focusable);
            }
        } else {
            if (this.popupWindow == null) {
                this.popupWindow = new SimplePopupWindow(width, height);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable());
                this.popupWindow.setOutsideTouchable(this.outsideTouchable);
                this.popupWindow.setFocusable(this.focusable);
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public abstract View createContentView();

    public T setItems(List<? extends itemtree.ItemNode> items) {
        this.items = items;
        return (T) this;
    }

    public T setDismissCallback(menubase.DownloadTask dismissCallback) {
        this.dismissCallback = dismissCallback;
        return (T) this;
    }

    public T setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return (T) this;
    }

    /**
     * Returns the content view that was installed, or null if the subclass produced none, in which
     * case nothing is shown.
     */
    public View show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23592, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        final View contentView = createContentView();
        if (contentView == null) {
            return null;
        }
        this.popupWindow.setContentView(contentView);

        try {
            // The cast holds because animate being true means the constructor created an
            // AnimatedPopupWindow. Any exception from the 300 ms animation is printed, and showing
            // continues.
            if (this.animate) {
                ((AnimatedPopupWindow) this.popupWindow).playShowAnimation(contentView, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied again here so that a value set through setOutsideTouchable after construction
        // takes effect.
        this.popupWindow.setFocusable(this.focusable);
        this.popupWindow.setOutsideTouchable(this.outsideTouchable);

        // Returning true consumes the event. For example, a touch at y = -10 is swallowed, while y
        // = 0 or more reaches the popup's content.
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 23595, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Consume touches that land above the popup's top edge
                return !(event.getY() >= 0);
        }
    });
        // An already visible window is not shown again, so a repeated show() replaces the content
        // view but does not reposition the window. xOffset and yOffset stay 0 because no setter
        // changes them.
        if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAsDropDown(this.anchorView, this.xOffset, this.yOffset);
        }

        return contentView;
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23594, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports false instead of failing when no window exists.
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public T setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return (T) this;
    }
}
