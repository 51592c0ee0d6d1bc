package com.dradenor.yike.mvp.plugin.net.ui;

import player.stream.StreamStats;

/** Hears each stream report of the net check (null when there was none) and each network change. */
public interface VideoReportCallBack {
    void onReport(StreamStats stats);

    void onNetChange();
}
