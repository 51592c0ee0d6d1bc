package com.syronix.player.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that a player draws its video into.
 */
public class UnionPlayerView extends FrameLayout {
    public UnionPlayerView(Context context) {
        this(context, null);
    }

    public UnionPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
