package com.baidu.homework.download;

/** The plain bodies of a DownloadListener's speed and status events: they log them. */
public final class DownloadCallbackUtil {
    private DownloadCallbackUtil() {
    }

    public static void notifySpeed(DownloadListener listener, long bytesPerSecond) {
        DownloadLog.LOG.d("downSpeed", bytesPerSecond + "B/s");
    }

    public static void notifyStatus(DownloadListener listener, String taskId, int status) {
        DownloadLog.LOG.d("downStatus", taskId + ": " + status);
    }
}
