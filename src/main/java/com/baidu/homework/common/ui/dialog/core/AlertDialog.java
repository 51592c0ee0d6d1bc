package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/** The app's alert dialog: its content is an AlertController's, changed by an optional modifier. */
public class AlertDialog extends Dialog {
    private final AlertController controller;

    public AlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller = new AlertController(context);
        controller.contentView.setTag(com.baidu.homework.R.id.container, this);
        FrameLayout frame = new FrameLayout(context);
        // The frame is the dialog's sheet: callers that paint a bottom sheet look it up as design_bottom_sheet.
        frame.setId(com.baidu.homework.R.id.design_bottom_sheet);
        int margin = AlertController.dp(context, 32);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        frame.addView(controller.contentView, params);
        setContentView(frame);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public AlertController getController() {
        return controller;
    }

    /** Applies the modifier to the content; call before show. */
    public void applyModifier(BaseDialogModifier modifier) {
        if (modifier != null) {
            modifier.modify(controller, controller.contentView);
        }
    }

    /** Sets the window size in pixels; 0 keeps the default. */
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window != null && (width > 0 || height > 0)) {
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Builds an AlertDialog with the framework builder's calls. */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The negative button stands left, the positive one right. */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            AlertController c = dialog.getController();
            c.setTitle(title);
            c.setMessage(message);
            c.setView(view);
            c.setButtons(negativeText, v -> {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            }, positiveText, v -> {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
