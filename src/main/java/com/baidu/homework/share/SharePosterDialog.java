package com.baidu.homework.share;

import android.app.Dialog;
import android.content.Context;

/** The dialog that shares a poster image; it shares through the ShareUtils that made it. */
public class SharePosterDialog extends Dialog {
    private final ShareUtils shareUtils;

    public SharePosterDialog(Context context, ShareUtils shareUtils) {
        super(context);
        this.shareUtils = shareUtils;
    }
}
