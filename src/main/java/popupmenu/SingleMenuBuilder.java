/*
 * Builds a single-list menu and shows it in an animated, full-width popup window. A SingleMenuView
 * that takes only the context and anchor is filled with the items and wired to the dismiss
 * callback. Tapping the view's layer layout notifies the dismiss callback and then closes the
 * window.
 */
package popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.SingleMenuView;

public class SingleMenuBuilder extends PopupMenuBuilder<SingleMenuBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SingleMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SingleMenuBuilder(Context context, int width, int height) {
        // Passing true makes the base class create an AnimatedPopupWindow, whose entry animation
        // show() plays for 300 ms.
        super(context, width, height, true);
    }

    @Override
    public View createContentView() {
        // When the PatchProxy redirect reports isSupported, its result is returned and no view is
        // built.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23607, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        SingleMenuView contentView = new SingleMenuView(this.context, this.anchorView);
        contentView.setIMenuCallBack(this.dismissCallback);
        contentView.addItems(this.items);
        // Both steps are null-checked, and the callback runs before dismiss(), so it is called
        // while the window is still open.
        contentView.getLayerLayout().setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23608, new Class[]{View.class}, Void.TYPE).isSupported) {
                    if (SingleMenuBuilder.this.dismissCallback != null) {
                        SingleMenuBuilder.this.dismissCallback.dismiss();
                    }
                    if (SingleMenuBuilder.this.getPopupWindow() != null) {
                        SingleMenuBuilder.this.getPopupWindow().dismiss();
                    }
                }
            }
        });
        return contentView;
    }
}
