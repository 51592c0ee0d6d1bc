package com.dradenor.yike.mvp.mix.banxue;

import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import controller.ComponentProvider;

/**
 * Holds a companion class until its start time (the lesson's start in the room's init data). The
 * first play after the start is the player's; once it asked, the start counts as handled.
 */
public class BanxueClassUnStartComponentService extends AbsComponentService implements IBanxueClassUnStartComponentService {

    private final long courseId;
    private final long lessonId;
    private boolean firstPlayHandled;

    public BanxueClassUnStartComponentService(ComponentProvider controllerProvider, long courseId, long lessonId) {
        super(controllerProvider);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /** The lesson's start in ms, or 0 when unknown (a class without a start is always started). */
    private long lessonStartMillis() {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValueOrNull(courseId, lessonId);
        if (initroom == null || initroom.courseInfo == null) {
            return 0;
        }
        long start = initroom.courseInfo.lessonStartTime;
        return start > 0 && start < 100000000000L ? start * 1000 : start;
    }

    @Override
    public boolean isClassStartTime() {
        return DateUtils.getApproximateServerTimeMillis() >= lessonStartMillis();
    }

    @Override
    public boolean isFirstPlayIsHandled() {
        boolean handled = firstPlayHandled;
        if (isClassStartTime()) {
            firstPlayHandled = true;
        }
        return handled;
    }
}
