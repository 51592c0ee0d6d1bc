package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a lesson's room needs downloaded before entry: one entry per courseware (its packages and
 * resources, and the rooms it serves), built from the playback or preloading data.
 */
public class RoomDownInfoList implements Serializable {
    public long courseId;
    public long lessonId;
    public int destStatus;
    public int coursewareCdnUrlListSwitch;
    public List<RoomDownInfo> downInfoList = new ArrayList<>();
    /** The size the server gives for all resources, in KB; 0 when it gave none. */
    public long serverTotalResourceSize;

    /** Whether the courseware comes as lecture slices: set when any entry has its switch on. */
    public boolean getLectureSwitch() {
        if (downInfoList != null) {
            for (RoomDownInfo info : downInfoList) {
                if (info != null && info.lectureSwitch) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The entries that have something to download. */
    public List<RoomDownInfo> getValidInfoList() {
        List<RoomDownInfo> valid = new ArrayList<>();
        if (downInfoList != null) {
            for (RoomDownInfo info : downInfoList) {
                if (info != null && info.hasContent()) {
                    valid.add(info);
                }
            }
        }
        return valid;
    }

    /** The size of all the valid entries' packages, in MB. */
    public float getAllDownZipSize() {
        long bytes = 0;
        for (RoomDownInfo info : getValidInfoList()) {
            bytes += info.zipSize;
        }
        return bytes / (1024f * 1024f);
    }

    public static class RoomDownInfo implements Serializable {
        public String fileId = "";
        public List<Long> liveRoomIdList = new ArrayList<>();
        public String coursewareUrl = "";
        public String coursewareOnlineUrl = "";
        public int coursewareDisasterFlag;
        public int coursewareDisasterUserSwitch;
        public boolean lectureSwitch;
        public String lectureZipMd5 = "";
        public List<LectureZipsItem> lectureZips = new ArrayList<>();
        public String onlineHdResourcePath = "";
        public List<SourceListItem> sourceList = new ArrayList<>();
        /** The package size in bytes. */
        public long zipSize;
        public int zipUpgrade;

        boolean hasContent() {
            return (coursewareUrl != null && !coursewareUrl.isEmpty())
                    || (lectureZips != null && !lectureZips.isEmpty())
                    || (sourceList != null && !sourceList.isEmpty());
        }

        /**
         * The courseware's id from the rooms it serves, as MixSplitResLoadComponentServiceImpl names it: "_12_34" for
         * rooms 12 and 34, "empty_file" when it lists none (the id DownPathConfig's lesson-wide readers ask for).
         */
        public String generateFileId() {
            if (liveRoomIdList == null || liveRoomIdList.isEmpty()) {
                return "empty_file";
            }
            StringBuilder id = new StringBuilder();
            for (Long roomId : liveRoomIdList) {
                id.append('_').append(roomId);
            }
            return id.toString();
        }
    }
}
