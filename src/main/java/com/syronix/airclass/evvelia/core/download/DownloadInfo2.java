/*
 * Describes one downloadable resource (type, url, md5 digest, version, classroom type, CDN mirrors
 * and owning fileId) and builds lists of them from a RoomDownInfoList. fromDownInfoList makes one
 * entry per source item of each valid RoomDownInfo. fromLectureZips makes one PPT-typed entry per
 * lecture zip, with version fixed at "0" and the zip's filename kept. DownloadPaths later reads
 * fileType, fileId, md5 and getSafeVersion to place each entry on disk, and it writes "empty" into
 * md5 when md5 is empty.
 */
package com.syronix.airclass.evvelia.core.download;

import android.text.TextUtils;

import com.baidu.homework.livecommon.baseroom.model.LectureZipsItem;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList.RoomDownInfo;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载数据对象：包括模板及媒资对象结构
 *
 */
public class DownloadInfo2 {

    public int fileType = 0;//资源类型 1 模板，2 ppt, 3 回放数据包, 4 回放音视频资源，5 公共资源
    public String name = "";//文件名
    public String url = "";//下载地址
    public String md5 = "";//文件md5，作为目录名
    public String version = "0";//每个资源id都有一个版本号作为基础，三级目录版本
    public int upgrade = 0; //升级策略，默认0
    public int appType = 0;//课堂类型 0 易课堂，其他 cocos课堂
    /**
     * fromDownInfoList assigns the source item's own list reference here; toString does not print
     * this field.
     */
    public List<SourceListItem.CdnUrl> cdnUrlList = new ArrayList<>();
    //资源id，用于区分目录
    public String fileId;

    /**
     * Maps CDN entries to their url strings and skips null entries, so [a, null, b] gives [a.url,
     * b.url]. A null input returns null rather than an empty list, so callers must check.
     */
    public static List<String> extractUrls(List<SourceListItem.CdnUrl> cdnUrls) {
        if (cdnUrls == null) {
            return null;
        }
        List<String> cdnList = new ArrayList<>();
        for (SourceListItem.CdnUrl url : cdnUrls) {
            if (url != null) {
                cdnList.add(url.url);
            }
        }
        return cdnList;
    }

    public static List<DownloadInfo2> fromDownInfoList(RoomDownInfoList info) {
        List<DownloadInfo2> list = new ArrayList<>();
        // Only the entries that getValidInfoList returns are used; a null or empty result yields
        // an empty, non-null list.
        List<RoomDownInfo> infoList = info.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }

        for (RoomDownInfo roomDownInfo : infoList) {
            // A room with no source items adds nothing. Each source item becomes its own entry and
            // shares the room's fileId.
            if (roomDownInfo.sourceList != null && roomDownInfo.sourceList.size() > 0) {
                for (SourceListItem listItem : roomDownInfo.sourceList) {
                    DownloadInfo2 downInfo = new DownloadInfo2();
                    downInfo.url = listItem.url;
                    // Concatenating with "" gives the string form of h5AppVersion, which buildPath
                    // appends to the unzip directory name.
                    downInfo.version = "" + listItem.h5AppVersion;
                    downInfo.fileType = listItem.sourceType;
                    downInfo.appType = listItem.appType;
                    downInfo.md5 = listItem.digest;
                    downInfo.cdnUrlList = listItem.cdnUrlList;
                    downInfo.fileId = roomDownInfo.fileId;

                    list.add(downInfo);
                }
            }
        }

        return list;
    }

    public static List<DownloadInfo2> fromLectureZips(RoomDownInfoList info) {
        List<DownloadInfo2> list = new ArrayList<>();
        List<RoomDownInfo> infoList = info.getValidInfoList();
        if (infoList == null || infoList.isEmpty()) {
            return list;
        }

        for (RoomDownInfo roomDownInfo : infoList) {
            List<LectureZipsItem> zipsItemList = roomDownInfo.lectureZips;
            for (LectureZipsItem listItem : zipsItemList) {
                DownloadInfo2 downInfo = new DownloadInfo2();
                downInfo.url = listItem.url;
                downInfo.version = "0";
                // Every lecture zip is typed as PPT, so buildPath files it under the ppt directory
                // in a per-file folder with a time suffix.
                downInfo.fileType = SourceTypeChecker.TYPE_PPT;
                downInfo.md5 = listItem.md5;
                downInfo.name = listItem.filename;//ppt时会用到文件名
                downInfo.fileId = roomDownInfo.fileId;

                list.add(downInfo);
            }
        }

        return list;
    }

    /**
     * Replaces a null or empty version with "0" in place, so later reads and toString also see
     * "0". Unzip folders are named md5_version, for example abc_0.
     */
    public String getSafeVersion() {
        if (TextUtils.isEmpty(version)) {
            version = "0";
        }
        return version;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "fileType=" + fileType +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", version='" + version + '\'' +
                ", upgrade=" + upgrade +
                ", appType=" + appType +
                ", fileId='" + fileId + '\'' +
                '}';
    }
}
