/*
 * Plain mutable data holder for the current lesson as used by the control bar: product type,
 * course and lesson ids, clarity CDN list, switches, name, room type and convention text, with
 * xengCourse starting at 0.
 */
package com.dradenor.yike.screen.plugin.bar.module;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.dradenor.DeleteAnno;

import java.util.List;

import selvifen.base.LessonType;

public class ControllerInfo {
    public LessonType productType;
    public long courseId;
    public long lessonId;
    public String videoTotalLength;
    /**
     * Indexed by clarity position; ScreenMoreBtnPlugin looks up entries by the index stored in a
     * clicked clarity view's tag.
     */
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;
    public int signSwitch;
    public int splitScreenSwitch;
    public long start;
    public String lessonName;
    public long roomType;
    public String conventionTxt;
    @DeleteAnno
    public int xengCourse = 0;
}
