package com.baidu.homework.common.statistics;

/** Told when the statistics uploader starts and ends sending one log file. */
public interface IUploadCallback {
    void onUploadStart(String url, String md5);

    void onUploadFinished(String url, String md5, boolean isSuccess);
}
