package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.base.KeyValuePair;
import com.baidu.homework.common.ui.dialog.core.AlertDialog;
import com.baidu.homework.common.ui.dialog.core.BaseDialogModifier;
import com.baidu.homework.common.ui.dialog.core.DialogModifier;

import java.util.List;

/**
 * The app's dialogs and toasts. One DialogUtil holds at most one message dialog (showDialog,
 * closed by dismissDialog), one view dialog (viewDialog, showViewDialog, showListDialog, closed by
 * dismissViewDialog) and one waiting dialog.
 */
public class DialogUtil {
    public interface ButtonClickListener {
        void OnLeftButtonClick();

        void OnRightButtonClick();
    }

    public interface ListItemClickListener {
        void onItemClick(int which);
    }

    /** Chained set-up of a dialog around a custom view. */
    public static class ViewDialogBuilder extends BaseDialogBuilder<ViewDialogBuilder> {
        private View view;

        public ViewDialogBuilder(DialogUtil dialogUtil, Activity activity) {
            super(dialogUtil, activity, 0);
        }

        public ViewDialogBuilder view(View view) {
            this.view = view;
            return this;
        }

        @Override
        public AlertDialog show() {
            return dialogUtil.viewDialog(mActivity, titleText == null ? null : titleText.toString(), leftButtonText,
                    rightButtonText, clickListener, view, cancelable, isCanceledOnTouchOutside, null, modifier,
                    true, true, width, height, null);
        }
    }

    private AlertDialog dialog;
    private AlertDialog viewDialog;
    private AlertDialog waitingDialog;
    private boolean useSkin = true;

    public static void showToast(CharSequence text) {
        showToast(AppInitializer.getApplication(), text == null ? null : text.toString(), false);
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(Context context, String text, int duration) {
        showToast(context, text, duration == Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text, boolean longShow) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text,
                longShow ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textId, boolean longShow) {
        showToast(context, context.getString(textId), longShow);
    }

    /** textId 0 shows text. */
    public static void showToast(Context context, int textId, String text, boolean longShow) {
        showToast(context, textId != 0 ? context.getString(textId) : text, longShow);
    }

    /** Whether dialogs follow the app's skin; the app has one skin. */
    public void setUseSkin(boolean useSkin) {
        this.useSkin = useSkin;
    }

    public MessageDialogBuilder messageDialog(Activity activity) {
        return new MessageDialogBuilder(this, activity, 0);
    }

    public ViewDialogBuilder viewDialog(Activity activity) {
        return new ViewDialogBuilder(this, activity);
    }

    // ---- message dialogs ----

    public void showDialog(Activity activity, String leftText, String rightText, ButtonClickListener listener,
                           CharSequence message) {
        showDialog(activity, null, leftText, rightText, listener, message);
    }

    public void showDialog(Activity activity, String title, String leftText, String rightText,
                           ButtonClickListener listener, CharSequence message) {
        showDialog(activity, title, leftText, rightText, listener, message, true, true, null, null);
    }

    public void showDialog(Activity activity, String title, String leftText, String rightText,
                           ButtonClickListener listener, CharSequence message, boolean cancelable,
                           boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        showDialog(activity, title, leftText, rightText, listener, message, cancelable, canceledOnTouchOutside,
                cancelListener, null);
    }

    public void showDialog(Activity activity, String title, String leftText, String rightText,
                           ButtonClickListener listener, CharSequence message, boolean cancelable,
                           boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                           BaseDialogModifier modifier) {
        showDialog(activity, title, leftText, rightText, listener, message, cancelable, canceledOnTouchOutside,
                cancelListener, modifier, true, true);
    }

    /** dismissOnLeft / dismissOnRight: whether a click on that button closes the dialog itself. */
    public void showDialog(Activity activity, String title, String leftText, String rightText,
                           ButtonClickListener listener, CharSequence message, boolean cancelable,
                           boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                           BaseDialogModifier modifier, boolean dismissOnLeft, boolean dismissOnRight) {
        showMessageDialog(activity, title, leftText, rightText, listener, null, message, cancelable,
                canceledOnTouchOutside, cancelListener, modifier, dismissOnLeft, dismissOnRight, 0, 0, null);
    }

    /** The same dialog as showDialog. */
    public void createDialog(Activity activity, String title, String leftText, String rightText,
                             ButtonClickListener listener, CharSequence message) {
        showDialog(activity, title, leftText, rightText, listener, message);
    }

    /** A message dialog that follows the screen's orientation, like showDialog. */
    public void showOrientDialog(Activity activity, String title, String leftText, String rightText,
                                 ButtonClickListener listener, CharSequence message) {
        showDialog(activity, title, leftText, rightText, listener, message);
    }

    public void showOrientDialog(Activity activity, String title, String leftText, String rightText,
                                 ButtonClickListener listener, CharSequence message, boolean cancelable,
                                 boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        showDialog(activity, title, leftText, rightText, listener, message, cancelable, canceledOnTouchOutside,
                cancelListener, null);
    }

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        dismiss(dialog);
        dialog = null;
    }

