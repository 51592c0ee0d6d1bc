/*
 * Builds the content of a choice-style popup menu and shows it in an animated popup window. The
 * configured item count, selection mode and anchor are passed into a ChoiceMenuView, and the items
 * and dismiss callback are handed to it afterwards; the base class's show() then installs that
 * view. The setters only record values, so they must be called before show() for createContentView
 * to see them.
 */
package popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.ChoiceMenuView;

public class ChoiceMenuBuilder extends PopupMenuBuilder<ChoiceMenuBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults of count 3 and multiSelect true reach the ChoiceMenuView constructor unchanged
     * unless the setters override them.
     */
    private int count = 3;
    private boolean multiSelect = true;

    public ChoiceMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChoiceMenuBuilder(Context context, int width, int height) {
        // Passing true makes the base constructor create an AnimatedPopupWindow, so show() plays
        // the entry animation.
        super(context, width, height, true);
    }

    @Override
    public View createContentView() {
        // When the PatchProxy redirect reports isSupported, its result is returned and no view is
        // built here.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23596, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ChoiceMenuView contentView = new ChoiceMenuView(this.context, this.count, this.multiSelect, this.anchorView);
        contentView.setIMenuCallBack(this.dismissCallback);
        contentView.setBindViewCallBack(null);
        contentView.addItems(this.items);
        // A tap on the layer layout notifies the dismiss callback first and then closes the
        // window; each is null-checked, so either may be absent.
        contentView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23597, new Class[]{View.class}, Void.TYPE).isSupported) {
                    if (ChoiceMenuBuilder.this.dismissCallback != null) {
                        ChoiceMenuBuilder.this.dismissCallback.dismiss();
                    }
                    if (ChoiceMenuBuilder.this.getPopupWindow() != null) {
                        ChoiceMenuBuilder.this.getPopupWindow().dismiss();
                    }
                }
            }
        });
        return contentView;
    }

    public ChoiceMenuBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public ChoiceMenuBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }
}
