/*
 * Lists the kinds of video source a VideoConfig can be tagged with, each tied to a fixed tag
 * string that getTag returns; VideoConfigBuilder starts with UNKNOWN.
 */
package com.syronix.player.video.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum VideoSourceType
{
    LIVE("live"),
    AD("ad_live"),
    PLAYBACK_TEACHER("playback"),
    PLAYBACK_VIDEO("playback_kj"),
    PLAYBACK_ENGLISH_TEACHER("xy_foreign"),
    PLAYBACK_ENGLISH_VIDEO("xy_foreign_kj"),
    PLAYBACK_HALF_TEACHER("bs_playback"),
    MIX("fuse"),
    PLAYBACK_ORAL("kst_playback"),
    UNKNOWN("unknown");
    public static ChangeQuickRedirect changeQuickRedirect;

    String tag;

    VideoSourceType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
