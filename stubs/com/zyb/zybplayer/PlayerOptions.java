// Stand-in for the maker's video player SDK (com.zyb.zybplayer.PlayerOptions): how one video is
// played; the start position is in seconds.
package com.zyb.zybplayer;

public class PlayerOptions {
    private boolean clock;
    private boolean live;
    private boolean mediaCodecUsable;
    private String tag;
    private String liveRoomId;
    private int startPos;

    public void setClock(boolean clock) {
        this.clock = clock;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setMediaCodecUsable(boolean usable) {
        this.mediaCodecUsable = usable;
    }

    public boolean getMediaCodecUsable() {
        return mediaCodecUsable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public int getStartPos() {
        return startPos;
    }
}
