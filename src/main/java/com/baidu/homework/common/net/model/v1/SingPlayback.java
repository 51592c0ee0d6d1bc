package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A model of the server's answers (/singplayback), with the fields its users read. */
public class SingPlayback implements Serializable {
    public String sourceList = "";
    public String lectureZips = "";
    public String lectureZipMd5 = "";
    public long zipSize;
    public String zipUpgrade = "";
    public String coursewareUrl = "";
    public String lectureSwitch = "";
    public String coursewareDisasterFlag = "";
    public String coursewareOnlineUrl = "";
    public String onlineHdResourcePath = "";
    public long fileId;
}
