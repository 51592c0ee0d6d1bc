package com.baidu.homework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.airclass.live.playback.LivePlaybackActivity;
import com.syronix.airclass.live.playback.LivePlaybackUrlActivity;

import java.util.ArrayList;

/** Starts the live playback screens; the video maps go in the extra the screens read them from. */
@Route(path = "/app/com/baidu/homework/router/teachinguiserviceimpl")
public class TeachingUIServiceImpl implements TeachingUIService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startPlaybackActivity(Activity activity, int lessonKey, long courseId, int lessonId, boolean allow4G,
                                      boolean isOnline, ArrayList<Videomap> videomapInfo, String fromSource, int smallMath,
                                      int seekTime, long requestStart, String liveRoomId, int isMvp, int playType, int liveStage) {
        if (activity == null) {
            return;
        }
        Intent intent = LivePlaybackActivity.createIntent(activity, lessonKey, liveStage, courseId, lessonId, allow4G,
                isOnline, fromSource, 0, seekTime, playType);
        start(activity, intent, videomapInfo);
    }

    @Override
    public void startPlaybackUrlActivity(Activity activity, PlayInfo playInfo, boolean allow4G, boolean isOnline,
                                         ArrayList<Videomap> videomapInfo, String fromSource, int mode, long requestTime) {
        if (activity == null) {
            return;
        }
        start(activity, LivePlaybackUrlActivity.createIntent(activity, playInfo, allow4G, isOnline, fromSource, mode), videomapInfo);
    }

    private static void start(Activity activity, Intent intent, ArrayList<Videomap> videomapInfo) {
        if (videomapInfo != null) {
            intent.putExtra("INPUT_VIDEO_MAP", videomapInfo);
        }
        activity.startActivity(intent);
    }
}
