package com.dradenor.yike.mvp.plugin.net.input;

import android.app.Activity;

/**
 * The room's net check settings: after how many poor reports in a row, and for how long at least,
 * the poor-network dialog shows; and whether the lesson is a fake-live big-reader book or ends in
 * the people style (neither shows the dialog).
 */
public class NetInfo {
    public final Activity activity;
    public final long poorNetCount;
    public final long poorNetDuration;
    public final boolean isBigReadBookFakeLive;
    public final boolean isPeopleEndStyle;

    public NetInfo(Activity activity, long poorNetCount, long poorNetDuration, boolean isBigReadBookFakeLive,
                   boolean isPeopleEndStyle) {
        this.activity = activity;
        this.poorNetCount = poorNetCount;
        this.poorNetDuration = poorNetDuration;
        this.isBigReadBookFakeLive = isBigReadBookFakeLive;
        this.isPeopleEndStyle = isPeopleEndStyle;
    }
}
