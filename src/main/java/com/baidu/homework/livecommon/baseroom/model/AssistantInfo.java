package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/** The class tutor (assistant) as the room shows them. */
public class AssistantInfo implements Serializable {
    public String assistantShortName = "";
    /** 1: online. */
    public int assistantOnlineStatus;
}
