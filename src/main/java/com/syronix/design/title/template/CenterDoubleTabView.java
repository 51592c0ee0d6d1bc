package com.syronix.design.title.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Two tabs side by side in the middle of a title bar, each with a text and a message dot. A line
 * under the chosen tab marks it; slideLeftLayout and slideRightLayout move the mark. Taps are
 * reported as left or right.
 */
public class CenterDoubleTabView extends LinearLayout {
    private static final int COLOR_CHOSEN = Color.parseColor("#FF141414");
    private static final int COLOR_OTHER = Color.parseColor("#FF999999");

    /** Told which tab was tapped. */
    public interface ITabClickCallBack {
        void onLeftTabClick(View view);

        void onRightTabClick(View view);
    }

    private final RelativeLayout leftButton;
    private final RelativeLayout rightButton;
    private final TextView leftText;
    private final TextView rightText;
    private final View leftMessageDot;
    private final View rightMessageDot;
    private final View leftLine;
    private final View rightLine;
    private ITabClickCallBack callBack;

    public CenterDoubleTabView(Context context, String leftTitle, String rightTitle) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        leftText = text(context, leftTitle);
        rightText = text(context, rightTitle);
        leftMessageDot = dot(context);
        rightMessageDot = dot(context);
        leftLine = line(context);
        rightLine = line(context);
        leftButton = tab(context, leftText, leftMessageDot, leftLine);
        rightButton = tab(context, rightText, rightMessageDot, rightLine);
        addView(leftButton);
        addView(rightButton);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onLeftTabClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onRightTabClick(v);
                }
            }
        });
        slideLeftLayout();
    }

    public void setITabClickCallBack(ITabClickCallBack callBack) {
        this.callBack = callBack;
    }

    /** Marks the left tab as chosen. */
    public void slideLeftLayout() {
        mark(true);
    }

    /** Marks the right tab as chosen. */
    public void slideRightLayout() {
        mark(false);
    }

    public RelativeLayout getLeftButton() {
        return leftButton;
    }

    public RelativeLayout getRightButton() {
        return rightButton;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public View getLeftMessageDot() {
        return leftMessageDot;
    }

    public View getRightMessageDot() {
        return rightMessageDot;
    }

    private void mark(boolean left) {
        leftText.setTextColor(left ? COLOR_CHOSEN : COLOR_OTHER);
        rightText.setTextColor(left ? COLOR_OTHER : COLOR_CHOSEN);
        leftText.setSelected(left);
        rightText.setSelected(!left);
        leftLine.setVisibility(left ? VISIBLE : INVISIBLE);
        rightLine.setVisibility(left ? INVISIBLE : VISIBLE);
    }

    private RelativeLayout tab(Context context, TextView text, View dot, View line) {
        RelativeLayout tab = new RelativeLayout(context);
        tab.setLayoutParams(new LayoutParams(dp(88), ViewGroup.LayoutParams.MATCH_PARENT));
        text.setId(View.generateViewId());
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(text, textParams);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dp(6), dp(6));
        dotParams.addRule(RelativeLayout.END_OF, text.getId());
        dotParams.addRule(RelativeLayout.ALIGN_TOP, text.getId());
        tab.addView(dot, dotParams);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(dp(20), dp(3));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.bottomMargin = dp(4);
        tab.addView(line, lineParams);
        return tab;
    }

    private TextView text(Context context, String title) {
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        text.setSingleLine(true);
        return text;
    }

    private View dot(Context context) {
        View dot = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.parseColor("#FFFF3B30"));
        dot.setBackground(red);
        dot.setVisibility(GONE);
        return dot;
    }

    private View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#FFFF6A00"));
        return line;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
