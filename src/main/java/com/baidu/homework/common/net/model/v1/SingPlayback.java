package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A part of the server's answers, with the fields its users read. */
public class SingPlayback implements Serializable {
    public List<SourceListItem> sourceList = new ArrayList<>();
    public List<LectureZipsItem> lectureZips = new ArrayList<>();
    public String lectureZipMd5 = "";
    public long zipSize;
    public int zipUpgrade;
    public String coursewareUrl = "";
    public boolean lectureSwitch;
    public int coursewareDisasterFlag;
    public String coursewareOnlineUrl = "";
    public String onlineHdResourcePath = "";
    public String fileId = "";
}
