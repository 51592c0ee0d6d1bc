package com.baidu.homework.db.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class VideoCacheModel implements Serializable {
    public int status;
    public String resourceId = "";
    public String videoId = "";
    public String realVideoId = "";
    public String videoUrl = "";
    public long videoSize;
    public String filePath = "";
    public long downVideoSize;
    public int fileNums;
    public int splitScreenSwitch;
    public int avatarWidth;
    public int avatarHeight;
    public String videoPlayKey = "";
    public String videoName = "";
    public String m3u8content = "";
    public ArrayList<String> videoUrls;
    public int liveStage;
    public String liveRoomName = "";
    public int hardDecodeSwitch;
    public int videoTyped;
    public float downloadProgress;
    public int isEncrpytion;
    public int isRhLesson;
    public String extraPack = "";
    public long lastStartDownTimeStamp;
    public long totalDownLoadTime;
}
