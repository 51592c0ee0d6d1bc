/*
 * Builds a plain hint menu: a HintMenuView that receives the dismiss callback, the tips tag offset
 * and the items, shown in a non-animated, wrap-content popup window.
 */
package popupmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.menu.view.HintMenuView;

public class HintMenuBuilder extends PopupMenuBuilder<HintMenuBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int tipsOffsetX;
    /**
     * The x and y offsets passed to setTipsTagOffset default to 0 and 5, and no setter in this
     * class changes them.
     */
    private int tipsOffsetY = 5;

    public HintMenuBuilder(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public HintMenuBuilder(Context context, int width, int height) {
        super(context, width, height, false);
    }

    @Override
    public View createContentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23604, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Unlike the other builders here, no layer-layout click listener is attached, so this
        // builder adds no tap-to-dismiss behaviour.
        HintMenuView contentView = new HintMenuView(this.context);
        contentView.setIMenuCallBack(this.dismissCallback);
        contentView.setTipsTagOffset(this.tipsOffsetX, this.tipsOffsetY);
        contentView.addItems(this.items);
        return contentView;
    }
}
