package com.dradenor.yike.mvp.offline.choose.model;

import android.content.Context;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.util.playback.VideoTeacherInfo;
import com.dradenor.yike.mvp.data.UserStatusManager;

/**
 * 建一个视频缓存任务：把要缓存的回放视频写成 VideoInfo（等待下载），交给视频缓存调度。
 */
public class DownLoadGenerator {
    private DownLoadGenerator() {
    }

    public static VideoInfo gernerate(Context context, long resourceId, int fileSize, String videoName, long expDate,
                                      long courseId, int lessonIndex, String courseName, String courseTag,
                                      String jmpUrlForPlayback, String jmpUrlForCourseIndex, String subTitle,
                                      String courseDateTitle, int courseType, String videoId, int isRhLesson,
                                      UserStatusManager.TeacherInfo teacherInfo) {
        VideoInfo info = new VideoInfo();
        info.resourceId = String.valueOf(resourceId);
        info.videoId = videoId == null ? "" : videoId;
        info.fileSize = fileSize;
        info.videoName = videoName == null ? "" : videoName;
        info.expDate = expDate;
        info.courseId = courseId;
        info.lessonIndex = lessonIndex;
        info.courseName = courseName == null ? "" : courseName;
        info.courseTag = courseTag == null ? "" : courseTag;
        info.jmpUrlForPlayback = jmpUrlForPlayback == null ? "" : jmpUrlForPlayback;
        info.jmpUrlForCourseIndex = jmpUrlForCourseIndex == null ? "" : jmpUrlForCourseIndex;
        info.subTitle = subTitle == null ? "" : subTitle;
        info.courseDateTitle = courseDateTitle == null ? "" : courseDateTitle;
        info.courseType = courseType;
        info.isRhLesson = isRhLesson;
        info.state = GuardVideoInfoDispatcher.STATE_WAITING;
        if (teacherInfo != null) {
            VideoTeacherInfo.Teacher teacher = new VideoTeacherInfo.Teacher();
            teacher.teacherName = teacherInfo.name == null ? "" : teacherInfo.name;
            teacher.teacherAvatar = teacherInfo.avatar == null ? "" : teacherInfo.avatar;
            info.teacherInfo.mainTeacherList.add(teacher);
        }
        GuardVideoInfoDispatcher.getInstance().addTask(info);
        return info;
    }
}
