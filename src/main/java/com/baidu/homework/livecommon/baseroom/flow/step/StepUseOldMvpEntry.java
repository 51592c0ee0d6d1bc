package com.baidu.homework.livecommon.baseroom.flow.step;

import android.app.Activity;

import com.syronix.airclass.services.in.mvp.IMvpService;

import java.lang.ref.WeakReference;

import locator.ServiceLocator;

/**
 * Room type 3: the old MVP room, entered straight through the MVP service's live page.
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
        doNextStep();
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
