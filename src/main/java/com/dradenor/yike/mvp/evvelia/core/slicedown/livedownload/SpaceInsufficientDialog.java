package com.dradenor.yike.mvp.evvelia.core.slicedown.livedownload;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;

/**
 * Tells that the phone has no room for the lesson: a title, a text, the free and the needed space
 * and two buttons (left: cancel, right: confirm).
 */
public class SpaceInsufficientDialog {

    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView spaceView;
    private TextView leftButton;
    private TextView rightButton;
    private OnDialogBtnClickListener listener;

    public void init(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 40, 48, 32);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(32);
        root.setBackground(bg);
        titleView = text(activity, 18, Color.parseColor("#333333"));
        contentView = text(activity, 14, Color.parseColor("#666666"));
        spaceView = text(activity, 12, Color.parseColor("#FF6B3D"));
        root.addView(titleView);
        root.addView(contentView);
        root.addView(spaceView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = button(activity, Color.parseColor("#F2F2F2"), Color.parseColor("#333333"));
        rightButton = button(activity, Color.parseColor("#FFD23D"), Color.parseColor("#333333"));
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        dialog.setContentView(root);
    }

    private static TextView text(Activity activity, int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        return view;
    }

    private static TextView button(Activity activity, int bgColor, int textColor) {
        TextView view = text(activity, 15, textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(48);
        view.setBackground(bg);
        view.setPadding(24, 20, 24, 20);
        return view;
    }

    public void updateAttrs(String title, String content, String btnLeft, String btnRight,
                            String availableStr, String needSpaceStr) {
        if (dialog == null) {
            return;
        }
        titleView.setText(title);
        contentView.setText(content);
        spaceView.setText("可用空间 " + availableStr + " / 需要空间 " + needSpaceStr);
        leftButton.setText(btnLeft);
        rightButton.setText(btnRight);
    }

    public void setListener(OnDialogBtnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
