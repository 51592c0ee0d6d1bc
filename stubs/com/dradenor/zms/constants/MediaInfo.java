// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.constants.MediaInfo): what a media file
// holds.
package com.dradenor.zms.constants;

public class MediaInfo {
    public long duration;
    public String fileExtension;
    public String formatName;
    public int width;
    public int height;
    public float fps;
    public long videoBitRate;
    public int channels;
    public int audioSampleRate;
    public long audioBitRate;

    @Override
    public String toString() {
        return "MediaInfo{duration=" + duration + ", fileExtension=" + fileExtension + ", formatName=" + formatName
                + ", width=" + width + ", height=" + height + ", fps=" + fps + ", videoBitRate=" + videoBitRate
                + ", channels=" + channels + ", audioSampleRate=" + audioSampleRate + ", audioBitRate=" + audioBitRate + "}";
    }
}
