/*
 * Enters the playback room through a chain of steps that runs only one way. A router URI is parsed
 * into a PlaybackEnterInfo, and device-performance results decide whether to warn, run a WebGL
 * check or go straight on. Entry then shows a waiting dialog, requests config for the net course
 * and lesson ids, posts the Playback init request and stores its update info. Finally enterRoom
 * runs a forced-update check and hands off to MvpPlaybackPageDispatcher. The singleton's
 * waitingDialog field is shared across these asynchronous callbacks: it is created in
 * startEntryRoom and dismissed and cleared on either request failure or in enterRoom.
 */
package com.dradenor.yike.mvp.playback;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.FileInfo;
import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.util.UriParamUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.router.RouterServiceLeaksMonitor;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.arc.gate.Arc;
import com.syronix.dialogs.WaitingDialog;
import com.syronix.plugin.AlriLixUtil;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.common.CommonService;
import com.dradenor.yike.mvp.plugin.common.util.MvpStat;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogBtnClickDefaults;
import com.dradenor.yike.mvp.plugin.plugin.dialog.OnDialogBtnClickListener;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.DevicePerformanceUtil;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerCheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerPreference;
import com.dradenor.yike.mvp.util.deviceperformance.webglcheck.WebglBeforePlaybackJumpCheck;

import java.util.ArrayList;

import app.config2.LiveCommonHelper;

import app.stat.StatReporter;

import live.netrequest.NetRequests;

import locator.ServiceLocator;

import logreport.LogReportUtils;

import ping.ConfigHelper;

import logging.Logger2;

public class MvpPlayBackEntryHelper {
    private static final String DEBUG_HX_TAG = "debugHxPlayback";
    private static final String TAG = "MvpPlayBackEntryHelper ";
    /**
     * PatchProxy hook: each method below checks it first, and when a patch reports support it runs
     * the patched code instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Logger2 L = new Logger2("mvp_playback",true);
    /**
     * Held between startEntryRoom and the later callbacks; a null value means there is no dialog
     * left to dismiss.
     */
    private WaitingDialog waitingDialog;

    /**
     * The holder class is initialized only on the first call to getInstance, and class
     * initialization gives a single shared instance without explicit locking.
     */
    public static class SingletonHolder {
        static MvpPlayBackEntryHelper entryHelper = new MvpPlayBackEntryHelper();

        private SingletonHolder() {
        }
    }

    public static MvpPlayBackEntryHelper getInstance() {
        return SingletonHolder.entryHelper;
    }

    private MvpPlayBackEntryHelper() {
    }



