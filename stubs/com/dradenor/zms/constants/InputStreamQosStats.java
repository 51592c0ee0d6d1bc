// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.InputStreamQosStats): the
// quality figures of a pulled stream.
package com.dradenor.zms.constants;

public class InputStreamQosStats {
    public int rtt;
    public int quality;
    public int videoBitrate;
    public int audioBitrate;
    public int videoPktLosts;
    public int audioPktLosts;
    public int audioLevel;
    public int vrecFps;
    public int vdecFps;
    public int vrndFps;
}
