package com.syronix.player.render;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view that a player draws its video into. It keeps the part of itself where the picture
 * goes: the render area's offset and size, in pixels (0 size means the whole view).
 */
public class UnionPlayerView extends FrameLayout {
    private int renderX;
    private int renderY;
    private int renderWidth;
    private int renderHeight;

    public UnionPlayerView(Context context) {
        this(context, null);
    }

    public UnionPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderX(int x) {
        this.renderX = x;
    }

    public void setRenderY(int y) {
        this.renderY = y;
    }

    public void setRenderWith(int width) {
        this.renderWidth = width;
    }

    public void setRenderHeight(int height) {
        this.renderHeight = height;
    }

    public int getRenderX() {
        return renderX;
    }

    public int getRenderY() {
        return renderY;
    }

    public int getRenderWidth() {
        return renderWidth > 0 ? renderWidth : getWidth();
    }

    public int getRenderHeight() {
        return renderHeight > 0 ? renderHeight : getHeight();
    }
}
