package com.baidu.homework.utils;

/** The stat events of the text-recognition camera screen, each sent under its eventName. */
public enum OcrStatEvent {
    SHOW_GUIDE_VIDEO,
    GUIDE_DISMISS_CLICK,
    GUIDE_FINISH_CLICK,
    SHOW_NOTICE_DIALOG,
    NOTICE_KNOW_CLICK,
    CLICK_ADD_BOOK,
    CLICK_GALLERY,
    TAKE_PICTURE,
    OCR_RESULT;

    public final String eventName = "OCR_" + name();
}
