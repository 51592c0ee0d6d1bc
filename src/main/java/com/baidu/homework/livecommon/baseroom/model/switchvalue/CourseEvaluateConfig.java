package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** A model of the server's answer, with the fields its users read. */
public class CourseEvaluateConfig implements Serializable {
}
