package com.dradenor.yike.mvp;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.evvelia.live.DownData;

/**
 * 直播课进教室的页面顺序：权限页之后是下载页，下载页之后是教室。每步结束时关闭当前页。
 */
public class MvpPageDispatcher {
    private static MvpPageDispatcher instance;
    private boolean roomOpened;

    public static synchronized MvpPageDispatcher getInstance() {
        if (instance == null) {
            instance = new MvpPageDispatcher();
        }
        return instance;
    }

    /** After the permission page: the download page of the lesson. */
    public void permissionCheckPageNextGo(Activity activity, long lessonId, long courseId, RoomDownInfoList preload) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DownLoadActivity.class);
        intent.putExtra(BaseDownData.EXTRA_COURSE_ID, courseId);
        intent.putExtra(BaseDownData.EXTRA_LESSON_ID, lessonId);
        intent.putExtra(DownData.EXTRA_PRELOAD, preload);
        activity.startActivity(intent);
    }

    /** After the download page: the classroom, once per entry. */
    public void downLoadPageNextGo(Activity activity, DownData data, Init init) {
        if (activity == null || data == null || init == null || roomOpened) {
            return;
        }
        roomOpened = true;
        activity.startActivity(MvpMainActivity.createIntent(activity, init));
        activity.finish();
    }

    public void release() {
        roomOpened = false;
    }
}
