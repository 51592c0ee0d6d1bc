package com.dradenor.yike.mvp.plugin.net.input;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** The room that the network tips are shown in. */
public class NetTipsInfo {
    public final LiveBaseActivity activity;
    public final long stageId;
    public final long mediaId;

    public NetTipsInfo(LiveBaseActivity activity, long stageId, long mediaId) {
        this.activity = activity;
        this.stageId = stageId;
        this.mediaId = mediaId;
    }
}
