package com.syronix.design.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen's title bar: a back button at the left, the title in the middle, optional image buttons
 * at the right and a line at the bottom. Taps are reported with their kind.
 */
public class CommonTitleBar extends RelativeLayout {
    /** The kind of a tap on the back button. */
    public static final int TYPE_LEFT = 81;
    /** The kind of a tap on the title. */
    public static final int TYPE_TITLE = 82;
    /** The kind of a tap on a right button; the button's index is added. */
    public static final int TYPE_RIGHT = 83;

    private final TextView leftButton;
    private final TextView titleText;
    private final LinearLayout rightLayout;
    private final View lineView;
    private TitleBarClickListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        setBackgroundColor(Color.WHITE);

        leftButton = new TextView(context);
        leftButton.setText("<");
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        leftButton.setTextColor(Color.parseColor("#FF333333"));
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setContentDescription("返回");
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v, TYPE_LEFT);
            }
        });

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#FF333333"));
        titleText.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                report(v, TYPE_TITLE);
            }
        });

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightLayout, rightParams);

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lineParams);
    }

    public void setTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public View getLeftButton() {
        return leftButton;
    }

    public View getLineView() {
        return lineView;
    }

    /**
     * Puts one image button per drawable at the right, replacing those there before.
     */
    public RightButtons setRightArrayButton(int[] drawableIds) {
        rightLayout.removeAllViews();
        List<View> buttons = new ArrayList<>();
        for (int i = 0; drawableIds != null && i < drawableIds.length; i++) {
            final int index = i;
            ImageView button = new ImageView(getContext());
            button.setImageResource(drawableIds[i]);
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(v, TYPE_RIGHT + index);
                }
            });
            rightLayout.addView(button, new LinearLayout.LayoutParams(dp(48), dp(48)));
            buttons.add(button);
        }
        return new RightButtons(buttons);
    }

    private void report(View view, int type) {
        if (listener != null) {
            listener.onTitleBarClick(view, type);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public interface TitleBarClickListener {
        void onTitleBarClick(View view, int type);
    }

    /**
     * The right buttons of the bar, in order.
     */
    public static final class RightButtons {
        private final List<View> buttons;

        RightButtons(List<View> buttons) {
            this.buttons = buttons;
        }

        public View getFirstButton() {
            return buttons.isEmpty() ? null : buttons.get(0);
        }
    }
}
