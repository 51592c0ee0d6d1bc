package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** The settings (configVal) of a room switch: the page it opens. */
public class CourseConsultConfig implements Serializable {
    public String url = "";

}
