package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class MathVideoMicLcsBean implements Serializable {
    public String streamId = "";
    public long studentUid;
    public String studentName = "";
    public int videoStatus;
    public int audieStatus;
    public int score;
}
