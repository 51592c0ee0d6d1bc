package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class PkStageOnActionBean implements Serializable {
    public List<PositionBean> positions = new ArrayList<>();
    public float volume;
    public int mediaType;

    public static class PositionBean implements Serializable {
        public long uid;
    }

    public static class PositionsItem implements Serializable {
    }

    /** mediaType 1 is an audio-only stage, 0 one with video. */
    public boolean isAudioType() {
        return mediaType == 1;
    }
}
