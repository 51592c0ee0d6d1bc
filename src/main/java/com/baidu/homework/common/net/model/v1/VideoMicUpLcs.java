package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class VideoMicUpLcs implements Serializable {
    public String streamId = "";
    public long studentUid;
    public String nickName = "";
    public int videostatus;
    public int audiostatus;
    public int score;
    public long interacId;
    public String sessionId = "";
}
