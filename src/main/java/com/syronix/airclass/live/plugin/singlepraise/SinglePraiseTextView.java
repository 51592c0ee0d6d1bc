/*
 * TextView that shifts its canvas before the normal draw, so the text and a left or right compound
 * drawable are centered as one block; the constructors only pass through to TextView.
 */
package com.syronix.airclass.live.plugin.singlepraise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SinglePraiseTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SinglePraiseTextView(Context context) {
        super(context);
    }

    public SinglePraiseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePraiseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Centers the text together with its left or right compound drawable.
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 20750, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable dl = null;
        Drawable dr = null;
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right
        // drawable and a left one wins when both are set.
        if (compoundDrawables.length > 0) {
            dl = compoundDrawables[0];
            if (compoundDrawables[2] != null) {
                dr = compoundDrawables[2];
            }
            if (dl != null || dr != null) {
                // Content width is text width plus drawable padding plus drawable width; with text
                // 100, padding 8, drawable 24 and view width 200, the shift is (200 - 132) / 2 =
                // 34.
                float left = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding();
                if (dl != null) {
                    left += dl.getIntrinsicWidth();
                } else {
                    // With only a right drawable, right padding becomes the leftover width, so
                    // TextView draws that drawable just after the text instead of at the view's
                    // edge.
                    left += dr.getIntrinsicWidth();
                    setPadding(0, 0, (int) (getWidth() - left), 0);
                }
                // Clamped at zero so content wider than the view is never shifted left.
                canvas.translate(Math.max((getWidth() - left) / 2.0f, 0.0f), 0.0f);
            }
        }
        super.onDraw(canvas);
    }
}
