package com.dradenor.yike.mvp.plugin.ppt.util;

/** The page functions that native code calls in the courseware page, by their JavaScript name. */
public enum FeAction {
    /** Data of the small-class stage handed to the page. */
    HXSendData("HXSendData"),
    /** A split courseware zip is ready (status 1) or failed (status 10). */
    JSZipDownloaded("JSZipDownloaded");

    private final String jsName;

    FeAction(String jsName) {
        this.jsName = jsName;
    }

    public String getJsName() {
        return jsName;
    }
}
