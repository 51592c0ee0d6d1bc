/*
 * Shows a modal waiting dialog with one message, built from a fixed layout and style. The static
 * helpers all funnel into createAndShow, and the shorter ones fill in defaults: not cancelable, no
 * touch-outside cancel and no cancel listener. createAndShow returns null for a finishing
 * activity. Otherwise it returns the dialog at once and shows it on the main thread, posting there
 * when called from another thread. The views are only looked up in onCreate, which runs during the
 * first show, so the message, background and text color are applied after show.
 */
package com.syronix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.lingsixing.R;

public class WaitingDialog extends AlertDialog {
    /**
     * -1 means no override, so applyBackground and applyTextColor leave the layout's own values.
     */
    @DrawableRes
    private int backgroundRes = -1;

    @ColorInt
    private int textColor = -1;

    private LinearLayout container;
    private TextView messageView;

    @SuppressWarnings("all")
    public static WaitingDialog showSimple(Activity activity,  CharSequence message) {
        // Neither the back key nor a touch outside cancels this dialog.
        return showCancelable(activity, message, false);
    }

    public static WaitingDialog showDialog(Activity activity, CharSequence message) {
        return showSimple(activity, message);
    }

    public static WaitingDialog showCancelable(
            Activity activity,
            CharSequence message,
            boolean isCancelable) {

        return showDialog(activity, message, isCancelable, null);
    }

    public static WaitingDialog showDialog(Activity activity,
                                           CharSequence message,
                                           boolean isCancelable,
                                           DialogInterface.OnCancelListener onCancelListener) {

        return createAndShow(activity, message, isCancelable, false, onCancelListener);
    }

    public static WaitingDialog createAndShow(Activity activity,
                                              CharSequence message,
                                              boolean isCancelable,
                                              boolean isCanceledOnTouchOutside,
                                              DialogInterface.OnCancelListener onCancelListener) {
        // No dialog is created for a finishing activity, so callers must handle a null return.
        if (activity.isFinishing()) {
            return null;
        }
        WaitingDialog waitingDialog = new WaitingDialog(activity);
        waitingDialog.setCancelable(isCancelable);
        waitingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        waitingDialog.setOnCancelListener(onCancelListener);
        final WaitingDialog shownDialog = waitingDialog;
        final CharSequence shownMessage = message;
        // show must run first because it triggers onCreate, which fills messageView and container;
        // the later calls would hit null fields otherwise.
        Runnable showAndApply = new Runnable() {
            @Override
            public void run() {
                shownDialog.show();
                shownDialog.setMessage(shownMessage);
                shownDialog.applyBackground();
                shownDialog.applyTextColor();
            }
        };
        // Off the main thread the work is posted, so the returned dialog may not be showing yet
        // when this method returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(showAndApply);
        } else {
            showAndApply.run();
        }
        return waitingDialog;
    }

    private void applyBackground() {
        if (backgroundRes != -1) {
            this.container.setBackgroundResource(backgroundRes);
        }
    }

    private void applyTextColor() {
        if (textColor != -1) {
            this.messageView.setTextColor(textColor);
        }
    }

    @Override
    public void dismiss() {
        // An IllegalArgumentException from the window manager, such as when the dialog's window is
        // no longer attached, is printed instead of crashing the caller.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_widget_dialog);
        this.container = (LinearLayout) findViewById(R.id.containerParent);
        this.messageView = (TextView) findViewById(R.id.content);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null or empty text is ignored, leaving whatever the view already shows.
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }
    }

    public WaitingDialog(Context context) {
        super(context, R.style.DialogCustom_Waiting);
    }

    @Override
    public void show() {
        // Called off the main thread, the real show is posted to the main looper and this call
        // returns before the dialog appears.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler h = new Handler(Looper.getMainLooper());

            h.post(new Runnable() {
                @Override
                public void run() {
                    WaitingDialog.super.show();
                }
            });
            return;
        }
        super.show();
    }
}
