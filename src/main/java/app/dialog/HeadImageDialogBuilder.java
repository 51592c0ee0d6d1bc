/*
 * Collects text, image and callback settings for a dialog with a head image. When its type code is
 * 6, show turns them into a HeadImageDialogView and displays it through the factory's viewDialog.
 * The setters only store values and return the builder for chaining; nothing is built until show
 * runs. For any other type code, show falls back to the base builder's own dialog.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import callback.HeadImageCallback;

import com.baidu.homework.common.ui.dialog.BaseDialogBuilder;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.design.dialog.template.HeadImageDialogView;

public class HeadImageDialogBuilder extends BaseDialogBuilder<HeadImageDialogBuilder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept here because show calls viewDialog on the factory directly.
     */
    private BottomDialogFactory factory;
    /**
     * Starts as an empty string while subtitle and message start null, so the view receives ""
     * when no title is set.
     */
    private String title = "";
    private String subtitle;
    private String message;
    private boolean fullScreen = false;
    private String imageUrl;
    private Drawable image;
    private String cancelText;
    private HeadImageDialogView headImageView;
    /**
     * Zero by default, which show treats as no corner rounding.
     */
    private int cornerRadius;
    private HeadImageCallback headImageCallback;

    public HeadImageDialogBuilder(BottomDialogFactory factory, Activity activity, int type) {
        super(factory, activity, type);
        this.factory = factory;
    }

    public HeadImageDialogBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public HeadImageDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public HeadImageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public HeadImageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public HeadImageDialogBuilder setImage(Drawable image) {
        this.image = image;
        return this;
    }

    public HeadImageDialogBuilder setHeadImageCallback(HeadImageCallback headImageCallback) {
        this.headImageCallback = headImageCallback;
        return this;
    }

    /**
     * Each call builds a fresh HeadImageDialogView and adds another modify step to the same
     * modifier, so repeated calls on one builder also rerun the earlier steps.
     */
    @Override
    public AlertDialog show() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23476, new Class[0], AlertDialog.class);
        if (result.isSupported) {
            return (AlertDialog) result.result;
        }
        if (this.dialogType == 6) {
            // The modifier may already come from the base builder; a new one is created only if
            // none was set.
            if (this.modifier == null) {
                this.modifier = new BaseDialogModifier();
            }
            this.headImageView = new HeadImageDialogView(this.mActivity, this.imageUrl, this.message, this.subtitle, this.title, this.fullScreen);
            this.headImageView.setCancelButton(this.cancelText);
            this.headImageView.setImageDrawable(this.image);
            this.headImageView.setHeadImageCallBack(this.headImageCallback);
            // Rounding is skipped in full-screen mode and for a radius of zero or below.
            if (this.cornerRadius > 0 && !this.fullScreen) {
                this.headImageView.setCornerRadius(this.cornerRadius);
            }
            this.modifier.addModify(new BaseDialogModifier.IDialogModify() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void modify(AlertController dialog, View root) {
                    if (!PatchProxy.proxy(new Object[]{dialog, root}, this, changeQuickRedirect, false, 23477, new Class[]{AlertController.class, View.class}, Void.TYPE).isSupported) {
                        // Removes the dialog root's background and side margins so the head image
                        // view spans the width. The root's layout params must be
                        // MarginLayoutParams, or the cast throws.
                        root.setBackground(null);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
                        params.rightMargin = 0;
                        params.leftMargin = 0;
                        // Clears padding on a child of the root found by resource id; a null
                        // lookup here would throw.
                        root.findViewById(2131363654).setPadding(0, 0, 0, 0);
                    }
                }
            });
            // Title, message and button texts are empty because all content comes from
            // headImageView. Cancelability, size and the modifier come from the base builder's
            // fields.
            return this.factory.viewDialog(this.mActivity, "", "", "", null, this.headImageView, this.cancelable, this.isCanceledOnTouchOutside, null, this.modifier, true, true, this.width, this.height, null);
        }
        return super.show();
    }

    public HeadImageDialogBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}
