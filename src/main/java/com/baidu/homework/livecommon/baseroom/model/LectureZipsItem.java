package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/** One lecture package (zip) of a lesson's courseware. */
public class LectureZipsItem implements Serializable {
    public String filename = "";
    public String url = "";
    public String md5 = "";
}
