package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.List;

/**
 * Shows a list of choices (an action sheet) and reports the chosen index. One dialog at a time:
 * showing a new list closes the previous one.
 */
public class ListDialogUtil {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private Dialog dialog;

    public Dialog showListDialog(Activity activity, List<String> items, final OnItemClickListener listener) {
        dismissDialog();
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return null;
        }
        CharSequence[] labels = items.toArray(new CharSequence[0]);
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels, (d, which) -> {
                    if (listener != null) {
                        listener.onItemClick(which);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
            dialog = null;
        }
    }
}
