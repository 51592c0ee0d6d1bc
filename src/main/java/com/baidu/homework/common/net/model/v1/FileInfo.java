package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/** A part of the server's answers, with the fields its users read. */
public class FileInfo implements Serializable {
    public String appVersion = "";
    public String cocosAppVersion = "";
    public String h5Md5 = "";
    public String lectureZipMd5 = "";
    public String appMd5 = "";
    public String cocosAppMd5 = "";
    public String playbackMd5 = "";
    public String mediaMd5 = "";
}
