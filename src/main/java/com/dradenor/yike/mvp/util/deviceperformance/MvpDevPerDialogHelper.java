package com.dradenor.yike.mvp.util.deviceperformance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.baidu.homework.R;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

/**
 * The dialogs of the device-performance checks.
 */
public final class MvpDevPerDialogHelper {

    private MvpDevPerDialogHelper() {
    }

    /** The device can't play the lesson: one "OK" that goes to the listener's confirm. */
    public static AlertDialog showLowPer(Activity activity, final OnDialogBtnClickListener listener,
                                         DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dradenor_dev_per_unsupported)
                .setPositiveButton(R.string.dradenor_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
        return dialog;
    }

    /** The device is low: the user may still go on (confirm) or not (cancel). */
    public static AlertDialog showLowPerUpdate(Activity activity, final OnDialogBtnClickListener listener,
                                               DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dradenor_dev_per_low)
                .setNegativeButton(R.string.dradenor_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancelClick();
                        }
                    }
                })
                .setPositiveButton(R.string.dradenor_dev_per_go_on, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .setOnDismissListener(dismissListener)
                .create();
        dialog.show();
        return dialog;
    }
}
