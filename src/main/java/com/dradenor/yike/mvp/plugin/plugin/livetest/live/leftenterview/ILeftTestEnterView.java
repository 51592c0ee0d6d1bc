package com.dradenor.yike.mvp.plugin.plugin.livetest.live.leftenterview;

/** An entry button on the room's left side. */
public interface ILeftTestEnterView {
    void show();

    void close();

    void release();
}
