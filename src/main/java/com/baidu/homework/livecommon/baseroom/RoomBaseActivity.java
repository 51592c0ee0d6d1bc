/*
 * Base activity for live rooms that sets up the window, listeners and reporting, and tracks the
 * user's stay through the lifecycle. onCreate configures a full-screen, keep-on window, registers
 * listeners and records an entry time that onResume reports once. onStart and onStop report
 * foreground and background moves, and onDestroy reports leaving. onCreate, finish and onDestroy
 * each call uploadArc. A web page's audio-permission request is kept until onStop finds permission
 * missing; the next onStart then either answers the web callback or repeats the request.
 */
package com.baidu.homework.livecommon.baseroom;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import app.config2.LiveCommonHelper;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.util.ConfigConvertUtils;
import com.baidu.homework.livecommon.lifecycle.ForegroundUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.FullScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.action.HybridActionManager;
import com.syronix.airclass.services.apm.IAPMActivityService;
import com.syronix.arc.gate.Arc;
import com.syronix.plugin.AlriLixController;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionHelper;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import locator.ServiceLocator;

import logging.LogEventBuilder;

import logreport.LiveReportHelper;
import logreport.LogReportUtils;

import app.neterror.ErrorHintThrottle;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import app.stat.PerfStats;
import app.stat.StatReporter;

