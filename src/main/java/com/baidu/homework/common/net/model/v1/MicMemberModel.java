package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class MicMemberModel implements Serializable {
    public long uid;
    public int voiceSize;
    public String uname = "";
    public int studentstatus;
    public String avatar = "";
    public int micPrivilege;
    public LessonMultiPlayerList.MultPlayerListItem.PandentData pandentData;
    public String pandentImgUrl = "";

    public static class s implements Serializable {
    }
}
