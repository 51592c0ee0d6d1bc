/*
 * Builds a titled menu with a confirm button and shows it in a non-animated popup window. The
 * created CommonMenuView is kept in a field so later calls can reach it. The builder registers
 * itself as the view's ICallBack, so when the view reports onDismiss the builder notifies the
 * dismiss callback and closes the window. A tap on the layer layout does not close the window
 * directly; it only starts the view's close animation. The setters just store values that
 * createContentView reads when show() runs.
 */
package popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.CommonMenuView;

public class CommonMenuBuilder extends PopupMenuBuilder<CommonMenuBuilder> implements CommonMenuView.ICallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private int count = 3;
    private boolean multiSelect = true;
    private CommonMenuView.ButtonCallBack buttonCallback;
    private String okText;
    private int rowCount = 2;
    private int defaultIndex = 1;
    /**
     * Stays null until createContentView runs, and dismissWithAnimation does nothing while it is
     * null.
     */
    private CommonMenuView menuView;

    public CommonMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonMenuBuilder(Context context, int width, int height) {
        // Passing false selects SimplePopupWindow, so show() plays no entry animation from the
        // base class.
        super(context, width, height, false);
    }

    private void dismissWithAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23598, new Class[0], Void.TYPE).isSupported && this.menuView != null) {
            // Only starts the close animation that the view builds with argument true; this method
            // does not dismiss the popup window itself.
            this.menuView.createCloseAnimation(true).start();
        }
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23600, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Each call replaces menuView, so calling show() again drops the reference to the earlier
        // view.
        this.menuView = new CommonMenuView(this.context, this.count, this.multiSelect, this.title, this.rowCount, this.anchorView, this.defaultIndex);
        this.menuView.setIMenuCallBack(this.dismissCallback);
        this.menuView.setButtonCallBack(this.buttonCallback);
        this.menuView.setBindViewCallBack(null);
        this.menuView.setICallBack(this);
        // defaultIndex, which defaults to 1, goes both to the constructor and to addItems,
        // together with the flag false.
        this.menuView.addItems(this.items, this.defaultIndex, false);
        this.menuView.setOkBtn(this.okText);
        // Layer taps are routed through dismissWithAnimation rather than a direct dismiss, so
        // closing follows the view's animation.
        this.menuView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23603, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CommonMenuBuilder.this.dismissWithAnimation();
            }
        });
        return this.menuView;
    }

    public CommonMenuBuilder setRowCount(int rowCount) {
        this.rowCount = rowCount;
        return this;
    }

    public CommonMenuBuilder setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public CommonMenuBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public CommonMenuBuilder setButtonCallback(CommonMenuView.ButtonCallBack buttonCallback) {
        this.buttonCallback = buttonCallback;
        return this;
    }

    public CommonMenuBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonMenuBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public CommonMenuBuilder setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
        return this;
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.dismissCallback != null) {
            this.dismissCallback.dismiss();
        }
        if (getPopupWindow() != null) {
            getPopupWindow().dismiss();
        }
    }
}