public class RoomBaseActivity extends LiveBaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger2 L = new Logger2("RoomBaseActivity", true);

    /**
     * Static, so it outlives any one activity: 0 in a freshly loaded class, and set to 1 by the
     * first creation without saved state.
     */
    public static int OBSERVER_VALUE = 0;

    /**
     * Taken from the runtime class, so subclasses log and report under their own simple names.
     */
    public final String TAG = this.getClass().getSimpleName();

    protected AlriLixController alriLixController;
    /**
     * True between onStop and the next onStart; protected so subclasses can check whether the room
     * is stopped.
     */
    protected boolean mIsStop = false;
    /**
     * Entry time read from the launching intent; 0 means there is nothing left to report.
     */
    private long mEntryTime = 0;

    private PermissionHelper permissionHelper;
    /**
     * Pending request from the liveAudioAuthority web action, kept with returnCallback so onStart
     * can answer or replay it.
     */
    private JSONObject actionJsonObject;
    private HybridWebView.ReturnCallback returnCallback;
    /**
     * Whether audio permission was missing at the last onStop; onStart acts on the pending request
     * only when this is true.
     */
    private boolean onStopNoAudioPer;


    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    /**
     * Logs the app version, CPU ABI, device model, screen size and uid at error level, then
     * reports the user-behaviour node with value 2, meaning the user entered the classroom.
     */
    private void logInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        L.e(TAG, new LogEventBuilder().put("versionName", LiveCommonHelper.getAppVersionName())
                .put("vc", LiveCommonHelper.getVersionCode2())
                .put("cpuArch", ConfigConvertUtils.getPrimaryAbi())
                .put("device", Build.MODEL)
                .put("screenWidth", ScreenUtils.getScreenWidth())
                .put("screenHeight", ScreenUtils.getScreenHeight())
                .put("zbkvc", LiveCommonHelper.zbkVc)
                .put("ykvc", LiveCommonHelper.ykVc)
                .put("uid", LiveCommonHelper.getInstance().getUid3()).build()
        );
        LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_user, LiveReportHelper.ReportNode.NODE_live_user__behaviour,
                LiveReportHelper.ParamsBuilder.create().value(2).reason("已进教室").getParams());
    }

    /**
     * setFlags with the same flag as both value and mask turns on just that flag. The window stays
     * on, goes full screen, may extend past screen limits and uses the RGB_565 pixel format.
     */
    private void setPageParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFormat(PixelFormat.RGB_565);

        FullScreenUtil.setImmersiveListener(this.getWindow().getDecorView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12398, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (savedInstanceState != null) {
            // Removed before super.onCreate reads the bundle, so the superclass never sees the
            // saved fragment state stored under this key.
            savedInstanceState.remove("android:support:fragments");
        }
        // The APM service is told about creation before the superclass runs; onDestroy calls its
        // onDestory last.
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onCreate(this);
        super.onCreate(savedInstanceState);
        // A non-null bundle means re-creation from saved state. The restart event then records
        // OBSERVER_VALUE: 1 if an earlier fresh creation in this loaded class set it, else 0.
        if (savedInstanceState != null) {
            StatReporter.track(PerfStats.pageRestartEvent, "OBSERVER_PARAM", OBSERVER_VALUE + "", "room", TAG);
        } else {
            OBSERVER_VALUE = 1;
        }
        logInfo();

        setPageParams();
        setNetChangeListener();
        setHomeKeyEventListener();
        setScreenListener();
        registerH5Widget();
        ErrorHintThrottle.resetCounters();
        alriLixController = getAlriLixController();
        if (getIntent() != null) {
            // A missing extra leaves 0, which turns off the page-load report in onResume.
            mEntryTime = getIntent().getLongExtra("ENTRY_TIME_KEY", 0);
        }
        Arc.writeLogWithEvent("live", 2, "RoomBaseActivity", "onCreate", "", "", "");
        uploadArc();
    }

    private void uploadArc() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12399, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Arc.logWannaToCloudWithType("room");
        Arc.logWannaToCloudWithType("hall");
        Arc.logWannaToCloudWithType("rtc");
    }

    public void onChange() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12403, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        L.e(TAG, "live RoomBaseActivity.onResume");
        // Only the first resume after entry reports the page load, because zeroing the time stops
        // later resumes from reporting again.
        if (mEntryTime > 0) {
            LogReportUtils.logPageLoad("LivePlayPage_Show", "", mEntryTime);
            mEntryTime = 0;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12404, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        L.e(TAG, "live RoomBaseActivity.onPause");
    }

    @Override
    public void onScreenEvent(boolean isScreenOn) {
        if (PatchProxy.proxy(new Object[]{new Byte(isScreenOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12408, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onScreenEvent(isScreenOn);
        L.e(TAG, "live RoomBaseActivity screenEvent: " + isScreenOn);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12402, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        mIsStop = false;
        L.e(TAG, "live RoomBaseActivity.onStart");
        // Value 3 (back to foreground) is sent only when ForegroundUtil reports the app in
        // foreground at this point.
        if (ForegroundUtil.isAppInForeground()) {
            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_user, LiveReportHelper.ReportNode.NODE_live_user__behaviour,
                    LiveReportHelper.ParamsBuilder.create().value(3).reason("切回前台").getParams());
        }
        // If permission has been granted since the last stop, the web callback gets {"status":1}
        // and the stored request, callback and helper are cleared. Otherwise the
        // liveAudioAuthority action runs again with the same request and callback.
        if (onStopNoAudioPer) {
            if (PermissionCheckUtil.hasAudioPermissions(this)) {
                JSONObject json = new JSONObject();
                try {
                    json.put("status", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (returnCallback != null)
                    returnCallback.call(json);
                setPermissionHelper(null);
                actionJsonObject = null;
                returnCallback = null;
            } else {
                if (actionJsonObject != null && returnCallback != null) {
                    // The replay needs both the stored JSON and the callback; without either one,
                    // nothing happens.
                    WebAction action = HybridActionManager.getInstance().getWebAction(null, "liveAudioAuthority");
                    try {
                        action.onAction(this, actionJsonObject, returnCallback);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }


    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12405, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        L.e(TAG, "live RoomBaseActivity.onStop");
        mIsStop = true;
        // Value 4 (to background) is sent only when ForegroundUtil no longer reports the app in
        // foreground.
        if (!ForegroundUtil.isAppInForeground()) {
            LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_user, LiveReportHelper.ReportNode.NODE_live_user__behaviour,
                    LiveReportHelper.ParamsBuilder.create().value(4).reason("切回后台").getParams());
        }
        // Captured here so the next onStart can tell whether audio permission was granted while
        // the room was stopped.
        onStopNoAudioPer = !PermissionCheckUtil.hasAudioPermissions(this);
        if (permissionHelper != null) {
            // The helper is released but the reference is kept; onStart clears it only after
            // permission is granted.
            permissionHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // After the superclass teardown, the skin state is cleared, uploadArc runs and value 5
        // (leaving the classroom) is reported, all before the APM service is told.
        ChangeSkinUtil.clear();
        Arc.writeLogWithEvent("live", 2, "RoomBaseActivity", "onDestroy", "", "", "");
        uploadArc();
        LiveReportHelper.report(LiveReportHelper.ReportNode.EVENT_live_user, LiveReportHelper.ReportNode.NODE_live_user__behaviour,
                LiveReportHelper.ParamsBuilder.create().value(5).reason("退教室").getParams());
        ServiceLocator.getInstance().getService(IAPMActivityService.class).onDestory(this);
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // uploadArc runs here as well, so a room closed by finish also calls it again in
        // onDestroy.
        super.finish();
        uploadArc();
    }

    public void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }



    /**
     * Stores the web request and its callback for onStart. Both must be non-null for a replay; the
     * callback alone is enough for the granted answer.
     */
    public void setActionJsonObjectAndCallback(JSONObject actionJsonObject, HybridWebView.ReturnCallback returnCallback) {
        this.actionJsonObject = actionJsonObject;
        this.returnCallback = returnCallback;
    }
}
