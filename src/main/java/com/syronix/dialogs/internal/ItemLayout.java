package com.syronix.dialogs.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * A dialog row whose content is aligned to the start, centre or end.
 */
public class ItemLayout extends LinearLayout {
    public enum ItemAlignment {
        START(Gravity.START), CENTER(Gravity.CENTER_HORIZONTAL), END(Gravity.END);

        private final int gravity;

        ItemAlignment(int gravity) {
            this.gravity = gravity;
        }
    }

    public ItemLayout(Context context) {
        this(context, null);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
