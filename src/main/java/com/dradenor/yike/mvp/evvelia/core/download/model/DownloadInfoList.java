package com.dradenor.yike.mvp.evvelia.core.download.model;

import com.dradenor.yike.mvp.evvelia.core.download.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The split files of a lesson that are fetched during the class, with the kind of each question
 * (tid) and their total size (KB).
 */
public class DownloadInfoList {

    public List<DownloadInfo> downloadInfoList;
    public Map<Long, Integer> tidTypeMap;
    public long totalResourceSize;

    public DownloadInfoList(List<DownloadInfo> downloadInfoList, Map<Long, Integer> tidTypeMap, long totalResourceSize) {
        this.downloadInfoList = downloadInfoList == null ? new ArrayList<DownloadInfo>() : downloadInfoList;
        this.tidTypeMap = tidTypeMap == null ? new HashMap<Long, Integer>() : tidTypeMap;
        this.totalResourceSize = totalResourceSize;
    }
}
