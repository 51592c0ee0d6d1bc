/*
 * Holds state shared by bottom-sheet builders: the activity, the dialog to fill, a dialog type and
 * option fields. The self-bounded type parameter lets setItems return the subclass, so chained
 * calls can still reach subclass setters.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import itemtree.ItemNode;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import java.util.List;

public abstract class BaseSheetBuilder<T extends BaseSheetBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Activity activity;
    protected Drawable backgroundDrawable;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected int dialogType;
    protected CustomHeightBottomSheetDialog dialog;
    protected List<? extends ItemNode> items;

    public BaseSheetBuilder(Activity activity, CustomHeightBottomSheetDialog dialog, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
        this.dialog = dialog;
    }

    public T setItems(List<? extends ItemNode> list) {
        this.items = list;
        // Unchecked cast, correct only when T is the subclass naming itself, as SlideSheetBuilder
        // does.
        return (T) this;
    }
}
