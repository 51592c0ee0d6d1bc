package com.db.model;

import java.util.ArrayList;

/**
 * A replay lesson as the cache process answers it, in JSON; toOrangeModel gives the app's model.
 */
public class GuardScheduleModel {
    public long userid;
    public String videoId;
    public String videoName;
    public long courseId;
    public String courseName;
    public String courseTag;
    public int courseType;
    public String courseDateTitle;
    public String subTitle;
    public int lessonIndex;
    public long downloadVideoByte;
    public String expDate;
    public int expDateState;
    public String isRhLesson;
    public String jmpUrlForCourseIndex;
    public String jmpUrlForPlayback;
    public String preJson;
    public String enterJson;
    public String teacherInfo;
    public String teacherName1;
    public String teacherName2;
    public String teacherName3;
    public String teacherAvatar1;
    public String teacherAvatar2;
    public String teacherAvatar3;
    public ArrayList<String> videoPartList;

    public PlaybackScheduleModel toOrangeModel() {
        PlaybackScheduleModel model = new PlaybackScheduleModel();
        model.userid = userid;
        model.videoId = text(videoId);
        model.videoName = text(videoName);
        model.courseId = courseId;
        model.courseName = text(courseName);
        model.courseTag = text(courseTag);
        model.courseType = courseType;
        model.courseDateTitle = text(courseDateTitle);
        model.subTitle = text(subTitle);
        model.lessonIndex = lessonIndex;
        model.downloadVideoByte = downloadVideoByte;
        model.expDate = text(expDate);
        model.expDateState = expDateState;
        model.isRhLesson = text(isRhLesson);
        model.jmpUrlForCourseIndex = text(jmpUrlForCourseIndex);
        model.jmpUrlForPlayback = text(jmpUrlForPlayback);
        model.preJson = text(preJson);
        model.enterJson = text(enterJson);
        model.teacherInfo = text(teacherInfo);
        model.teacherName1 = text(teacherName1);
        model.teacherName2 = text(teacherName2);
        model.teacherName3 = text(teacherName3);
        model.teacherAvatar1 = text(teacherAvatar1);
        model.teacherAvatar2 = text(teacherAvatar2);
        model.teacherAvatar3 = text(teacherAvatar3);
        model.videoPartList = videoPartList == null ? new ArrayList<String>() : new ArrayList<>(videoPartList);
        return model;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
