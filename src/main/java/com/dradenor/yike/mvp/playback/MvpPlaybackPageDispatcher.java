package com.dradenor.yike.mvp.playback;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.evvelia.playback.DownPlayBackData;

/**
 * 回放进教室的页面顺序：回放数据取到后是下载页，下载完成后是回放教室，进入一次后直到 init/release 不再重复进入。
 */
public class MvpPlaybackPageDispatcher {
    private static MvpPlaybackPageDispatcher instance;
    private boolean roomOpened;

    public static synchronized MvpPlaybackPageDispatcher getInstance() {
        if (instance == null) {
            instance = new MvpPlaybackPageDispatcher();
        }
        return instance;
    }

    public void init() {
        roomOpened = false;
    }

    private static void openDownloadPage(Activity activity, long courseId, long lessonId, Playback playback) {
        Intent intent = new Intent(activity, DownLoadActivity.class);
        intent.putExtra(BaseDownData.EXTRA_COURSE_ID, courseId);
        intent.putExtra(BaseDownData.EXTRA_LESSON_ID, lessonId);
        intent.putExtra(BaseDownData.EXTRA_IS_PLAYBACK, true);
        intent.putExtra(DownPlayBackData.EXTRA_PLAYBACK, playback);
        activity.startActivity(intent);
    }

    /** With the playback's data in hand: its download page. */
    public void enterRoom(Activity activity, Playback playback, PlaybackEnterInfo enterInfo) {
        if (activity == null || enterInfo == null) {
            return;
        }
        openDownloadPage(activity, enterInfo.courseId, enterInfo.lessonId, playback);
    }

    /** After the permission page: the download page. */
    public void permissionCheckPageNextGo(Activity activity, long lessonId, long courseId, Playback playback) {
        if (activity != null) {
            openDownloadPage(activity, courseId, lessonId, playback);
        }
    }

    /** After the download page: the playback room, once per entry. */
    public void downloadPageNextGo(Activity activity, DownPlayBackData data) {
        if (activity == null || data == null || roomOpened) {
            return;
        }
        roomOpened = true;
        activity.startActivity(MvpPlayBackActivity.createIntent(activity, data.courseId, data.lessonId, data.playback));
        activity.finish();
    }

    public void release() {
        roomOpened = false;
    }
}
