package com.baidu.homework.download;

/** A lesson's offline resources failed to download or unpack; the cause says how. */
public class OfflineDownloadException extends Exception {
    public OfflineDownloadException(Throwable cause) {
        super(cause == null ? "offline download failed" : cause.getMessage(), cause);
    }
}
