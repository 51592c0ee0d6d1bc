/*
 * Fills a supplied bottom sheet with a SlideBottomListView of items and shows it, but only when
 * the builder was created with type code 9. The sheet is passed in at construction, as
 * BottomDialogFactory.createSlideBuilder does. The setters store values that showDialog reads.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import callback.SlideCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.SlideBottomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class SlideListDialogBuilder extends BaseSheetBuilder<SlideListDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SlideBottomListView listView;
    private SlideCallback slideCallback;
    private String cancelText;

    public SlideListDialogBuilder(Activity activity, CustomHeightBottomSheetDialog builder, int type) {
        super(activity, builder, type);
    }


    public SlideListDialogBuilder setSlideCallback(SlideCallback slideCallback) {
        this.slideCallback = slideCallback;
        return this;
    }

    public SlideListDialogBuilder setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public BottomSheetDialog showDialog() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23482, new Class[0], BottomSheetDialog.class);
        if (result.isSupported) {
            return (BottomSheetDialog) result.result;
        }
        // Other type codes skip all setup and return the sheet as given, without showing it.
        if (this.dialogType == 9) {
            if (this.dialog == null) {
                // Without a sheet there is nothing to show, so null is returned.
                return null;
            }
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            this.listView = new SlideBottomListView(this.activity);
            this.listView.setCancle(this.cancelText);
            // The list view becomes the sheet's content before its callback and items are applied.
            this.dialog.setContentView(this.listView);
            this.listView.setSlideCallBack(this.slideCallback);
            this.listView.setCancle(this.cancelText);
            this.listView.addItems(this.items);
            Drawable drawable = this.backgroundDrawable;
            // Falls back to a drawable loaded by resource id when no background was set on the
            // builder. The background is then applied to a view found by id in the sheet's window.
            if (drawable == null) {
                drawable = this.activity.getResources().getDrawable(2131231497);
            }
            this.dialog.getWindow().findViewById(2131362963).setBackgroundDrawable(drawable);
            // Avoids showing a sheet that is already on screen, for example when showDialog runs
            // twice.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }
}
