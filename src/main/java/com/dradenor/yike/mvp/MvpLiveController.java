package com.dradenor.yike.mvp;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.inter.act.IActivity;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.page.LivingRoomFragment;

/**
 * 直播教室的控制器：课堂页是 LivingRoomFragment；融合课堂按教室类型（RoomData）认出。
 */
public class MvpLiveController extends MvpController {

    public MvpLiveController(IActivity activity, MvpData data) {
        super(activity, data);
    }

    @Override
    public BasePageFragment generateLivingFragment() {
        return new LivingRoomFragment();
    }

    @Override
    public boolean isMixRoom(long courseId, long lessonId) {
        return RoomData.isMixRoom(courseId, lessonId);
    }
}
