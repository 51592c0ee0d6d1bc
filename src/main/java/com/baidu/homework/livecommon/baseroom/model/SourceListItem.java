package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One downloadable resource of a lesson (a courseware or software package), as the server lists it. */
public class SourceListItem implements Serializable {
    public long tid;
    public int sourceType;
    public int appType;
    public String url = "";
    public List<CdnUrl> cdnUrlList = new ArrayList<>();
    /** The file's checksum, also its file name on disk. */
    public String digest = "";
    public long h5AppVersion;
    public int resourceSize;

    public static class CdnUrl implements Serializable {
        public String url = "";
    }
}
