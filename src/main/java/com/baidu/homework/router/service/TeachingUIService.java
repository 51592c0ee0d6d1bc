package com.baidu.homework.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.model.PlayInfo;

import java.util.ArrayList;

/** Opens the playback screens for a lesson (by its ids) or for a play-info address. */
public interface TeachingUIService extends IProvider {
    void startPlaybackActivity(Activity activity, int lessonKey, long courseId, int lessonId, boolean allow4G,
                               boolean isOnline, ArrayList<Videomap> videomapInfo, String fromSource, int smallMath,
                               int seekTime, long requestStart, String liveRoomId, int isMvp, int playType, int liveStage);

    void startPlaybackUrlActivity(Activity activity, PlayInfo playInfo, boolean allow4G, boolean isOnline,
                                  ArrayList<Videomap> videomapInfo, String fromSource, int mode, long requestTime);
}
