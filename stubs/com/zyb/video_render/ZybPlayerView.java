// Stand-in for the maker's video render library (com.zyb.video_render.ZybPlayerView): the surface
// a player draws into, with the part of the picture it shows. Nothing is drawn.
package com.zyb.video_render;

import android.content.Context;
import android.view.SurfaceView;

public class ZybPlayerView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int renderX;
    private int renderY;
    private int renderWidth;
    private int renderHeight;

    public ZybPlayerView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        scalingType = type;
    }

    public void setRenderX(int x) {
        renderX = x;
    }

    public void setRenderY(int y) {
        renderY = y;
    }

    public void setRenderWith(int width) {
        renderWidth = width;
    }

    public void setRenderHeight(int height) {
        renderHeight = height;
    }

    public void release() {
    }
}
