package com.baidu.homework.livecommon.baseroom.model.switchvalue;

import java.io.Serializable;

/** The class-feedback switch's value: which evaluation page shows, when and where. */
public class CourseEvaluateConfig implements Serializable {
    /** 1: the common evaluation page; other styles are not shown by the app. */
    public int style;
    /** Where it is offered: 1 on leaving the room, 2 when the class ends. */
    public int triggerEvent;
    /** The evaluation page. */
    public String evaluateUrl = "";

    @Override
    public String toString() {
        return "CourseEvaluateConfig{style=" + style + ", triggerEvent=" + triggerEvent + ", evaluateUrl=" + evaluateUrl + "}";
    }
}
