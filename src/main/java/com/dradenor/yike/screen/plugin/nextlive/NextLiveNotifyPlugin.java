package com.dradenor.yike.screen.plugin.nextlive;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dradenor.yike.screen.plugin.nextlive.input.NextLiveNotifyInfo;
import com.dradenor.yike.screen.plugin.nextlive.input.NextLiveNotifyRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.prefs3.KvStore;

/**
 * 下节课提醒：每门课每天第一次离开教室（下课或中途退出）时提醒按时来上下节课，看完后离开；
 * 换教室进来的不提醒。
 */
public class NextLiveNotifyPlugin {
    static final String KEY_PREFIX = "next_live_notify_";

    private final NextLiveNotifyInfo info;
    private final NextLiveNotifyRequest request;
    private AlertDialog dialog;

    public NextLiveNotifyPlugin(NextLiveNotifyInfo info, NextLiveNotifyRequest request) {
        this.info = info;
        this.request = request;
    }

    private String todayKey() {
        return KEY_PREFIX + info.courseId + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Whether leaving now shows the reminder. */
    public boolean isHitStrategy() {
        return !info.switching && !KvStore.getBool(todayKey());
    }

    /** The student leaves before the end (the room's back key). */
    public void exitClassShowDialog() {
        show("确定离开吗？记得按时来上下节课哦");
    }

    /** The lesson ended (the room's end-of-lesson step). */
    public void outClassShowDialog() {
        show("本节课已结束，记得按时来上下节课哦");
    }

    private void show(String message) {
        if (info.activity == null || info.activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            request.exitLive();
            return;
        }
        KvStore.putBool(todayKey(), true);
        dialog = new AlertDialog.Builder(info.activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        request.exitLive();
                    }
                })
                .create();
        dialog.show();
    }
}
