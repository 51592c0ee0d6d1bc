package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class PlaybackInfo implements Serializable {
    public int liveStage;
    public String liveRoomId = "";
    public String videoId = "";
    public String videoUrl = "";
    public int avatarHeight;
    public int avatarWidth;
    public String fileName = "";
    public int hardDecodeSwitch;
    public boolean is3Screen;
    public boolean isEncryption;
    public String resolutionType = "";
    public M3u8Info m3u8Info = new M3u8Info();
    public String liveRoomName = "";
    public List<UrlItem> url = new ArrayList<>();
    public int videoType;
    public long videoSize;

    public static class M3u8Info implements Serializable {
        public String videoPlayKey = "";
    }
}
