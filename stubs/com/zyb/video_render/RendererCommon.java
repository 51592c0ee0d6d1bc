// Stand-in for the maker's video render library (com.zyb.video_render.RendererCommon): how a
// picture is scaled into its view.
package com.zyb.video_render;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }
}
