package com.dradenor.yike.mvp.actions;

import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.hx.audiorecord.AudioRecordImpl;
import com.dradenor.yike.mvp.util.LivingRecordHelper;
import com.dradenor.yike.mvp.util.record.RecordPlayHelper;

/**
 * 离开教室时取消一切录音：停止录音与课堂录制，停止录音的回放。
 */
public class MVPRecordCancelAction {
    private MVPRecordCancelAction() {
    }

    public static void mvpCancelRecord(AbsLiveRoomActivity activity) {
        if (AudioRecordImpl.getInstance().isRecording()) {
            AudioRecordImpl.getInstance().stop();
        }
        LivingRecordHelper.getInstance().stopRecord();
        RecordPlayHelper.getInstance().release();
    }
}
