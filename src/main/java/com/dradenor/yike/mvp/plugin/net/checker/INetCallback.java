/*
 * Callback contract for the network checker: it receives each polled stream statistics report and
 * each connectivity change, and it defines quality levels 0 through 3.
 */
package com.dradenor.yike.mvp.plugin.net.checker;

import player.stream.StreamStats;

public interface INetCallback {
    public static final int EXCELLENT = 0; // 良好
    public static final int GOOD = 1;
    public static final int MEDIUM = 2;
    public static final int POOR = 3; // 较差

    void qualityNotify(StreamStats streamStats);

    void onNetChange();
}
