/*
 * Builds and shows the storage warning dialog, which cannot be cancelled, and sends its two button
 * clicks to a CacheCleanHelper.DialogListener. Calls must come in the order createDialog,
 * setContent, show. createDialog inflates the layout and binds the views that setContent fills,
 * and show needs both the dialog and the activity held through a weak reference. Each button click
 * calls the listener first and then dismisses the dialog.
 */
package app.slice.preload;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Log;

import java.lang.ref.WeakReference;
import com.baidu.homework.R;

/**
 * 空间不足弹窗
 */
public class StorageDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * show reads this and returns without showing if the activity has already been collected.
     */
    private WeakReference<Activity> activityRef;
    private Dialog dialog;
    private TextView titleView;
    private TextView detailView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView hintView;
    private TextView footerView;
    private View divider;
    /**
     * Read at click time, so setListener may be called after createDialog and before any click.
     */
    private CacheCleanHelper.DialogListener listener;
    private Log logger = new Log(getClass(), true);
    private String title;
    private String detailText;
    private String cancelText;
    private String confirmText;
    private String hintText;
    private String footerText;

    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21519,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = (TextView) view.findViewById(R.id.live_common_space_title);
        detailView = (TextView) view.findViewById(R.id.live_common_space_detail);
        cancelButton = (TextView) view.findViewById(R.id.live_common_cancel_button);
        confirmButton = (TextView) view.findViewById(R.id.live_common_confirm_button);
        hintView = (TextView) view.findViewById(R.id.live_common_space_cache);

        footerView = (TextView) view.findViewById(R.id.live_common_space_footer);
        divider = view.findViewById(R.id.live_common_dialog_divider_horizontal);

        // Detail text stays hidden until setContent gives non-empty text.
        detailView.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view},
                        this, changeQuickRedirect,
                        false, 21524, new Class[]{View.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                // The listener runs before dismiss, so it can finish the activity or open another
                // dialog while this one is still on screen.
                if (listener != null) {
                    listener.onCancelClick();
                }
                StorageDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                        21525, new Class[]{View.class}, Void.TYPE)
                        .isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick();
                }
                StorageDialog.this.dismiss();
            }
        });
    }

    public void setListener(CacheCleanHelper.DialogListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21523,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The check makes repeated calls, and calls made before createDialog, do nothing.
        if (dialog != null && dialog.isShowing()) {
            logger.e("弹窗关闭");
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                21520, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return dialog != null && dialog.isShowing();
    }

    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 21518,
                new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        Activity current = activityRef.get();
        if (current == null) {
            return;
        }
        // When an older dialog is being replaced, it is closed first so it does not stay on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        View view = current.getLayoutInflater().inflate(R.layout.live_common_dialog_space, null);
        bindViews(view);
        dialog = new Dialog(activity, R.style.common_custom_dialog);
        dialog.setContentView(view);
        // Neither outside touches nor the back key close it. Only the two buttons, each of which
        // dismisses, or a call to dismiss() can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public void setContent(String title, String detailText, String cancelText,
                           String confirmText,
                           String hintText, String footerText) {
        if (PatchProxy.proxy(new Object[]{title, detailText, cancelText, confirmText, hintText,
                footerText}, this, changeQuickRedirect, false,
                21521, new Class[]{String.class, String.class, String.class, String.class,
                        String.class, String.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        this.title = title;
        this.detailText = detailText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.hintText = hintText;
        this.footerText = footerText;

        titleView.setText(title);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        hintView.setText(hintText);
        footerView.setText(footerText);

        if (TextUtils.isEmpty(detailText)) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(detailText);
        }

        // Empty cancel text hides the cancel button and the divider, leaving only confirm.
        // Otherwise, empty confirm text hides the confirm button. If both texts are empty, only
        // the cancel branch applies.
        if (TextUtils.isEmpty(cancelText)) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(confirmText)) {
            divider.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21522,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns quietly if the activity was collected or createDialog never built a dialog.
        Activity current = activityRef.get();
        if (current == null || dialog == null) {
            return;
        }
        // A dialog already showing is dismissed and then shown again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        logger.e("弹窗显示");
    }
}
