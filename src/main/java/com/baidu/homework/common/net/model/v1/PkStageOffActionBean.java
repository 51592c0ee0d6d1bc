package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class PkStageOffActionBean implements Serializable {
    public List<Long> uid = new ArrayList<>();
    public int mediaType;

    public static class UidItem implements Serializable {
    }

    /** mediaType 1 is an audio-only stage, 0 one with video. */
    public boolean isAudioType() {
        return mediaType == 1;
    }
}
