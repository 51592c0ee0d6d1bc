package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;
import com.dradenor.yike.mvp.plugin.collectivespeaking.model.CollectiveSpeakStatusBean;

import lcs.model.LcsModel;

/**
 * Desc ..     集体发言组件服务接口
 * 1.开始发言
 * 2.停止发言
 * 3.上麦
 * 4.下麦
 */

public interface ICollectiveSpeakComponentService extends ComponentServiceMarker {
    /**
     * 开始录音
     */
    void startRecord();

    /**
     * 结束录音
     */
    void stopRecord(LcsModel claim);

    /**
     * 推流上麦
     */
    void openMic();

    /**
     * 下麦停止推流
     */
    void closeMic();

    /**
     * 最后提交结果
     */
    void submit();

    /**
     * 现在是否为集体发言状态
     */
    boolean isCollectiveSpeaking();

    /**
     * 更新其他用户上下麦状态
     */
    void updateOtherStudentMicStatus(CollectiveSpeakStatusBean collectiveSpeakStatusBean);
}
