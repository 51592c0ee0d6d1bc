package com.dradenor.yike.mvp.evvelia.core.download;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One file to download for a lesson: where from, its kind, its checksum and size.
 */
public class DownloadInfo {

    public String url = "";
    public String version = "";
    public int fileType;
    public int appType;
    public String md5 = "";
    public List<SourceListItem.CdnUrl> cdnUrlList = new ArrayList<>();
    /** The courseware this file belongs to. */
    public String fileId = "";
    /** The question it belongs to, for split resources; else 0. */
    public long tid;
    /** Size in KB. */
    public int resourceSize;

    public static DownloadInfo from(SourceListItem item, String fileId) {
        DownloadInfo info = new DownloadInfo();
        info.url = item.url == null ? "" : item.url;
        if (TextUtils.isEmpty(info.url) && item.cdnUrlList != null) {
            for (SourceListItem.CdnUrl cdn : item.cdnUrlList) {
                if (cdn != null && !TextUtils.isEmpty(cdn.url)) {
                    info.url = cdn.url;
                    break;
                }
            }
        }
        info.version = String.valueOf(item.h5AppVersion);
        info.fileType = item.sourceType;
        info.appType = item.appType;
        info.md5 = item.digest == null ? "" : item.digest;
        info.cdnUrlList = item.cdnUrlList == null ? new ArrayList<SourceListItem.CdnUrl>() : item.cdnUrlList;
        info.fileId = fileId;
        info.tid = item.tid;
        info.resourceSize = item.resourceSize;
        return info;
    }

    /**
     * The files of every valid courseware of the room. With withCourseware, the courseware
     * package itself (when it has a url) comes as a PPT file too.
     */
    public static List<DownloadInfo> createData(RoomDownInfoList list, boolean withCourseware) {
        List<DownloadInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (RoomDownInfoList.RoomDownInfo downInfo : list.getValidInfoList()) {
            String fileId = downInfo.fileId;
            if (withCourseware && !TextUtils.isEmpty(downInfo.coursewareUrl)) {
                DownloadInfo ppt = new DownloadInfo();
                ppt.url = downInfo.coursewareUrl;
                ppt.fileType = ResourcesType.PPT;
                ppt.md5 = downInfo.lectureZipMd5 == null ? "" : downInfo.lectureZipMd5;
                ppt.fileId = fileId;
                ppt.resourceSize = (int) (downInfo.zipSize / 1024);
                result.add(ppt);
            }
            if (downInfo.sourceList != null) {
                for (SourceListItem item : downInfo.sourceList) {
                    result.add(from(item, fileId));
                }
            }
        }
        return result;
    }

    /** The lecture (handout) packages of the room's coursewares that have lectures on. */
    public static List<DownloadInfo> createLectureData(RoomDownInfoList list) {
        List<DownloadInfo> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (RoomDownInfoList.RoomDownInfo downInfo : list.getValidInfoList()) {
            if (!downInfo.lectureSwitch || downInfo.lectureZips == null) {
                continue;
            }
            for (LectureZipsItem zip : downInfo.lectureZips) {
                DownloadInfo info = new DownloadInfo();
                info.url = zip.url;
                info.md5 = zip.md5;
                info.fileType = ResourcesType.PPT;
                info.fileId = downInfo.generateFileId();
                result.add(info);
            }
        }
        return result;
    }
}
