/*
 * Collects bottom-sheet settings through chained setters and applies them all in show(), which
 * fills and shows the supplied dialog only when the dialog type is 7. Setters only store values,
 * so they must run before show(). show() builds a BottomSheetView, gives it the title, content
 * view, close button, callback and background, and applies margins and padding unless full width
 * is set. The window background falls back to an app drawable resource.
 */
package app.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.R;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.BottomSheetView;
import com.syronix.design.widget.CustomHeightBottomSheetDialog;

import screen.ChatDanmuPlugin;

public class BottomSheetBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private dialogclose.CloseCallback callback;
    private Activity activity;
    private View contentView;
    private int contentMarginLeft, contentMarginTop, contentMarginRight, contentMarginBottom;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int dialogType;
    private CustomHeightBottomSheetDialog dialog;
    private boolean fullWidth = false;
    private Drawable sheetBackground;
    private int sheetPaddingLeft, sheetPaddingTop, sheetPaddingRight, sheetPaddingBottom;
    private String title;
    private boolean showCloseButton = false;
    private Drawable windowBackground;
    private BottomSheetView bottomSheetView;
    private boolean animationEnabled = true;

    private int defaultPadding;

    /**
     * Content margins default to 16dp on each side, and the sheet gets only a 12dp bottom padding;
     * setContentMargins and setSheetPadding replace these.
     */
    public BottomSheetBuilder(Activity activity, CustomHeightBottomSheetDialog customHeightBottomSheetDialog, int dialogType) {
        int dp2px = ScreenUtil.dp2px(16.0f);
        this.defaultPadding = dp2px;
        this.contentMarginLeft = dp2px;
        this.contentMarginTop = dp2px;
        this.contentMarginRight = dp2px;
        this.contentMarginBottom = dp2px;
        this.sheetPaddingLeft = 0;
        this.sheetPaddingTop = 0;
        this.sheetPaddingRight = 0;
        this.sheetPaddingBottom = ScreenUtil.dp2px(12.0f);
        this.activity = activity;
        this.dialogType = dialogType;
        this.dialog = customHeightBottomSheetDialog;
    }

    public BottomSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetBuilder setCallback(dialogclose.CloseCallback assetPathResolver) {
        this.callback = assetPathResolver;
        return this;
    }

    public BottomSheetBuilder setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public BottomSheetBuilder setWindowBackground(Drawable drawable) {
        this.windowBackground = drawable;
        return this;
    }

    public BottomSheetBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BottomSheetDialog show() {
        // When the PatchProxy hook reports the call as supported, its result replaces this whole
        // method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23460, new Class[0], BottomSheetDialog.class);
        if (proxy.isSupported) {
            return (BottomSheetDialog) proxy.result;
        }
        // Any other type skips all setup and returns the dialog as given, which may be null and is
        // not shown.
        if (this.dialogType == 7) {
            if (this.dialog == null) {
                return null;
            }
            Configuration configuration = this.activity.getResources().getConfiguration();
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so the vertical offset from
            // ChatDanmuPlugin applies only in portrait and only when it reports that a shift is
            // needed.
            if (ChatDanmuPlugin.needShift(this.activity) && 1 == configuration.orientation) {
                WindowManager.LayoutParams attributes = this.dialog.getWindow().getAttributes();
                attributes.y = ChatDanmuPlugin.getShift(this.activity);
                this.dialog.getWindow().setAttributes(attributes);
            }
            this.dialog.setCancelable(this.cancelable);
            this.dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            if (!this.animationEnabled) {
                // This is set on the dialog's window, so it still holds on later shows of the same
                // dialog unless another style is set.
                this.dialog.getWindow().setWindowAnimations(0);
            }
            // A new BottomSheetView is made on every call and replaces the dialog's content, so
            // calling show() again rebuilds the sheet from the current settings.
            this.bottomSheetView = new BottomSheetView(this.activity, this.fullWidth);
            this.dialog.setContentView(this.bottomSheetView);
            this.bottomSheetView.setBottomSheetCallBack(this.callback);
            this.bottomSheetView.setTitleText(this.title);
            this.bottomSheetView.setContentView(this.contentView);
            this.bottomSheetView.setCloseBtn(this.showCloseButton);
            Drawable drawable = this.sheetBackground;
            if (drawable != null) {
                this.bottomSheetView.setBottomSheetViewBackground(drawable);
            }
            // Full-width sheets keep the view's own margins and padding, and the stored values are
            // ignored.
            if (!this.fullWidth) {
                this.bottomSheetView.setContentViewMargins(this.contentMarginLeft, this.contentMarginTop, this.contentMarginRight, this.contentMarginBottom);
                this.bottomSheetView.setSheetLayoutPadding(this.sheetPaddingLeft, this.sheetPaddingTop, this.sheetPaddingRight, this.sheetPaddingBottom);
            }
            Drawable drawable2 = this.windowBackground;
            if (drawable2 == null) {
                // Without setWindowBackground, a fixed drawable resource is used.
                drawable2 = this.activity.getResources().getDrawable(2131231497);
            }
            // This background goes on the design_bottom_sheet container in the window, not on the
            // BottomSheetView, which gets sheetBackground instead.
            this.dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(drawable2);
            // The check stops a second show() while the sheet is visible; the contents above are
            // still replaced.
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
        }
        return this.dialog;
    }

    public BottomSheetBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BottomSheetBuilder setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        return this;
    }

    public BottomSheetBuilder setSheetBackground(Drawable drawable) {
        this.sheetBackground = drawable;
        return this;
    }

    public BottomSheetBuilder setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public BottomSheetBuilder setView(View view) {
        return setContentView(view);
    }

    /** False shows and hides the sheet without the window's animation. */
    public BottomSheetBuilder setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
        return this;
    }

    /**
     * The values are in pixels, like the dp2px defaults, and are used only when fullWidth is
     * false.
     */
    public BottomSheetBuilder setContentMargins(int left, int top, int right, int bottom) {
        this.contentMarginLeft = left;
        this.contentMarginTop = top;
        this.contentMarginRight = right;
        this.contentMarginBottom = bottom;
        return this;
    }

    /**
     * Like the margins, this padding is skipped for full-width sheets.
     */
    public BottomSheetBuilder setSheetPadding(int left, int top, int right, int bottom) {
        this.sheetPaddingLeft = left;
        this.sheetPaddingTop = top;
        this.sheetPaddingRight = right;
        this.sheetPaddingBottom = bottom;
        return this;
    }
}
