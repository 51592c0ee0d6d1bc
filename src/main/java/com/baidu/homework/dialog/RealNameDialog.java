package com.baidu.homework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.dialog.DialogButtonListener;

/**
 * Lets the user type their real name (up to MAX_LENGTH characters): the right (positive) button
 * hands the text typed to its listener, the left (negative) one calls its listener.
 */
public class RealNameDialog extends Dialog {
    public static final int MAX_LENGTH = 8;

    public static class Builder {
        private final Context context;
        private String positiveText;
        private String negativeText;
        private DialogButtonListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogButtonListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public RealNameDialog build() {
            return new RealNameDialog(this);
        }
    }

    private final EditText input;

    protected RealNameDialog(Builder builder) {
        super(builder.context);
        Context context = getContext();
        LinearLayout root = column(context);
        root.addView(text(context, "填写真实姓名", 18, Color.BLACK));
        input = new EditText(context);
        input.setHint("请输入2-8个字的姓名");
        input.setSingleLine(true);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = buttonRow(context);
        if (builder.negativeText != null) {
            Button negative = button(context, builder.negativeText);
            negative.setOnClickListener(v -> {
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            });
            buttons.addView(negative);
        }
        if (builder.positiveText != null) {
            Button positive = button(context, builder.positiveText);
            positive.setOnClickListener(v -> {
                if (builder.positiveListener != null) {
                    builder.positiveListener.onButtonClick(this, DialogInterface.BUTTON_POSITIVE, getInputText());
                } else {
                    dismiss();
                }
            });
            buttons.addView(positive);
        }
        root.addView(buttons);
        setContentView(root);
    }

    /** The name typed, trimmed. */
    public String getInputText() {
        return input.getText().toString().trim();
    }

    static LinearLayout column(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = RealNameGuideDialog.dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        return root;
    }

    static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = RealNameGuideDialog.dp(context, 8);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    static LinearLayout buttonRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        return row;
    }

    static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
