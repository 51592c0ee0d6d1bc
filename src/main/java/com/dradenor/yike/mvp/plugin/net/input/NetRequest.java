/*
 * Host hooks the network checker uses to fetch stream statistics, refresh the room and react to a
 * no-Wi-Fi state; the optional hooks default to no-ops, no dialog, or checking enabled.
 */
package com.dradenor.yike.mvp.plugin.net.input;

import com.dradenor.yike.mvp.plugin.net.ui.NoWifiDialog;

import player.stream.StreamStats;

public interface NetRequest {

    StreamStats getStaticsReport();

    void refreshRoom();

    default boolean needCheckStreamQuality() {
        return true;
    }

    default void pullTeacherStream() {
    }

    void onShowNoWifiDia();

    /** The dialog shown off Wi-Fi; null shows none. */
    default NoWifiDialog generateDia() {
        return null;
    }

    default void onRefreshAfterConfirmClick() {
    }
}
