package com.baidu.homework.livecommon.util.playback;

import com.baidu.homework.db.model.VideoCacheModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One offline (cached) lesson video as the offline lists show it. state: 0 waiting to start, 1
 * downloading, 2 queued, 3 paused, 4 done, 5 expired, 6 failed.
 */
public class VideoInfo implements Serializable {
    public String resourceId = "";
    public String videoId = "";
    public long courseId;
    public int state;
    public String videoName = "";
    public String subTitle = "";
    public String courseName = "";
    public String courseTag = "";
    public String courseDateTitle = "";
    public int courseType;
    public int lessonIndex;
    public long fileSize;
    public long downloadSize;
    public int percent;
    public int playProgress;
    /** When the cached video expires, in ms; 0 never. */
    public long expDate;
    public int expDateState;
    public int isRhLesson;
    public String jmpUrlForPlayback = "";
    public String jmpUrlForCourseIndex = "";
    public VideoTeacherInfo teacherInfo = new VideoTeacherInfo();
    /** The entry data saved with the cache, to enter the room offline. */
    public String preJson = "";
    public String enterJson = "";
    public List<String> videoPartList = new ArrayList<>();
    public String tableName = "";

    /** The database row of this video (the fields the row keeps). */
    public VideoCacheModel transferVideoInfoModel() {
        VideoCacheModel model = new VideoCacheModel();
        model.resourceId = resourceId;
        model.videoId = videoId;
        model.status = state;
        model.videoName = videoName;
        model.videoSize = fileSize;
        model.downVideoSize = downloadSize;
        model.downloadProgress = percent;
        model.isRhLesson = isRhLesson;
        return model;
    }
}
