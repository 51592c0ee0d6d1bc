package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * A tab-bar icon with the badges the tab bar can put on it: a red dot, a red count bubble and a
 * "new" label, all at the icon's top-right corner. The icon itself is getImageView(); callers set
 * its background.
 */
public class TextViewWithPoint extends FrameLayout {
    protected final ImageView imageView;
    protected final View redPoint;
    protected final TextView numberView;
    protected final TextView newPointView;

    public TextViewWithPoint(Context context) {
        this(context, null);
    }

    public TextViewWithPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = DensityUtil.dp2px(context, 6f);
        setPadding(pad, pad, pad, pad);
        setClipChildren(false);
        setClipToPadding(false);

        int iconSize = getIconSizeDp();
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(DensityUtil.dp2px(context, iconSize), DensityUtil.dp2px(context, iconSize), Gravity.CENTER));

        redPoint = new View(context);
        redPoint.setBackground(oval(Color.parseColor("#FF3A3A")));
        LayoutParams dotLp = new LayoutParams(DensityUtil.dp2px(context, 8f), DensityUtil.dp2px(context, 8f), Gravity.TOP | Gravity.END);
        redPoint.setVisibility(View.GONE);
        addView(redPoint, dotLp);

        numberView = badgeText(context, Color.parseColor("#FF3A3A"));
        addView(numberView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        newPointView = badgeText(context, Color.parseColor("#FF6A00"));
        addView(newPointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Icon edge in dp. */
    protected int getIconSizeDp() {
        return 24;
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    private static TextView badgeText(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        tv.setGravity(Gravity.CENTER);
        int h = DensityUtil.dp2px(context, 3f);
        tv.setPadding(h, 0, h, 0);
        tv.setMinWidth(DensityUtil.dp2px(context, 14f));
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(DensityUtil.dp2px(context, 7f));
        d.setColor(color);
        tv.setBackground(d);
        tv.setVisibility(View.GONE);
        return tv;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setRedPoint(boolean show) {
        redPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the count bubble with count (99+ above 99) or hides it. */
    public void setNumberShow(boolean show, int count) {
        if (show) {
            numberView.setText(count > 99 ? "99+" : String.valueOf(count));
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }
    }

    /** Shows text as the "new" label; empty text hides it. */
    public void setNewPoint(String text) {
        if (TextUtils.isEmpty(text)) {
            newPointView.setVisibility(View.GONE);
        } else {
            newPointView.setText(text);
            newPointView.setVisibility(View.VISIBLE);
        }
    }
}
