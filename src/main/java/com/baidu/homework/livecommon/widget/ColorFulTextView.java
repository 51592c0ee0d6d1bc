package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can paint its text with a vertical two-colour gradient (top colour to bottom
 * colour), used for privilege-styled chat names.
 */
public class ColorFulTextView extends TextView {

    /** The gradient's two colours. */
    public static class ColorStyle {
        public final int topColor;
        public final int bottomColor;

        public ColorStyle(int topColor, int bottomColor) {
            this.topColor = topColor;
            this.bottomColor = bottomColor;
        }

        /**
         * Colours as "#RRGGBB"/"#AARRGGBB" (a missing '#' is added). Returns null when either is
         * empty or cannot be parsed.
         */
        public static ColorStyle create(String topColor, String bottomColor) {
            Integer top = parse(topColor);
            Integer bottom = parse(bottomColor);
            if (top == null || bottom == null) {
                return null;
            }
            return new ColorStyle(top, bottom);
        }

        private static Integer parse(String color) {
            if (TextUtils.isEmpty(color)) {
                return null;
            }
            String c = color.trim();
            if (!c.startsWith("#")) {
                c = "#" + c;
            }
            try {
                return Color.parseColor(c);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private ColorStyle colorStyle;
    private boolean colorFulEnable;

    public ColorFulTextView(Context context) {
        super(context);
    }

    public ColorFulTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorFulTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorFul(ColorStyle colorStyle) {
        this.colorStyle = colorStyle;
        applyShader();
    }

    public void setColorFulEnable(boolean enable) {
        this.colorFulEnable = enable;
        applyShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShader();
    }

    private void applyShader() {
        if (colorFulEnable && colorStyle != null) {
            float height = getHeight() > 0 ? getHeight() : getTextSize();
            getPaint().setShader(new LinearGradient(0, 0, 0, height, colorStyle.topColor,
                    colorStyle.bottomColor, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        invalidate();
    }
}
