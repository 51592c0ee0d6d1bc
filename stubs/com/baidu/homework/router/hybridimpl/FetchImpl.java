package com.baidu.homework.router.hybridimpl;

import android.app.Activity;

import app.hybrid.CueSource;
import app.hybrid.FetchImpl3;
import app.hybrid.FetchRequest;
import app.hybrid.ImgFetchCallback;

/**
 * Stand-in for taking or submitting photos for a web page, which needs the device's camera: the web
 * container hands no picture result back to this class, so every request answers that no picture
 * came.
 */
public class FetchImpl implements FetchImpl3 {
    @Override
    public void jumpToFetchImg(Activity activity, int mode, int maxCount, FetchRequest fetchRequest, ImgFetchCallback imgFetchCallback) {
        CueSource result = new CueSource();
        result.errorMsg = "没有可用的相机或相册";
        imgFetchCallback.fetchImgCallback(false, result);
    }

    @Override
    public void submitPhoto(Activity activity, FetchRequest fetchRequest, ImgFetchCallback imgFetchCallback) {
        CueSource result = new CueSource();
        result.errorMsg = "没有要提交的照片";
        imgFetchCallback.fetchImgCallback(false, result);
    }
}
