/*
 * Sends an exit-time progress report. startReleaseSubmit packs the user, course, lesson and room
 * ids plus the data, session and qid strings into an Intent. processReleaseSubmit then unpacks
 * that Intent into a RoomAddNotice.SubmitRequest and posts it through NetRequests. An Intent of
 * the same shape, carrying the action string set in startReleaseSubmit, can also arrive through
 * onHandleIntent, which processes only that exact action. Either path ends in one of two log
 * lines, one for a response and one for a network error, each tagged with the submitted data;
 * nothing is returned to the caller.
 */
package com.syronix.airclass.live.progresstrack.service;

import logging.Logger2;

import android.app.IntentService;
import android.content.Intent;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.progresstrack.request.RoomAddNotice;

import live.netrequest.NetRequests;

import app.config2.LiveCommonHelper;

/**
 * 【进度追踪】
 * 退出页面上报接口
 */
public class ReleaseSubmitIntentService extends IntentService {
    /**
     * Hot-patch hook read by every PatchProxy.proxy call in this class; when a patch claims a
     * method (isSupported), that method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ReleaseSubmitIntentService() {
        // The name passed to IntentService is used for its worker thread.
        super("ReleaseSubmitIntentService");
    }

    /**
     * Runs on whichever thread calls it, and the post is asynchronous, so this returns before
     * either listener fires. Missing long extras default to 0 and missing strings to null, and
     * those values go into the request unchanged.
     */
    private static void processReleaseSubmit(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, null, changeQuickRedirect, true, 21211, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // the uid extra is read but the current user's id is used for the request
        intent.getLongExtra("uid", 0L);
        long courseId = intent.getLongExtra("courseId", 0L);
        long lessonId = intent.getLongExtra("lessonId", 0L);
        long liveRoomId = intent.getLongExtra("liveRoomId", 0L);
        final String data = intent.getStringExtra("data");
        String sessionId = intent.getStringExtra("sessionId");
        String qid = intent.getStringExtra("qid");

        final RoomAddNotice.SubmitRequest request = RoomAddNotice.SubmitRequest.create(LiveCommonHelper.getInstance().getUid3(), courseId, lessonId, liveRoomId, data, sessionId, qid);
        NetRequests.post(LiveCommonHelper.getApplication(), request, new Net.SuccessListener<RoomAddNotice>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Logs the response's qid together with the data captured from the intent, so each log
            // line can be matched to the report that produced it.
            public void logSubmitSuccess(RoomAddNotice response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 21212, new Class[]{RoomAddNotice.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logger2.log("CSProgressSubmit", "[退出上报]上报接口正常，qid= " + response.qid + " , data= " + data);
            }

            @Override
            public void onResponse(RoomAddNotice response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 21213, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                logSubmitSuccess(response);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 21214, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                // If error.getMessage() is null, string concatenation writes the text null into
                // the log line.
                Logger2.log("CSProgressSubmit", "[退出上报]上报接口异常, " + error.getMessage() + " , data= " + data);
            }
        });

    }

    /**
     * Builds the intent and hands it straight to processReleaseSubmit on the calling thread; it
     * does not start the service. Any Throwable from reading the extras, building the request or
     * posting it is printed and not rethrown.
     */
    public static void startReleaseSubmit(long uid, long courseId, long lessonId, long liveRoomId, String data, String sessionId, String qid) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Long(courseId), new Long(lessonId), new Long(liveRoomId), data, sessionId, qid}, null, changeQuickRedirect, true, 21209, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(LiveCommonHelper.getApplication(), ReleaseSubmitIntentService.class);
        // This action must equal the string checked in onHandleIntent; if one changes without the
        // other, the service ignores the intent.
        intent.setAction("com.syronix.airclass.live.progresstrack.service.action.ReleaseSubmitIntentService");
        intent.putExtra("uid", uid);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("liveRoomId", liveRoomId);
        intent.putExtra("data", data);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("qid", qid);
        try {
            processReleaseSubmit(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 21210, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.syronix.airclass.live.progresstrack.service.action.ReleaseSubmitIntentService".equals(action)) {
                processReleaseSubmit(intent);
            }
        }
    }
}