    // ---- view dialogs ----

    public void showViewDialog(Activity activity, String title, String leftText, String rightText,
                               ButtonClickListener listener, View view) {
        viewDialog(activity, title, leftText, rightText, listener, view, true, true, null, null, true, true, 0, 0, null);
    }

    public AlertDialog viewDialog(Activity activity, String title, String leftText, String rightText,
                                  ButtonClickListener listener, View view, boolean cancelable,
                                  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                  BaseDialogModifier modifier, boolean dismissOnLeft, boolean dismissOnRight,
                                  int width, int height, DialogInterface.OnDismissListener dismissListener) {
        dismissViewDialog();
        viewDialog = buildDialog(activity, title, leftText, rightText, listener, view, null, cancelable,
                canceledOnTouchOutside, cancelListener, modifier, dismissOnLeft, dismissOnRight, width, height,
                dismissListener);
        return viewDialog;
    }

    /** A list of the items' values; a click hands its index to the listener. */
    public void showListDialog(Activity activity, String title, List<? extends KeyValuePair<?, String>> items,
                               final ListItemClickListener listener, DialogInterface.OnCancelListener cancelListener,
                               DialogModifier modifier) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(items.get(i).getValue()
                    + (modifier == null || modifier.isListNavigate() ? "  >" : ""));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(pad, pad, pad, pad);
            final int which = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(which);
                }
            });
            list.addView(item);
        }
        viewDialog(activity, title, null, null, null, list, true, true, cancelListener, modifier, true, true, 0, 0, null);
    }

    public boolean isShowViewDialog() {
        return viewDialog != null && viewDialog.isShowing();
    }

    public void dismissViewDialog() {
        dismiss(viewDialog);
        viewDialog = null;
    }

    // ---- waiting dialog ----

    public void showWaitingDialog(Activity activity, String message) {
        showWaitingDialog(activity, null, message, true, false, null);
    }

    public void showWaitingDialog(Activity activity, String message, boolean cancelable) {
        showWaitingDialog(activity, null, message, cancelable, false, null);
    }

    public void showWaitingDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        showWaitingDialog(activity, null, message, true, false, cancelListener);
    }

    public void showWaitingDialog(Activity activity, String title, String message, boolean cancelable,
                                  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        dismissWaitingDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.parseColor("#333333"));
        row.addView(text);
        waitingDialog = new AlertDialog(activity);
        waitingDialog.getController().setTitle(title);
        waitingDialog.getController().setMessage(null);
        waitingDialog.getController().setView(row);
        waitingDialog.getController().setButtons(null, null, null, null);
        waitingDialog.setCancelable(cancelable);
        waitingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        waitingDialog.setOnCancelListener(cancelListener);
        waitingDialog.show();
    }

    public boolean isShowWaitingDialog() {
        return waitingDialog != null && waitingDialog.isShowing();
    }

    public void dismissWaitingDialog() {
        dismiss(waitingDialog);
        waitingDialog = null;
    }

    private static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone with its activity
            }
        }
    }

    AlertDialog showMessageDialog(Activity activity, String title, String leftText, String rightText,
                                  ButtonClickListener listener, View view, CharSequence message, boolean cancelable,
                                  boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                                  BaseDialogModifier modifier, boolean dismissOnLeft, boolean dismissOnRight,
                                  int width, int height, DialogInterface.OnDismissListener dismissListener) {
        dismissDialog();
        dialog = buildDialog(activity, title, leftText, rightText, listener, view, message, cancelable,
                canceledOnTouchOutside, cancelListener, modifier, dismissOnLeft, dismissOnRight, width, height,
                dismissListener);
        return dialog;
    }

    AlertDialog buildDialog(Activity activity, String title, String leftText, String rightText,
                            final ButtonClickListener listener, View view, CharSequence message, boolean cancelable,
                            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener,
                            BaseDialogModifier modifier, final boolean dismissOnLeft, final boolean dismissOnRight,
                            int width, int height, DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final AlertDialog alert = new AlertDialog(activity);
        alert.getController().setTitle(title);
        alert.getController().setMessage(message);
        alert.getController().setView(view);
        alert.getController().setButtons(leftText, v -> {
            if (dismissOnLeft) {
                alert.dismiss();
            }
            if (listener != null) {
                listener.OnLeftButtonClick();
            }
        }, rightText, v -> {
            if (dismissOnRight) {
                alert.dismiss();
            }
            if (listener != null) {
                listener.OnRightButtonClick();
            }
        });
        alert.setCancelable(cancelable);
        alert.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alert.setOnCancelListener(cancelListener);
        alert.setOnDismissListener(dismissListener);
        alert.applyModifier(modifier);
        alert.show();
        alert.setSize(width, height);
        return alert;
    }
}
