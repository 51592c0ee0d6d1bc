package com.baidu.homework.livecommon.baseroom.flow.step;

import android.app.Activity;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.syronix.airclass.services.in.mvp.IMvpService;

import java.lang.ref.WeakReference;

import app.request.init.PreloadRequest;
import flowcallback.ResultCallback;
import locator.ServiceLocator;

/**
 * Room type 3: the old MVP room. Its preloading data is fetched (and cached) first, as the room
 * reads it (the class evaluation at the lesson's end), then the MVP service's live page opens.
 */
public class StepUseOldMvpEntry extends BaseStep {

    public StepUseOldMvpEntry(long courseId, long lessonId, WeakReference<Activity> activity) {
        super(courseId, lessonId, activity);
    }

    @Override
    public void doStep() {
        super.doStep();
        if (weakActivity == null || weakActivity.get() == null) {
            L.e(TAG, "上下文数据异常");
            errorEndStep();
            return;
        }
        new PreloadRequest(weakActivity.get(), courseId, lessonId, new ResultCallback<TeachingPreloading>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(TeachingPreloading data) {
                doNextStep();
            }

            @Override
            public void onError(String tip, NetError error) {
                errorEndStep(tip);
            }
        }).requestPreload(RoomData.getPolicyString(courseId, lessonId), RoomData.getLiveRoomId(courseId, lessonId));
    }

    @Override
    public void doNextStep() {
        super.doNextStep();
        IMvpService service = ServiceLocator.getInstance().getService(IMvpService.class);
        if (service == null) {
            errorEndStep("不支持小组直播间");
            return;
        }
        service.enterLivePage(weakActivity.get(), (int) lessonId, (int) courseId, "room", null);
        successEndStep();
    }
}
