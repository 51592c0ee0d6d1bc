// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.engine_stream.SurfaceMode): the surfaces
// a stream is drawn on, with the part of the picture each one shows.
package com.dradenor.zms.engine_stream;

import android.view.Surface;

public class SurfaceMode {
    public Surface surface;
    public int x;
    public int y;
    public int with;
    public int hight;
    public int scaleType;
    public Surface surface_second;
    public int x_second;
    public int y_second;
    public int with_second;
    public int hight_second;
    public int scaleType_second;
    public boolean alpha;
    public boolean enableWaterMark;
    public long uid;
    public String tag_id;
}