    /**
     * Picks one path from the device level returned by isPlayMvp. Level 3 warns and stops.
     * Courseware type 1 enters directly. Otherwise the low-device check runs, unless one was
     * already recorded, before levels 0, 1 and 2 are handled.
     */
    public void enterMvpPlayBackPage(Activity activity, PlaybackEnterInfo playbackEnterInfo) {
        ILiveTimeService liveTimeService;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, playbackEnterInfo}, this, changeQuickRedirect2, false, 48473, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, playbackEnterInfo}, this, changeQuickRedirect, false, 48473, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE);
            return;
        }
        L.e(TAG, "开始进入直播间....");
        // The time service may be absent, so it is only notified when it is found.
        if ((liveTimeService = ServiceLocator.getInstance().getService(ILiveTimeService.class)) != null) {
            liveTimeService.onEnterClass();
        }
        DeviceChecker.init(playbackEnterInfo.lessonId, playbackEnterInfo.courseId);
        int level = MvpDevPerCheckHelper.isPlayMvp(activity);
        // Level 3 is reported with test_result "1", and the dialog gets no listeners, so no room
        // is entered from this branch.
        if (level == 3) {
            StatReporter.track(MvpStat.YK_N293_4_1, "test_result", "1");
            MvpDevPerDialogHelper.showLowPer(activity, null, null);
        } else if (playbackEnterInfo.courseWareType == 1) {
            startEntryRoom(activity, playbackEnterInfo);
        } else {
            // The cache key is built from courseId here, so after one low-device result for a
            // course, later entries to that course skip this block.
            boolean isShowHuaxiang = !MvpPlayBackCache.hashShownLowDeviceDialog(playbackEnterInfo.courseId);
            if (isShowHuaxiang) {
                boolean isDevLowPer = MvpDevPerCheckHelper.isDevLowPerFastMode(activity);
                if (isDevLowPer) {
                    // The record is saved whenever the device is judged low, including on the two
                    // device families that are exempt from the dialog below.
                    MvpPlayBackCache.savePermissionRecord(playbackEnterInfo.courseId);
                }
                // For example, a low device that is neither family gets the update dialog and
                // returns at once, so the level branches are never reached.
                if (isDevLowPer && !DevicePerformanceUtil.isReadBoy() && !DevicePerformanceUtil.isBBKSupport()) {
                    showLowPerformance(activity, playbackEnterInfo);
                    return;
                }
            }
            // Only levels 0, 1 and 2 are handled here, and 3 was handled above, so any other value
            // ends without entering the room or showing anything.
            if (level == 0) {
                new WebglBeforePlaybackJumpCheck(activity, playbackEnterInfo).check();
            } else if (level == 1) {
                StatReporter.track(MvpStat.YK_N293_4_1, "test_result", "0");
                startEntryRoom(activity, playbackEnterInfo);
            } else if (level == 2) {
                StatReporter.track(MvpStat.YK_N293_4_1, "test_result", "2");
                showLowPerformance(activity, playbackEnterInfo);
            }
        }
    }

    /**
     * Shows the low-performance update dialog. Only its confirm button continues to
     * startEntryRoom; cancel does nothing and close falls back to the shared default handler.
     */
    private void showLowPerformance(final Activity activity, final PlaybackEnterInfo bundleEnterInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, bundleEnterInfo}, this, changeQuickRedirect2, false, 48474, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundleEnterInfo}, this, changeQuickRedirect, false, 48474, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE);
        } else {
            MvpDevPerDialogHelper.showLowPerUpdate(activity, new OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCloseBtnClick() {
                    DialogBtnClickDefaults.onCloseBtnClick(this);
                }

                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 48482, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48482, new Class[0], Void.TYPE);
                    } else {
                        MvpPlayBackEntryHelper.this.startEntryRoom(activity, bundleEnterInfo);
                    }
                }
            }, null);
        }
    }

    /**
     * Entry from a router path. It reads courseId, lessonId, coursewareType, liveRoomId and from
     * from the query. For example, "?courseId=12&lessonId=34&coursewareType=1" gives 12, 34 and 1,
     * and any missing or non-numeric value becomes 0. An empty path does nothing.
     */
    public void enterMvpPlayBackPage(Activity activity, String appRouterPath) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, appRouterPath}, this, changeQuickRedirect2, false, 48472, new Class[]{Activity.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, appRouterPath}, this, changeQuickRedirect, false, 48472, new Class[]{Activity.class, String.class}, Void.TYPE);
            return;
        }
        L.e(TAG, "通过路由进入回放 appRouterPath：" + appRouterPath);
        if (!TextUtils.isEmpty(appRouterPath)) {
            Uri rNameUri = Uri.parse(appRouterPath);
            try {
                String courseIdStr = rNameUri.getQueryParameter("courseId");
                String lessonIdStr = rNameUri.getQueryParameter("lessonId");
                String courseWareTypeStr = rNameUri.getQueryParameter("coursewareType");
                if (courseIdStr == null) {
                    courseIdStr = "";
                }
                if (lessonIdStr == null) {
                    lessonIdStr = "";
                }
                long liveRoomId = UriParamUtils.getLongParam(rNameUri, "liveRoomId");
                String from = rNameUri.getQueryParameter("from");
                long lessonId = 0;
                // isDigitsOnly rejects "-5" or "3.0", leaving 0. A digit string too long for a
                // long makes parseLong throw, which the catch below swallows, so the room is not
                // entered.
                if (!TextUtils.isEmpty(lessonIdStr) && TextUtils.isDigitsOnly(lessonIdStr)) {
                    lessonId = Long.parseLong(lessonIdStr);
                }
                long courseId = 0;
                if (!TextUtils.isEmpty(courseIdStr) && TextUtils.isDigitsOnly(courseIdStr)) {
                    courseId = Long.parseLong(courseIdStr);
                }
                int courseWareType = 0;
                if (!TextUtils.isEmpty(courseWareTypeStr) && TextUtils.isDigitsOnly(courseWareTypeStr)) {
                    courseWareType = Integer.parseInt(courseWareTypeStr);
                }
                // The courseware type is stored even when it parsed to 0, replacing any value from
                // an earlier entry.
                LivePreferenceUtils.putInt(MvpDevPerPreference.KEY_MVP_COURSE_WARETYPE, courseWareType);
                Arc.logUpdateLessonID(lessonId == 0 ? "233" : String.valueOf(lessonId));
                enterMvpPlayBackPage(activity, new PlaybackEnterInfo.InfoBuilder(courseId, lessonId).setFrom(from).setLiveRoomId(liveRoomId).setCourseWareType(courseWareType).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the waiting dialog, then asks ConfigHelper for config keyed by the net course and
     * lesson ids rather than courseId and lessonId. Success continues in doRequest. Failure
     * dismisses the dialog, shows a toast and reports a page-load error.
     */
    public void startEntryRoom(Activity activity, PlaybackEnterInfo bundleEnterInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, bundleEnterInfo}, this, changeQuickRedirect2, false, 48475, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundleEnterInfo}, this, changeQuickRedirect, false, 48475, new Class[]{Activity.class, PlaybackEnterInfo.class}, Void.TYPE);
            return;
        }
        // The dialog is kept in the field so the later callbacks can dismiss it.
        this.waitingDialog = RouterServiceLeaksMonitor.requestDialogAndMonitorActivityHost(activity, activity.getString(2131821414), true);
        // Final copies let the anonymous callback capture the arguments.
        final PlaybackEnterInfo playbackEnterInfo = bundleEnterInfo;
        final String str = activity.getString(2131821413);
        final Activity activity2 = activity;
        // Approximate server time at the start of entry, passed down so both the log lines and the
        // error reports can measure time spent since this point.
        final long finalStartTime = DateUtils.getApproximateServerTimeMillis();
        L.e(TAG, " 请求参数 uid [ " + LiveCommonHelper.getInstance().getUid3() + " ] lessonId [ " + bundleEnterInfo.lessonId + " ] courseId [ " + bundleEnterInfo.courseId + " ]  netCourseId [ " + bundleEnterInfo.netCourseId + " ] netLessonId [ " + bundleEnterInfo.netLessonId + " ] startTime [ " + finalStartTime + " ] ");
        ConfigHelper.requestConfig(activity, String.valueOf(bundleEnterInfo.netCourseId), String.valueOf(bundleEnterInfo.netLessonId), new ConfigHelper.RequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, 48483, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48483, new Class[0], Void.TYPE);
                    return;
                }
                MvpPlayBackEntryHelper.this.doRequest(activity2, playbackEnterInfo, str, finalStartTime);
            }

            @Override
            public void onError(NetError e) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect2, false, 48484, new Class[]{NetError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 48484, new Class[]{NetError.class}, Void.TYPE);
                    return;
                }
                // The dialog may already have been cleared, so it is only dismissed when still
                // present.
                if (MvpPlayBackEntryHelper.this.waitingDialog != null) {
                    MvpPlayBackEntryHelper.this.waitingDialog.dismiss();
                    MvpPlayBackEntryHelper.this.waitingDialog = null;
                }
                DialogUtil.showToast("网络错误，请检查网络或稍后重试");
                Logger2 logger2 = MvpPlayBackEntryHelper.L;
                logger2.e(MvpPlayBackEntryHelper.TAG, "双云接口请求失败 e: " + Log.getStackTraceString(e));
                LogReportUtils.logPageLoad("LivePlayPage_DoubleCloud", Log.getStackTraceString(e), finalStartTime);
            }
        });
    }

    /**
     * Builds the Playback init request from a fresh FileInfo's version and digest fields plus the
     * net ids and liveRoomId, then posts it. Success stores update info and enters the room; error
     * reports and shows a toast. The msg argument is not read.
     */
    private void doRequest(final Activity activity, final PlaybackEnterInfo playbackEnterInfo, String msg, final long requestStartTime) {
        final Activity activity2 = activity;
        final PlaybackEnterInfo playbackEnterInfo2 = playbackEnterInfo;
        final long startTime = requestStartTime;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity2, playbackEnterInfo2, msg, new Long(startTime)}, this, changeQuickRedirect2, false, 48476, new Class[]{Activity.class, PlaybackEnterInfo.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity2, playbackEnterInfo2, msg, new Long(startTime)}, this, changeQuickRedirect, false, 48476, new Class[]{Activity.class, PlaybackEnterInfo.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        FileInfo fileInfo = new FileInfo();
        final long requestLessonId = playbackEnterInfo2.netLessonId;
        final long requestCourseId = playbackEnterInfo2.netCourseId;
        // Numeric fields are turned into strings by concatenation, so an id of 0 is sent as "0".
        Playback.Input input = Playback.Input.buildInput(requestLessonId + "", requestCourseId + "", fileInfo.appVersion, fileInfo.appMd5, fileInfo.h5Md5, fileInfo.playbackMd5 + "", fileInfo.mediaMd5 + "", fileInfo.lectureZipMd5, fileInfo.cocosAppVersion, fileInfo.cocosAppMd5, playbackEnterInfo2.liveRoomId + "");
        // useTime is the time since startEntryRoom, so it covers the config request as well.
        L.e(TAG, "进入教室请求参数： " + input + " useTime [ " + (DateUtils.getApproximateServerTimeMillis() - startTime) + " ]");
        NetRequests.post(activity.getApplicationContext(), input, new Net.SuccessListener<Playback>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Playback response) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect2, false, 48485, new Class[]{Playback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 48485, new Class[]{Playback.class}, Void.TYPE);
                    return;
                }
                MvpPlayBackEntryHelper.L.e(MvpPlayBackEntryHelper.TAG, "Preloading 请求成功，开始进入下载页...");
                // A null lecture zip list is replaced by an empty one, so code after this point
                // gets an empty list rather than null.
                if (response.lectureZips == null) {
                    response.lectureZips = new ArrayList<>();
                }
                // The response carries the liveRoomId from the entry info, whatever the server
                // returned for it.
                response.liveRoomId = playbackEnterInfo.liveRoomId;
                // Update info is stored before enterRoom runs, so it already reflects this
                // response when the room is entered.
                MvpPlayBackEntryHelper.this.storeUpdateInfo(response, activity2, requestCourseId, requestLessonId);
                MvpPlayBackEntryHelper.this.enterRoom(activity, response, playbackEnterInfo2);
            }
        }, new Net.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError e) {
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect2, false, 48487, new Class[]{NetError.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 48487, new Class[]{NetError.class}, Void.TYPE);
                    return;
                }
                MvpPlayBackEntryHelper.L.e(MvpPlayBackEntryHelper.TAG, "初始化接口请求失败 e: " + Log.getStackTraceString(e));
                // The start time from startEntryRoom is reused, so the reported load time spans
                // both requests.
                LogReportUtils.logPageLoad("LivePlayPage_Show", Log.getStackTraceString(e), startTime);
                if (MvpPlayBackEntryHelper.this.waitingDialog != null) {
                    MvpPlayBackEntryHelper.this.waitingDialog.dismiss();
                    MvpPlayBackEntryHelper.this.waitingDialog = null;
                }
                DialogUtil.showToast("初始化失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Ends the entry chain. It dismisses the waiting dialog first, then stops if the common
     * service performs a forced update for this source. If that check throws, the error is logged
     * and entry goes on, and the dispatcher is initialized before it enters the room.
     */
    private void enterRoom(Activity activity, Playback initInfo, PlaybackEnterInfo bundleEnterInfo) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, initInfo, bundleEnterInfo}, this, changeQuickRedirect2, false, 48478, new Class[]{Activity.class, Playback.class, PlaybackEnterInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, initInfo, bundleEnterInfo}, this, changeQuickRedirect, false, 48478, new Class[]{Activity.class, Playback.class, PlaybackEnterInfo.class}, Void.TYPE);
            return;
        }
        WaitingDialog waitingDialog2 = this.waitingDialog;
        if (waitingDialog2 != null) {
            waitingDialog2.dismiss();
            this.waitingDialog = null;
        }
        try {
            // A true result means the update flow has taken over, so the room is not entered.
            if (ServiceProvider.get(CommonService.class).judgeAndDoUpdate("enterClass", bundleEnterInfo.from)) {
                return;
            }
        } catch (Exception e) {
            Logger2 logger2 = L;
            logger2.e(TAG, "强制升级校验失败.. e: " + Log.getStackTraceString(e));
        }
        // The dispatcher is initialized on every entry, before its enterRoom call.
        MvpPlaybackPageDispatcher.getInstance().init();
        MvpPlaybackPageDispatcher.getInstance().enterRoom(activity, initInfo, bundleEnterInfo);
    }

    /**
     * Copies the Playback response into AppUpdateStoreInfo by a Gson round trip, so only fields
     * whose JSON names match are carried over and the rest keep their defaults. It then stores the
     * result, resets AlriLixUtil's cached local value, and fetches in-class switches for the net
     * ids.
     */
    private void storeUpdateInfo(Playback playback, Activity activity, long netCourse, long netLesson) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{playback, activity, new Long(netCourse), new Long(netLesson)}, this, changeQuickRedirect2, false, 48477, new Class[]{Playback.class, Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playback, activity, new Long(netCourse), new Long(netLesson)}, this, changeQuickRedirect, false, 48477, new Class[]{Playback.class, Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        Gson gson = new Gson();
        AppUpdateStoreInfo storeInfo = gson.fromJson(gson.toJson(playback), AppUpdateStoreInfo.class);
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(storeInfo);
        AlriLixUtil.resetHasGetLocalValue();
        RequestUtil.fetchInClassOldSwitches(activity, netCourse, netLesson, 0L);
    }
}
