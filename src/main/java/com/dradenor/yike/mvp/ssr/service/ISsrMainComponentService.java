/*
 * Declares the study-room main service contract: handlers for push-stream mode switch, answer rank
 * order and rank list signals, plus a debug hook.
 */
package com.dradenor.yike.mvp.ssr.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceMarker;

import org.json.JSONObject;

/**
 * 自习室主服务接口，处理自习室相关信令
 */
public interface ISsrMainComponentService extends ComponentServiceMarker {

    /**
     * 处理“推流方式切换”信令
     *
     * @param msgInfoJson 信令内容
     */
    void onSwitchPushStreamModeEvent(JSONObject msgInfoJson, boolean isSyncMsg);

    /**
     * Carries only ids; the shown implementation ignores both and just notifies observers to
     * refetch.
     */
    void onAnswerRankOrderChangedEvent(long liveRoomId, long poiTemplateId);

    /**
     * 榜单列表发生变化事件
     *
     * @param msgInfoJson 榜单列表信息
     */
    void onRankListChangedEvent(JSONObject msgInfoJson);

    @Deprecated
    void decreaseRankListForDebug();
}
