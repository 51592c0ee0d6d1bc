package com.syronix.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips bubble: a small triangle on top that points at the anchor, and the text in a rounded box
 * under it. Style 1 is a dark bubble, any other style the orange one. The triangle stands at the
 * left, in the middle or at the right (setTrigonGravity), moved by the tag offset in pixels.
 */
public class UxcTipsView extends LinearLayout {
    public static final int STYLE_DARK = 1;

    private final TrigonView trigon;
    private final TextView contentView;
    private int trigonGravity = Gravity.CENTER_HORIZONTAL;
    private int tipsTagOffset;

    public UxcTipsView(Context context, int style) {
        super(context);
        setOrientation(VERTICAL);
        int color = style == STYLE_DARK ? Color.parseColor("#E6222222") : Color.parseColor("#FFFF6A00");
        trigon = new TrigonView(context, color);
        addView(trigon, new LayoutParams(dp(12), dp(6)));

        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setPadding(dp(10), dp(6), dp(10), dp(6));
        GradientDrawable box = new GradientDrawable();
        box.setColor(color);
        box.setCornerRadius(dp(6));
        contentView.setBackground(box);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeTrigon();
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /** Gravity.LEFT, Gravity.RIGHT or (otherwise) the middle. */
    public void setTrigonGravity(int gravity) {
        this.trigonGravity = gravity;
        placeTrigon();
    }

    public void setTipsTagOffset(int offset) {
        this.tipsTagOffset = offset;
        placeTrigon();
    }

    private void placeTrigon() {
        LayoutParams params = (LayoutParams) trigon.getLayoutParams();
        int horizontal = trigonGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT || horizontal == Gravity.START) {
            params.gravity = Gravity.START;
            params.leftMargin = dp(12) + tipsTagOffset;
            params.rightMargin = 0;
        } else if (horizontal == Gravity.RIGHT || horizontal == Gravity.END) {
            params.gravity = Gravity.END;
            params.rightMargin = dp(12) + tipsTagOffset;
            params.leftMargin = 0;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.leftMargin = tipsTagOffset;
            params.rightMargin = 0;
        }
        trigon.setLayoutParams(params);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The triangle that points up at the anchor. */
    private static class TrigonView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        TrigonView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
