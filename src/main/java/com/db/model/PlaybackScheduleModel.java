package com.db.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A replay lesson kept for offline playback: the lesson and course it belongs to, its teachers,
 * its entry data and the videos it is split into.
 */
public class PlaybackScheduleModel implements Serializable {
    public long userid;
    public String videoId = "";
    public String videoName = "";
    public long courseId;
    public String courseName = "";
    public String courseTag = "";
    public int courseType;
    public String courseDateTitle = "";
    public String subTitle = "";
    public int lessonIndex;
    public long downloadVideoByte;
    public String expDate = "";
    public int expDateState;
    public String isRhLesson = "";
    public String jmpUrlForCourseIndex = "";
    public String jmpUrlForPlayback = "";
    public String preJson = "";
    public String enterJson = "";
    public String teacherInfo = "";
    public String teacherName1 = "";
    public String teacherName2 = "";
    public String teacherName3 = "";
    public String teacherAvatar1 = "";
    public String teacherAvatar2 = "";
    public String teacherAvatar3 = "";
    public ArrayList<String> videoPartList = new ArrayList<>();
}
