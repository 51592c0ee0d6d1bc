package com.dradenor.yike.mvp.evvelia.live;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;

/**
 * The download page of a live lesson: the download list it was handed and the files it names.
 */
public class DownData extends BaseDownData {

    public static final String EXTRA_PRELOAD = "preload";

    public RoomDownInfoList preload;
    public RoomDownInfoList downInfoList;

    public static DownData convertDownFromIntent(Intent intent) {
        DownData data = new DownData();
        data.readFrom(intent);
        if (intent != null) {
            data.preload = (RoomDownInfoList) intent.getSerializableExtra(EXTRA_PRELOAD);
        }
        data.downInfoList = RoomDownInfoConverter.createPreloadData(data.courseId, data.lessonId);
        return data;
    }
}
