package com.baidu.homework.download.zip.control.task;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One offline resource of a lesson: its CDN urls (tried in turn), where it is saved and unpacked,
 * and how often its download or unzip failed.
 */
public class OffLineTaskInfo {
    /** Failures after which a task is given up. */
    public static final int MAX_RETRY = 3;

    public List<String> urls = new ArrayList<>();
    public String downPath;
    public String unZipPath;
    public int fileType;
    public int taskNum;
    public boolean cleanPath;
    public boolean upgrade;

    private int urlIndex;
    private int downErrorRetryTimes;
    private int unZipErrorRetryTimes;

    public OffLineTaskInfo() {
    }

    /** The first url, the resource's own address. */
    public String getUrl() {
        return urls == null || urls.isEmpty() ? "" : urls.get(0);
    }

    /** The path part of the resource's url, the same on every CDN. */
    public String getUrlPath() {
        String path = Uri.parse(getUrl()).getPath();
        return path == null ? getUrl() : path;
    }

    public String getCurrentUrl() {
        return urls == null || urlIndex >= urls.size() ? "" : urls.get(urlIndex);
    }

    /** Moves on to the next CDN url; false when there is none left. */
    public boolean nextUrl() {
        if (urls == null || urlIndex + 1 >= urls.size()) {
            return false;
        }
        urlIndex++;
        return true;
    }

    public void resetUrl() {
        urlIndex = 0;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getUnZipPath() {
        return unZipPath;
    }

    public boolean isCleanPath() {
        return cleanPath;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public int getFileType() {
        return fileType;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskDownloadSize(long size) {
    }

    public void updateDownErrorRetryTimes() {
        downErrorRetryTimes++;
    }

    public boolean isDownErrorTask() {
        return downErrorRetryTimes >= MAX_RETRY;
    }

    public void updateUnZipErrorRetryTimes() {
        unZipErrorRetryTimes++;
    }

    public boolean isUnzipErrorTask() {
        return unZipErrorRetryTimes >= MAX_RETRY;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OffLineTaskInfo)) {
            return false;
        }
        OffLineTaskInfo other = (OffLineTaskInfo) obj;
        return getUrl().equals(other.getUrl()) && String.valueOf(downPath).equals(String.valueOf(other.downPath));
    }

    @Override
    public int hashCode() {
        return getUrl().hashCode() * 31 + String.valueOf(downPath).hashCode();
    }

    @Override
    public String toString() {
        return "OffLineTaskInfo{num=" + taskNum + ", url=" + getCurrentUrl() + ", downPath=" + downPath
                + ", unZipPath=" + unZipPath + ", fileType=" + fileType + "}";
    }
}
