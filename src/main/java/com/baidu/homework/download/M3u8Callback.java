package com.baidu.homework.download;

import com.baidu.homework.download.DownloadResource;

/**
 * Each callback identifies its download by mediaId.
 */
public interface M3u8Callback {

    public void onStart(String mediaId);

    public void onSuccess(String mediaId, DownloadResource downloadResource);

    public void onError(String mediaId, Throwable throwable);
}
