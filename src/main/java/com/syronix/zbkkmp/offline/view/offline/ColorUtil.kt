package com.syronix.zbkkmp.offline.view.offline

/** The colours of the downloading rows' video icon: its page and the page's edge. */
object ColorUtil {
    const val offlineDownloadingColor = 0xFFF5F6F7L
    const val offlineDownloadSelectColor = 0xFFDCDFE3L
}
