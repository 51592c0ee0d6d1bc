/*
 * Builds a dialog with a title and up to two buttons from an inflated layout. The nested builder
 * collects the title, the button texts and their listeners through chained setters. create() turns
 * that state into an EvaluateDialog: a button whose text was never set is hidden, and a button
 * with a listener forwards clicks to it with the dialog and the matching DialogInterface button
 * constant. The setters must run before create(), which reads the fields once and does not show
 * the dialog.
 */
package com.baidu.homework.activity.live.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lingsixing.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Plain Dialog subclass whose only addition is the themed constructor; the nested builder supplies
 * all of its content.
 */
public class EvaluateDialog extends Dialog {
    public EvaluateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each setter stores its arguments and returns the builder so calls can be chained; calling
     * the same setter again overwrites the earlier values.
     */
    public static class EvaluateDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public EvaluateDialogBuilder(Context context) {
            this.context = context;
        }

        public EvaluateDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * OnClickListener here resolves to DialogInterface.OnClickListener, inherited through
         * Dialog; a null text hides the button in create() even when a listener is given.
         */
        public EvaluateDialogBuilder setPositiveButton(String text,
                                                   OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public EvaluateDialogBuilder setNegativeButton(String text,
                                                   OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public EvaluateDialog create() {
            // When PatchProxy reports the call as supported, its result is returned in place of
            // the dialog built below.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1903,
                    new Class[0], EvaluateDialog.class);
            if (result.isSupported) {
                return (EvaluateDialog) result.result;
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The number is the theme resource id handed to the Dialog constructor.
            final EvaluateDialog dialog = new EvaluateDialog(context, 2131886358);
            View layout = inflater.inflate(2131559166, null);
            // The content width fills the window and its height wraps the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.ll_popup_common_fill_ok)).setText(positiveText);
                // A button with text but no listener still shows, but no click handler is attached
                // to it here.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.ll_popup_common_fill_ok)).setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View v) {
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1904,
                                    new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The dialog is not dismissed here, so the caller's listener decides
                            // whether to close it.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.ll_popup_common_fill_ok).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.ll_popup_common_fill_cancel)).setText(
                        negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.ll_popup_common_fill_cancel)).setOnClickListener(
                            new View.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void onClick(View v) {
                                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1905,
                                            new Class[]{View.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.ll_popup_common_fill_cancel).setVisibility(
                        View.GONE);
            }
            // The dialog is returned unshown, so the caller must call show() on it.
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
