package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton;

/**
 * Builds the content of an AlertDialog: a title with an optional icon at its right, the message or
 * a custom view, and up to two buttons. Modifiers get it together with the content view to
 * change what they need.
 */
public class AlertController {
    public final View contentView;
    public final TextView titleView;
    public final ImageView rightTitleIcon;
    public final TextView messageView;
    public final FrameLayout customPanel;
    public final CustomDialogButton leftButton;
    public final CustomDialogButton rightButton;

    public AlertController(Context context) {
        int pad = dp(context, 16);
        LinearLayout root = new LinearLayout(context) {
            /**
             * The screens look the message area, its text and the right button up under several names:
             * rl_content or base_dialog_message_layout (or ll_dialog_content, the padded content),
             * the message text tv_message, scrollTextView or common_dialog_message,
             * bt_right, base_dialog_button_right, alert_dialog_button2 or ps_dialog_right_button; the
             * whole card, placed with its margins, is also view_dialog_content.
             */
            @Override
            protected <T extends View> T findViewTraversal(int id) {
                if (id == R.id.base_dialog_message_layout || id == R.id.ll_dialog_content) {
                    return super.findViewTraversal(R.id.rl_content);
                }
                if (id == R.id.scrollTextView || id == R.id.common_dialog_message) {
                    return super.findViewTraversal(R.id.tv_message);
                }
                if (id == R.id.view_dialog_content) {
                    return super.findViewTraversal(R.id.container);
                }
                if (id == R.id.base_dialog_button_right || id == R.id.alert_dialog_button2 || id == R.id.ps_dialog_right_button) {
                    return super.findViewTraversal(R.id.bt_right);
                }
                return super.findViewTraversal(id);
            }
        };
        root.setId(R.id.container);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        root.setBackground(background);
        root.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout content = new RelativeLayout(context);
        content.setId(R.id.rl_content);
        content.setPadding(pad, pad, pad, pad);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setId(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        content.addView(titleView, titleParams);

        rightTitleIcon = new ImageView(context);
        rightTitleIcon.setId(R.id.iv_right_title_icon);
        rightTitleIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(context, 24), dp(context, 24));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.addView(rightTitleIcon, iconParams);

        messageView = new TextView(context);
        messageView.setId(R.id.tv_message);
        messageView.setTextColor(Color.parseColor("#555555"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.BELOW, R.id.tv_title);
        messageParams.topMargin = dp(context, 8);
        content.addView(messageView, messageParams);

        customPanel = new FrameLayout(context);
        customPanel.setId(R.id.fl_custom);
        RelativeLayout.LayoutParams customParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        customParams.addRule(RelativeLayout.BELOW, R.id.tv_message);
        content.addView(customPanel, customParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(pad, 0, pad, pad);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        leftButton = newButton(context, R.id.bt_left, Color.parseColor("#F2F2F2"), Color.parseColor("#333333"));
        rightButton = newButton(context, R.id.bt_right, Color.parseColor("#FF6A21"), Color.WHITE);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, dp(context, 44), 1);
        leftParams.rightMargin = dp(context, 6);
        buttons.addView(leftButton, leftParams);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, dp(context, 44), 1);
        rightParams.leftMargin = dp(context, 6);
        buttons.addView(rightButton, rightParams);
        contentView = root;
    }

    private static CustomDialogButton newButton(Context context, int id, int color, int textColor) {
        CustomDialogButton button = new CustomDialogButton(context);
        button.setId(id);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(dp(context, 22));
        button.setBackground(shape);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        return button;
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setView(View view) {
        customPanel.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customPanel.addView(view);
        }
    }

    /** A button shows only with a text. */
    public void setButtons(CharSequence left, View.OnClickListener onLeft, CharSequence right, View.OnClickListener onRight) {
        leftButton.setText(left);
        leftButton.setVisibility(TextUtils.isEmpty(left) ? View.GONE : View.VISIBLE);
        leftButton.setOnClickListener(onLeft);
        rightButton.setText(right);
        rightButton.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
        rightButton.setOnClickListener(onRight);
        ((View) leftButton.getParent()).setVisibility(TextUtils.isEmpty(left) && TextUtils.isEmpty(right)
                ? View.GONE : View.VISIBLE);
    }

    public void setRightTitleIcon(int resId, View.OnClickListener listener) {
        rightTitleIcon.setImageResource(resId);
        rightTitleIcon.setOnClickListener(listener);
        rightTitleIcon.setVisibility(View.VISIBLE);
    }
}
