package com.dradenor.yike.mvp.plugin.collectivespeaking.model;

/** Signal 36113: one student's mic went up (1) or down (0) during collective speaking. */
public class CollectiveSpeakStatusBean {
    public long uid;
    public String streamId = "";
    public int micStatus;
}
