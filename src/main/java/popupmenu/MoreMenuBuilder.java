/*
 * Builds a multi-column "more" menu with a title and an OK button, shown in an animated popup
 * window. The count, selection mode, title, column count and anchor go to the MoreMenuView
 * constructor. The OK callback, items and OK text are applied after construction. A tap on the
 * layer layout notifies the dismiss callback and then closes the window. Values set after show()
 * take effect only the next time createContentView runs.
 */
package popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.MoreMenuView;

public class MoreMenuBuilder extends PopupMenuBuilder<MoreMenuBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int count = 3;
    private boolean multiSelect = true;
    /**
     * The column count is passed to MoreMenuView and defaults to 2.
     */
    private int columnCount = 2;
    private MoreMenuView.OkButtonCallBack okButtonCallback;
    private String okText;
    private String title;

    public MoreMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MoreMenuBuilder(Context context, int width, int height) {
        super(context, width, height, true);
    }

    @Override
    public View createContentView() {
        // When the PatchProxy redirect reports isSupported, its result replaces the freshly built
        // view.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23605, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        MoreMenuView contentView = new MoreMenuView(this.context, this.count, this.multiSelect, this.title, this.columnCount, this.anchorView);
        contentView.setIMenuCallBack(this.dismissCallback);
        contentView.setOkButtonCallBack(this.okButtonCallback);
        contentView.setBindViewCallBack(null);
        contentView.addItems(this.items);
        // okText is still null here if setOkText was never called, and it is passed to setOkBtn as
        // it is.
        contentView.setOkBtn(this.okText);
        // The dismiss callback runs before the window is dismissed, so it is called while the
        // popup is still open; both are null-checked.
        contentView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23606, new Class[]{View.class}, Void.TYPE).isSupported) {
                    if (MoreMenuBuilder.this.dismissCallback != null) {
                        MoreMenuBuilder.this.dismissCallback.dismiss();
                    }
                    if (MoreMenuBuilder.this.getPopupWindow() != null) {
                        MoreMenuBuilder.this.getPopupWindow().dismiss();
                    }
                }
            }
        });
        return contentView;
    }

    public MoreMenuBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MoreMenuBuilder setOkButtonCallback(MoreMenuView.OkButtonCallBack okButtonCallback) {
        this.okButtonCallback = okButtonCallback;
        return this;
    }

    public MoreMenuBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public MoreMenuBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public MoreMenuBuilder setOkText(String okText) {
        this.okText = okText;
        return this;
    }

    public MoreMenuBuilder setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }
}
