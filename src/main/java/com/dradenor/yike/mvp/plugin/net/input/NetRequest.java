package com.dradenor.yike.mvp.plugin.net.input;

import com.dradenor.yike.mvp.plugin.net.ui.NoWifiDialog;

import player.stream.StreamStats;

public interface NetRequest {

    StreamStats getStaticsReport();

    void refreshRoom();

    /**
     * Gates both the timed check and the restart after a network change.
     */
    boolean needCheckStreamQuality();

    void pullTeacherStream();

    void onShowNoWifiDia();

    NoWifiDialog generateDia();

    void onRefreshAfterConfirmClick();
}
