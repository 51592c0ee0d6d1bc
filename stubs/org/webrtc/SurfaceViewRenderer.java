// Stand-in for WebRTC's video view (org.webrtc.SurfaceViewRenderer): a plain stand-in that lets the
// app's code run; it is a surface that no video is drawn on.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Frees the renderer; nothing was drawn, so nothing is held. */
    public void release() {
    }

    public void EnableBorder() {
    }

    public void setFullscreen(boolean fullscreen) {
    }
}
