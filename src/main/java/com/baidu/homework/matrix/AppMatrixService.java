package com.baidu.homework.matrix;

import android.graphics.Bitmap;

/** What differs between the apps of the matrix built from this code: ids, names, switches. */
public interface AppMatrixService {
    String getAppId();

    String getAppName();

    Bitmap getAppIcon();

    String getPlatform();

    String getWxAppId();

    String getWxAppIdDebug();

    String getWxAppletId();

    boolean isUseUnionLogin();

    int getAdvertParamA();

    boolean isAdaptPad();

    String getOnepassAppId();

    int getIpType();

    boolean getScoreShopCanJump();

    String getExportRootHost();
}
