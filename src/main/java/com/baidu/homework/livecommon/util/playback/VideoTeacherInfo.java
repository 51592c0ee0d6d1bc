package com.baidu.homework.livecommon.util.playback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The teachers shown with an offline lesson video: the main teachers and the assistants. */
public class VideoTeacherInfo implements Serializable {
    public String mainTeacherTitle = "";
    public String assistTeacherTitle = "";
    public List<Teacher> mainTeacherList = new ArrayList<>();
    public List<Teacher> assistTeacherList = new ArrayList<>();

    public static class Teacher implements Serializable {
        public String teacherName = "";
        public String teacherAvatar = "";
    }
}
