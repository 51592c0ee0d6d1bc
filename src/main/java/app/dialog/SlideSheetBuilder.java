/*
 * Fills a bottom-sheet dialog with a SlideCustomListView that holds a title, confirm text,
 * callback and the items from setItems, then shows it, but only for dialog type 10. Other types
 * get the dialog back untouched, and type 10 with no dialog gives null. The background comes from
 * backgroundDrawable or, when that is null, a fixed drawable resource, and is applied to the
 * window's design_bottom_sheet container.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.baidu.homework.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.SlideCustomListView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

public class SlideSheetBuilder extends BaseSheetBuilder<SlideSheetBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String confirmText;
    private SlideCustomListView listView;
    private listener.CueSource slideCallback;
    private String title;

    public SlideSheetBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int dialogType) {
        super(activity, customHeightBottomSheetDialog, dialogType);
    }

    public SlideSheetBuilder setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public BottomSheetDialog show() {
        // The PatchProxy hook can answer the call itself and skip everything below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23481, new Class[0], BottomSheetDialog.class);
        if (proxy.isSupported) {
            return (BottomSheetDialog) proxy.result;
        }
        if (this.dialogType == 10) {
            BottomSheetDialog bottomSheetDialog = this.dialog;
            if (bottomSheetDialog == null) {
                return null;
            }
            bottomSheetDialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // A new list view is made on each call and replaces the earlier content.
            SlideCustomListView slideCustomListView = new SlideCustomListView(this.activity);
            this.listView = slideCustomListView;
            slideCustomListView.setTitleText(this.title);
            this.listView.setConfirmText(this.confirmText);
            this.dialog.setContentView(this.listView);
            this.listView.setSlideCustomCallBack(this.slideCallback);
            this.listView.setConfirmText(this.confirmText);
            // These are the list passed to setItems in the base class.
            this.listView.addItems(this.items);
            Drawable drawable = this.backgroundDrawable;
            if (drawable == null) {
                drawable = this.activity.getResources().getDrawable(2131231497);
            }
            this.dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(drawable);
            // Skipping show() when the sheet is already visible lets a second call refresh the
            // contents in place.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }

    public SlideSheetBuilder setSlideCallback(listener.CueSource callback) {
        this.slideCallback = callback;
        return this;
    }
}
