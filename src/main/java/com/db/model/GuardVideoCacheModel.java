package com.db.model;

import android.util.Base64;

import com.baidu.homework.common.utils.SafeNumberUtils;
import com.baidu.homework.db.model.VideoCacheModel;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A cached video as the cache process answers it, in JSON; toVideoCacheModel gives the app's
 * model. The video addresses travel as Base64 of their Java serialization.
 */
public class GuardVideoCacheModel {
    public int status;
    public String resourceId;
    public String videoId;
    public String realVideoId;
    public String videoUrl;
    public long videoSize;
    public String filePath;
    public long downVideoSize;
    public int fileNums;
    public int splitScreenSwitch;
    public int avatarWidth;
    public int avatarHeight;
    public String videoPlayKey;
    public String videoName;
    public String m3u8content;
    public String videoUrls;
    public int liveStage;
    public String liveRoomName;
    public int hardDecodeSwitch;
    public int videoTyped;
    public float downloadProgress;
    public String isEncrpytion;
    public String isRhLesson;
    public String extraPack;
    public String lastStartDownTimeStamp;
    public long totalDownLoadTime;

    public VideoCacheModel toVideoCacheModel() {
        VideoCacheModel model = new VideoCacheModel();
        model.status = status;
        model.resourceId = text(resourceId);
        model.videoId = text(videoId);
        model.realVideoId = text(realVideoId);
        model.videoUrl = text(videoUrl);
        model.videoSize = videoSize;
        model.filePath = text(filePath);
        model.downVideoSize = downVideoSize;
        model.fileNums = fileNums;
        model.splitScreenSwitch = splitScreenSwitch;
        model.avatarWidth = avatarWidth;
        model.avatarHeight = avatarHeight;
        model.videoPlayKey = text(videoPlayKey);
        model.videoName = text(videoName);
        model.m3u8content = text(m3u8content);
        model.videoUrls = decodeUrls(videoUrls);
        model.liveStage = liveStage;
        model.liveRoomName = text(liveRoomName);
        model.hardDecodeSwitch = hardDecodeSwitch;
        model.videoTyped = videoTyped;
        model.downloadProgress = downloadProgress;
        model.isEncrpytion = SafeNumberUtils.toInt(isEncrpytion);
        model.isRhLesson = SafeNumberUtils.toInt(isRhLesson);
        model.extraPack = text(extraPack);
        model.lastStartDownTimeStamp = SafeNumberUtils.toLong(lastStartDownTimeStamp);
        model.totalDownLoadTime = totalDownLoadTime;
        return model;
    }

    @SuppressWarnings("unchecked")
    static ArrayList<String> decodeUrls(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            return new ArrayList<>((List<String>) in.readObject());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
