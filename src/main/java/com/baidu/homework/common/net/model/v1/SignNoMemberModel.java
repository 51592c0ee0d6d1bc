package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class SignNoMemberModel implements Serializable {
    public String pandentImgUrl = "";
    public long userId;
    public String avatar = "";
    public int micPrivilege;
    public String uname = "";
    public LessonMultiPlayerList.MultPlayerListItem.PandentData pandentData;

    public static class the implements Serializable {
    }
}
