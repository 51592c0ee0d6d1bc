package com.dradenor.yike.mvp.plugin.plugin.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** What every room plugin knows: its activity, lesson, course and room kind. */
public class BaseInfo {
    public final LiveBaseActivity activity;
    public final long lessonId;
    public final long courseId;
    public final PluginType type;

    public BaseInfo(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.type = type;
    }
}
