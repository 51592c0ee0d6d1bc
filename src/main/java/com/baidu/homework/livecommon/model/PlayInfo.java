package com.baidu.homework.livecommon.model;

import java.io.Serializable;

/** What a lesson's recorded-video playback needs: the lesson, its video and the avatar layout. */
public class PlayInfo implements Serializable {
    public long courseId;
    public String lessonId = "";
    public String lessonName = "";
    /** The video's playlist url. */
    public String lessonVideo = "";
    /** The key that decrypts the video. */
    public String videoPlayKey = "";
    /** 1: the teacher's avatar is shown in a split screen. */
    public int splitScreenSwitch;
    public int avatarWidth;
    public int avatarHeight;
}
