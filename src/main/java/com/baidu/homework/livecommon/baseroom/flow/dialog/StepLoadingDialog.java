package com.baidu.homework.livecommon.baseroom.flow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The one "entering the classroom" loading dialog that the entry steps show and dismiss. Showing
 * it again over another activity replaces the previous one.
 */
public class StepLoadingDialog {
    private static final StepLoadingDialog INSTANCE = new StepLoadingDialog();
    private Dialog dialog;

    public static StepLoadingDialog get() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("正在进入教室...");
        content.addView(text);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone with its activity
            }
            dialog = null;
        }
    }
}
