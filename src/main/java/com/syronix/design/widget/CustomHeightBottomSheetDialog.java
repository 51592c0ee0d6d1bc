package com.syronix.design.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A bottom sheet dialog of a set height: the sheet is as tall as its content, but never taller
 * than the given height nor the maximum height.
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {
    private final int height;
    private final int maxHeight;

    public CustomHeightBottomSheetDialog(Context context, int height, int maxHeight) {
        super(context);
        this.height = height;
        this.maxHeight = maxHeight;
    }

    /** The tallest the sheet may be: the smaller of the height and the maximum height that are set. */
    public int getSheetHeight() {
        if (height <= 0) {
            return maxHeight;
        }
        return maxHeight <= 0 ? height : Math.min(height, maxHeight);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        HeightFrame frame = new HeightFrame(getContext(), getSheetHeight());
        if (params == null) {
            frame.addView(view);
        } else {
            frame.addView(view, params);
        }
        super.setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Holds the sheet's content and caps its height. */
    static class HeightFrame extends FrameLayout {
        private final int limit;

        HeightFrame(Context context, int limit) {
            super(context);
            this.limit = limit;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (limit > 0) {
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                int size = MeasureSpec.getSize(heightMeasureSpec);
                int cap = mode == MeasureSpec.UNSPECIFIED ? limit : Math.min(size, limit);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
