package spantext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each append adds a piece, and color or setStyle style the
 * piece appended last.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;
    private int end;

    public SpanTextBuilder append(CharSequence text) {
        start = builder.length();
        builder.append(text == null ? "" : text);
        end = builder.length();
        return this;
    }

    /** Colours the last piece's text. */
    public SpanTextBuilder color(int color) {
        if (end > start) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Draws the last piece on a rounded background: its colours, corner radius and padding in px. */
    public SpanTextBuilder setStyle(int backgroundColor, int textColor, int cornerRadius, int padding) {
        if (end > start) {
            builder.setSpan(new BoxSpan(backgroundColor, textColor, cornerRadius, padding), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

    /** Shows the text built so far in the view. */
    public void applyTo(Context context, TextView view) {
        if (view != null) {
            view.setText(builder);
        }
    }

    public void apply(Context context, TextView view) {
        applyTo(context, view);
    }

    /** Text on a rounded rectangle with padding on every side. */
    static final class BoxSpan extends ReplacementSpan {
        private final int backgroundColor;
        private final int textColor;
        private final int radius;
        private final int padding;

        BoxSpan(int backgroundColor, int textColor, int radius, int padding) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.radius = radius;
            this.padding = padding;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end)) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int oldColor = paint.getColor();
            float width = paint.measureText(text, start, end) + 2 * padding;
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setColor(textColor);
            canvas.drawText(text, start, end, x + padding, y, paint);
            paint.setColor(oldColor);
        }
    }
}
