package com.baidu.homework.download;

import loggroup.GroupLogger;

/** The log of the lesson downloads. */
public final class DownloadLog {
    public static final GroupLogger LOG = new GroupLogger("LessonDownload", true);

    private DownloadLog() {
    }
}
