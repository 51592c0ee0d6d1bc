package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class Lessondetail implements Serializable {
    public long courseId;
    public long lessonId;
    public String status = "";
    public String lessonVideo = "";
    public int videoExpireFlag;
    public long videoExpire;
    public String lessonName = "";
}
