package com.dradenor.yike.screen.plugin.videoui;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;

import java.util.List;

import selvifen.base.LessonType;

/**
 * 大班直播视频区的输入：课程与课次、课型、各开关、清晰度线路、头像尺寸、聊天设置等。
 */
public class VideoUiPluginInfo {
    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public long classId;
    public long assistantId;
    public LessonType type;
    public int cdnDotSwitch;
    public int splitScreenSwitch;
    public int hardDecodeSwitch;
    public List<Courselessoncontent.ClarityCdnListItem> clarityCdnList;
    public int avatarWidth;
    public int avatarHeight;
    public int courseType;
    public int isNewStudent;
    public int isFocusStudent;
    public String hotword = "";
    public int chatSwitch;
    public int chatWordCount;
    public int chatInterval;
    public String stuExtData = "";
    public Courselessoncontent.ScorePrivilegeInfo scorePrivilegeInfo;
    public long nodeId;
    public String nodeName = "";
    public int isNode;
    public long liveStage;
    public String policyId = "";
}
