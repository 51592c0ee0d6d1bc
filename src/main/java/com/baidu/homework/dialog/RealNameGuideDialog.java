package com.baidu.homework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to give their real name: a message with a left (negative) and a right (positive)
 * button, each calling its listener with the dialog.
 */
public class RealNameGuideDialog extends Dialog {

    public static class Builder {
        private final Context context;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public RealNameGuideDialog build() {
            return new RealNameGuideDialog(this);
        }
    }

    protected RealNameGuideDialog(Builder builder) {
        super(builder.context);
        LinearLayout root = RealNameDialog.column(getContext());
        TextView title = RealNameDialog.text(getContext(), "填写真实姓名", 18, Color.BLACK);
        root.addView(title);
        root.addView(RealNameDialog.text(getContext(), "填写真实姓名，老师才能认出你哦", 14, Color.DKGRAY));
        LinearLayout buttons = RealNameDialog.buttonRow(getContext());
        addButton(buttons, builder.negativeText, builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        addButton(buttons, builder.positiveText, builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
        root.addView(buttons);
        setContentView(root);
    }

    private void addButton(LinearLayout row, String text, DialogInterface.OnClickListener listener, int which) {
        if (text == null) {
            return;
        }
        Button button = RealNameDialog.button(getContext(), text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        row.addView(button);
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
