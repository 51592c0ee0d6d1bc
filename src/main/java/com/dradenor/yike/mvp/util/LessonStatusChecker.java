package com.dradenor.yike.mvp.util;

import android.content.Context;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.evvelia.live.FlowCallback;
import com.dradenor.yike.mvp.inter.act.IActivity;

import java.lang.ref.WeakReference;

/**
 * 课堂状态的刷新：离开页面较久回来后重新请求房间信息，把当前直播间的课堂状态交给用户状态管理。
 */
public class LessonStatusChecker {
    private Context context;
    private final int liveType;

    public LessonStatusChecker(Context context, int liveType) {
        this.context = context;
        this.liveType = liveType;
    }

    public static void requestStatus(final WeakReference<IActivity> activityRef) {
        final IActivity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.getContext() == null || activity.getData() == null) {
            return;
        }
        final MvpData data = activity.getData();
        DataAdaptUtil.requestInitRoom(activity.getContext(), data.courseId, data.lessonId, new FlowCallback.ResultCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Object result) {
                IActivity current = activityRef.get();
                if (current == null || data.mUserStatusManager == null) {
                    return;
                }
                TeachingInitroom.RoomInfoItem room = RoomData.getCurrentRoominfo(data.courseId, data.lessonId,
                        RoomData.getLiveRoomId(data.courseId, data.lessonId));
                if (room != null) {
                    data.mUserStatusManager.updateLessonStatus(room.lessonStatus);
                }
            }

            @Override
            public void onError(String errorMessage, NetError error) {
                L.e("LessonStatusChecker", "requestStatus failed: " + errorMessage);
            }
        });
    }

    public void release() {
        context = null;
    }
}
