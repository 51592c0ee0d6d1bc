package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

        /** A stable id of this courseware: its package checksum, else the MD5 of its url. */
        public String generateFileId() {
            if (lectureZipMd5 != null && !lectureZipMd5.isEmpty()) {
                return lectureZipMd5;
            }
            String source = coursewareUrl == null ? "" : coursewareUrl;
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (NoSuchAlgorithmException e) {
                return String.valueOf(source.hashCode());
            }
        }
    }
}
