// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.StreamVideoRender): where a
// stream's picture is drawn.
package com.dradenor.zms.engine_stream;

import android.view.Surface;

public class StreamVideoRender {
    final SurfaceMode mode;
    final Surface surface;

    StreamVideoRender(SurfaceMode mode, Surface surface) {
        this.mode = mode;
        this.surface = surface;
    }
}
