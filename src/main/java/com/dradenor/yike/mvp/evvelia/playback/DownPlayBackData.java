package com.dradenor.yike.mvp.evvelia.playback;

import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;

/**
 * The download page of a playback: the playback's answer.
 */
public class DownPlayBackData extends BaseDownData {

    public static final String EXTRA_PLAYBACK = "playback";

    public Playback playback;

    public static DownPlayBackData convertDownFromIntent(Intent intent) {
        DownPlayBackData data = new DownPlayBackData();
        data.readFrom(intent);
        data.isPlayBack = true;
        if (intent != null) {
            data.playback = (Playback) intent.getSerializableExtra(EXTRA_PLAYBACK);
        }
        return data;
    }
}
