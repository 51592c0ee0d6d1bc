package com.baidu.homework.utils;

/** The stat events of the landscape text-recognition camera screen, each sent under its eventName. */
public enum InitConfig {
    GUIDE_OK,
    GUIDE_SKIP,
    NOTICE_CLOSE,
    CACHE_HIT,
    CACHE_MISS,
    GALLERY_CLICK,
    TAKE_PICTURE,
    RECOGNIZE_CLICK,
    RECOGNIZE_RESULT;

    public final String eventName = "OCR_LAND_" + name();
}
