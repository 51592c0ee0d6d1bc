/*
 * Wraps a two-button confirm dialog built from a fixed layout. createDialog must run first: it
 * inflates the layout, binds the title, subtitle and button views, and creates the Dialog.
 * setContent then stores the texts and refreshes those views, and show displays the dialog if the
 * activity is still usable. Either button calls the registered DialogListener, if there is one,
 * and then dismisses. Calling createDialog again discards the previous dialog and its view
 * bindings.
 */
package telberel;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Log;

import java.lang.ref.WeakReference;

import app.slice.preload.CacheCleanHelper.DialogListener;
import com.baidu.homework.R;

public class ConfirmDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly; show returns early once the activity has been collected or is finishing.
     */
    private WeakReference<Activity> activityRef;
    private Dialog dialog;
    /**
     * May be null; the click handlers check it before calling it.
     */
    private DialogListener listener;
    private TextView titleView;
    private TextView subtitleView;
    private FrameLayout container;
    private LinearLayout contentLayout;

    private TextView cancelButton;
    private TextView confirmButton;
    private View divider;

    private String message;
    private String confirmText;
    private String subtitle;
    private String cancelText;

    private Log log = new Log(getClass(), true);

    public void createDialog(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 21346, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activityRef = new WeakReference<>(activity);

        Activity activity1 = activityRef.get();
        if (activity1 == null) {
            return;
        }

        // An older dialog still on screen is dismissed before its reference is dropped, so it is
        // not left showing with no way to close it from here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;

        View view = activity1.getLayoutInflater().inflate(R.layout.live_popup_confirm_dialog_layout, null);
        bindViews(view);

        dialog = new Dialog(activity, R.style.Common_Dialog_MaterialDesign);
        dialog.setContentView(view);
        // A tap outside closes the dialog without calling the listener, since only the two buttons
        // call it.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 绑定视图并初始化事件。
     *
     * @param view 根视图。
     */
    private void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 21347, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        titleView = view.findViewById(R.id.classpop_window_text);
        subtitleView = view.findViewById(R.id.pop_window_subtitle);
        container = view.findViewById(R.id.popup_window_content_container);

        contentLayout = view.findViewById(R.id.window_cancel_confirm_layout);
        cancelButton = view.findViewById(R.id.popup_window_cancel_text);
        confirmButton = view.findViewById(R.id.popup_window_confirm_text);
        divider = view.findViewById(R.id.popup_window_divider);
        // Hidden from the start; refreshViews shows it only for a non-empty subtitle.
        subtitleView.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21356, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != listener) {
                    listener.onCancelClick();
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21357, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != listener) {
                    listener.onConfirmClick();
                }
                dismiss();
            }
        });
    }


    /**
     * 刷新视图。
     */
    private void refreshViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21348, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires bindViews to have run; before createDialog the view fields are null and these
        // calls throw NullPointerException.
        titleView.setText(message);
        // A null or empty message hides the title rather than leaving a blank line above the
        // buttons.
        titleView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }

        // 3按钮
        if (TextUtils.isEmpty(cancelText)) {
            //只显示确定。
            divider.setVisibility(View.GONE);
            // With both texts empty only this branch runs, so cancel is hidden and confirm stays
            // visible with no text.
            cancelButton.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(confirmText)) {
            //只显示取消
            divider.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
        } else {
            // Both texts are present, so the divider between the two buttons is shown.
            divider.setVisibility(View.VISIBLE);
        }

        // init contents
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);

    }


    /**
     * The parameter order puts cancelText before confirmText; the texts are kept in fields and
     * applied to the bound views at once.
     */
    public void setContent(String message, String subtitle, String cancelText, String confirmText) {
        if (PatchProxy.proxy(new Object[]{message, subtitle, cancelText, confirmText}, this, changeQuickRedirect, false, 21349, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.message = message;
        this.subtitle = subtitle;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        refreshViews();
    }


    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21351, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activityRef is set only by createDialog, so calling show before it throws
        // NullPointerException.
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (activity instanceof LiveBaseActivity) {
            // The dialog is not queued while the window is not attached; the caller has to call
            // show again later.
            if (!((LiveBaseActivity) activity).mIsWindowAttach) {
                log.e("弹窗不显示，因为未start");
                return;
            }
        }

        // A dialog that is already showing is closed and shown again rather than left as it is.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Null if createDialog returned early, in which case nothing is shown.
        if (dialog != null) {
            dialog.show();
            log.e("弹窗显示");
        }
    }


    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21353, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when there is no dialog or it is already hidden, so the buttons and other
        // callers can all call it.
        if (dialog != null && dialog.isShowing()) {
            log.e("弹窗关闭");
            dialog.dismiss();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
