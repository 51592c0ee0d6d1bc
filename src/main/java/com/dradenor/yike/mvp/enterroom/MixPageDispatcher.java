package com.dradenor.yike.mvp.enterroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.MvpMainActivity;
import com.dradenor.yike.mvp.evvelia.DownLoadActivity;
import com.dradenor.yike.mvp.evvelia.core.download.input.BaseDownData;
import com.dradenor.yike.mvp.evvelia.core.download.view.DownStatus;
import com.dradenor.yike.mvp.evvelia.mix.MixDownData;

/**
 * 融合课堂进教室的页面顺序：下载页（带课件清单）之后是教室，进入一次后直到 release 不再重复进入。
 */
public class MixPageDispatcher {
    public static final String EXTRA_FROM = "from";

    private static MixPageDispatcher instance;
    private boolean roomOpened;

    public static synchronized MixPageDispatcher getInstance() {
        if (instance == null) {
            instance = new MixPageDispatcher();
        }
        return instance;
    }

    private static Intent downloadIntent(Context context, long courseId, long lessonId, RoomDownInfoList downInfoList) {
        Intent intent = new Intent(context, DownLoadActivity.class);
        intent.putExtra(BaseDownData.EXTRA_COURSE_ID, courseId);
        intent.putExtra(BaseDownData.EXTRA_LESSON_ID, lessonId);
        intent.putExtra(MixDownData.EXTRA_DOWN_INFO, downInfoList);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** From a page before the classroom (such as the pre-class page): the download page. */
    public void pageDispatcher(Activity activity, long courseId, long lessonId, RoomDownInfoList downInfoList, String from) {
        if (activity == null) {
            return;
        }
        Intent intent = downloadIntent(activity, courseId, lessonId, downInfoList);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    public void jumpToDownloadPage(Context context, long courseId, long lessonId, RoomDownInfoList downInfoList) {
        if (context != null) {
            context.startActivity(downloadIntent(context, courseId, lessonId, downInfoList));
        }
    }

    /** After the download page: the classroom, once per entry. */
    public void downloadPageNextGo(Activity activity, MixDownData data, Init init, DownStatus downStatus) {
        if (activity == null || data == null || init == null || roomOpened) {
            return;
        }
        roomOpened = true;
        if (downStatus != null) {
            downStatus.setProgress(100);
        }
        activity.startActivity(MvpMainActivity.createIntent(activity, init));
        activity.finish();
    }

    public void release() {
        roomOpened = false;
    }
}
