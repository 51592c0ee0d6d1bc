package com.dradenor.yike.mvp.evvelia.mix;

import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.screen.data.RoomDownInfoConverter;

/**
 * The download page of a mix-room lesson: the files of its coursewares.
 */
public class MixDownData extends BaseDownData {

    public static final String EXTRA_DOWN_INFO = "downInfo";

    public RoomDownInfoList downInfoList;

    public static MixDownData convertDownFromIntent(Intent intent) {
        MixDownData data = new MixDownData();
        data.readFrom(intent);
        if (intent != null) {
            data.downInfoList = (RoomDownInfoList) intent.getSerializableExtra(EXTRA_DOWN_INFO);
        }
        if (data.downInfoList == null) {
            data.downInfoList = RoomDownInfoConverter.createPreloadData(data.courseId, data.lessonId);
        }
        return data;
    }
}
