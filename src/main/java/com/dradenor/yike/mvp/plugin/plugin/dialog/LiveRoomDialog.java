package com.dradenor.yike.mvp.plugin.plugin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 教室里的确认弹窗：init 绑定页面，updateAttrs 设置内容、标题和左右按钮文字，按钮点击回调给
 * OnDialogBtnClickListener。左按钮回调 onCancelClick，右按钮回调 onConfirmClick，两者都会关闭弹窗；
 * 返回键关闭时回调 onCloseBtnClick。
 */
public class LiveRoomDialog {
    private Activity activity;
    private AlertDialog dialog;
    private String content;
    private String title;
    private String cancelText;
    private String confirmText;
    private OnDialogBtnClickListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;

    public void init(Activity activity) {
        dismiss();
        this.activity = activity;
    }

    /** A null or empty title shows none; a null button text hides that button. */
    public void updateAttrs(String content, String title, String cancelText, String confirmText) {
        this.content = content;
        this.title = title;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void setOndismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** False keeps the back key from closing the dialog; only its buttons close it then. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** This dialog has no close button of its own (the back key closes it), so there is nothing to hide. */
    public void setCloseBtnVisible(boolean visible) {
    }

    public void show() {
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(content);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (listener != null) {
                    listener.onCancelClick();
                }
            });
        }
        if (confirmText != null) {
            builder.setPositiveButton(confirmText, (d, which) -> {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            });
        }
        builder.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCloseBtnClick();
            }
        });
        builder.setCancelable(cancelable).setOnDismissListener(dismissListener);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
