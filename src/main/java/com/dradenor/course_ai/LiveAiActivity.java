/*
 * Hosts the AI lesson room screen, which is launched through createIntent with a course and lesson
 * id. onCreate checks login, reads the ids from the intent and looks up the cached room info, then
 * sets up request params, classroom config, stat params and skin, and builds a LiveAiController.
 * Later key, activity-result, network and home-key events go to that controller. The room info in
 * mData is shared by getData2, getPortData, setCommonParams and initData, and the validation step
 * must fill it before initData runs. When the activity is recreated from saved state, a delayed
 * task in onResume shows the RestoreHelper dialog, whose callback finishes the activity, and
 * onDestroy clears the process-wide stat, event and skin state.
 */
package com.dradenor.course_ai;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.CueSource;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomView;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.net.LiveAiRoomInfo;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheManager;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.event.process.EventProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.syronix.model.IsLowDevicePreference;
import com.dradenor.course_ai.signal.LcsConfigUtil;
import com.dradenor.course_ai.utils.AIEvent;
import com.dradenor.course_ai.utils.AiPathFinder;
import com.dradenor.yike.mvp.util.deviceperformance.RestoreHelper;
import com.dradenor.yike.mvp.container.util.ContainerUtil;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.zms.utils.ZmsUtils;

import lcs.model.ClassroomConfig;
import debugplugin.DebugPlugin;
import device.LowDeviceChecker;
import app.config2.LiveCommonHelper;
import live.netrequest.NetRequests;
import live.netrequest.Param;
import live.ai.cache.AiRoomInfoCache;
import app.log3.RoomStat;
import pageconfig.PageConfig;
import app.stat.StatReporter;
import com.baidu.homework.R;

@PageConfig(needVerify = true,pageType = "aiLivePage")
public class LiveAiActivity extends RoomBaseActivity implements RoomView {

    /**
     * Every method first passes its arguments and this field to PatchProxy.proxy, and when the
     * result reports isSupported it returns the patched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * lessonId and courseId are read from the intent extras in isDateInvalid, where 0 means the
     * extra was missing; roomId is copied from roomInfo.liveRoomId in initData.
     */
    long lessonId = 0;
    long courseId = 0;
    long roomId = 0;
    /**
     * Created only at the end of a successful onCreate and set to null in onDestroy, so every
     * method that forwards to it checks for null first.
     */
    private LiveAiController mPresenter;
    /**
     * Filled from AiRoomInfoCache in isDateInvalid; once validation passes, both it and its
     * roomInfo are non-null, and initData and setCommonParams rely on that.
     */
    private LiveAiRoomInfo mData;
    /**
     * Its callback finishes the activity; it stays null if onCreate exits early, which is why
     * onStop and forceDoRestore check for null.
     */
    private RestoreHelper restoreHelper;

    /**
     * Set only when onCreate receives a saved state and never cleared in this class; doRestore and
     * currentIsRestore read it.
     */
    private boolean shouldShowQuitDialog = false;

    /**
     * Launching works only if AiRoomInfoCache already holds room info for both ids and both are
     * positive; otherwise onCreate shows a toast and finishes.
     */
    public static Intent createIntent(Context context , long courseId,long lessonId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, courseId,lessonId}, null, changeQuickRedirect, true, 30893, new Class[]{Context.class, long.class,long.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, LiveAiActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        return intent;
    }

    @Override
    public com.baidu.homework.livecommon.baseroom.RoomData2 getData2() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30916, new Class[0], com.baidu.homework.livecommon.baseroom.RoomData2.class);
        if (proxyResult.isSupported) {
            return (com.baidu.homework.livecommon.baseroom.RoomData2) proxyResult.result;
        }
        // May return null if called before onCreate has validated the intent.
        return getData_3();
    }

    public LiveAiRoomInfo getData_3() {
        return mData;
    }

    @Override
    public LiveBaseActivity getContext() {
        return this;
    }

    @Override
    public CueSource.PortData getPortData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30906, new Class[0], CueSource.PortData.class);
        if (proxyResult.isSupported) {
            return (CueSource.PortData) proxyResult.result;
        }
        // Falls back to 0 for both ids while mData is null; with course 12 and lesson 34 cached it
        // yields PortData(12, 34), taken from roomInfo rather than the intent fields.
        return new CueSource.PortData(mData == null ? 0 : mData.roomInfo.courseId, mData == null ? 0 : mData.roomInfo.lessonId);
    }

    @Override
    public void doRestoreForH5Container(long loginNew) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 30894, new Class[]{Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // 恢复时不还原 Fragment 状态
        if (savedInstanceState != null) {
            // This has to happen before super.onCreate, because that call is where saved fragments
            // would be recreated.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        // for pad
        if (ScreenUtils.isTablet(getApplication())) {
            DensityUtil.adaptToScreen(getApplication(), this);
        }

        //登录态校验
        if (!LiveCommonHelper.getInstance().isLogin2()){
            // Returning here, before any field is set, leaves mPresenter and restoreHelper null
            // for the rest of the lifecycle.
            ToastUtil.showToastText("用户未登录");
            finish();
            return;
        }

        Intent intent = getIntent();
        // Besides the check, this call sets lessonId, courseId and mData, so it must come before
        // initData, which reads mData.roomInfo without a null check.
        if (isDateInvalid(intent)) {
            ToastUtil.showToastText("课程信息为空");
            finish();
            return;
        }
        initData(intent);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // resetSomething comes after the layout and after initData, since its stat params read
        // mData.roomInfo.
        setContentView(R.layout.activity_live_ai, true);
        resetSomething();

        // If the restore dialog reports back with any data, the room is closed.
        restoreHelper = new RestoreHelper(this, courseId, lessonId, new ResultCallback() {
            @Override
            public void callback(Object data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 30919, new Class[]{Object.class}, void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                finish();
            }
        });
        // A non-null saved state means the activity is being recreated, so the quit dialog is
        // queued for the delayed restore step in onResume.
        if (savedInstanceState != null) {
            shouldShowQuitDialog = true;
        }
        // The controller is built last, once the data, layout and restore helper exist.
        buildOrRebuildController();
        DebugPlugin.getInstance().setPanelVisible(true);
        initSkin();
    }

    private void buildOrRebuildController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30897, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        mPresenter = new LiveAiController(this, mData);
    }

    private void initSkin() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30895, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The skin key is derived from both ids through AiPathFinder.
        ChangeSkinUtil.initInClassPathAi(AiPathFinder.getCourseLessonId(courseId, lessonId));
    }

    private boolean isDateInvalid(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 30898, new Class[]{Intent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Null intent returns true without a toast; zero or negative ids toast and fall through to
        // true; a cache miss or missing roomInfo toasts and returns true. Only positive ids with
        // cached roomInfo return false.
        if (intent != null) {
            lessonId = intent.getLongExtra("lessonId", 0);
            courseId = intent.getLongExtra("courseId", 0);
            if (lessonId > 0 && courseId > 0) {
                mData = AiRoomInfoCache.INSTANCE.getAiRoomInfo(courseId, lessonId);
                if (mData != null && mData.roomInfo != null) {
                    L.e("roomData", "" + mData);
                    return false;
                } else {
                    L.e("checkData", "initRoom为空");
                    ToastUtil.showToastText("课程信息验证失败");
                    return true;
                }
            } else {
                L.e("checkData", "bundle中Init为空");
                ToastUtil.showToastText("课程信息验证失败");
            }
        }
        return true;
    }

    private void resetSomething() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30899, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        setCommonParams();
        // The speech event carries the validated course and lesson ids.
        AIEvent.Companion.sendSpeechEvent(AIEvent.Companion.getK30_007(), courseId, lessonId);
    }

    private void setCommonParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30900, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Module stat params get the user id, app version, room ids and two flags encoded as "1"
        // or "0"; whether_playback is always "0" here.
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "uid", LiveCommonHelper.getInstance().getUid3() + "");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "avn", LiveCommonHelper.getAppVersionName());
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "courseId", mData.roomInfo.courseId + "");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "lessonId", mData.roomInfo.lessonId + "");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "whether_playback", "0");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "liveRoomId", mData.roomInfo.liveRoomId + "");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "isContainer", ContainerUtil.isUseContainer(courseId, lessonId) ? "1" : "0");
        StatReporter.putModuleParam(StatReporter.mvpModuleName, "isOfflineLocal", OfflineCacheManager.getInstance().isOfflineLocal() ? "1" : "0");
    }

    private void initData(Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 30901, new Class[]{Intent.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        //直播课上AI课时强制使用流媒体新分支
        ZmsUtils.use_player_branch = true;
        L.e(TAG, "直播课上AI课时强制使用流媒体新分支");

        LiveAiRoomInfo.RoomInfo roomInfo = mData.roomInfo;
        roomId = roomInfo.liveRoomId;
        StatReporter.putGlobalParam("liveRoomExtraInfo", roomInfo.liveRoomExtraInfo);
        // Clearing first keeps parameters from an earlier room out of this room's requests; finish
        // resets them again on exit.
        NetRequests.clearAll();
        NetRequests.addParam(new Param<>("liveRoomId", roomId));
        NetRequests.addParam(new Param<>("lessonId", lessonId));
        NetRequests.addParam(new Param<>("courseId", courseId));
        Arc.logUpdateLessonID(lessonId == 0 ? "233" : String.valueOf(lessonId));

        // Picks the config item matching roomId from the room's lcsConfig list and installs its
        // converted form in the ClassroomConfig singleton.
        LiveAiRoomInfo.LcsConfigItem configItem = LcsConfigUtil.getLcConfig(roomId, mData.lcsConfig);
        ClassroomConfig.getInstance().setConfig(LcsConfigUtil.convertLcsConfig(configItem));

        // Only ever writes true, so a device once flagged as low-end stays flagged in preferences.
        if (LowDeviceChecker.isLowDevice(getApplicationContext())) {
            PreferenceUtils.setBoolean(IsLowDevicePreference.IS_LOW_DEVICE_PREFERENCE, true);
        }
    }

    private void testData() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30902, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        if (mData == null) {
            mData = new LiveAiRoomInfo();
        }
    }

    @Override
    public void onResume() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30903, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onResume();
        // Each resume schedules this task 800 ms later; it marks the window attached, shows the
        // restore dialog while the flag is set, and then takes audio focus.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30920, new Class[0], void.class);
                if (proxyResult.isSupported) {
                    return;
                }
                L.e(TAG, "onResume，判断shouldShowQuitDialog = " + shouldShowQuitDialog);
                mIsWindowAttach = true;
                doRestore();
                muteOtherAppAudio();
            }
        }, 800);
    }

    private void doRestore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30904, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        if (shouldShowQuitDialog) {
            restoreHelper.show();
        }
    }

    private void muteOtherAppAudio() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30905, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Skips the audio request if the activity stopped during the 800 ms delay.
        if (mIsStop) {
            return;
        }
        //主动静音其他app的播音频
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient music focus with no listener; -1 stands in when no service exists, so
        // only a granted request reaches the branch below.
        int result = audioManager == null ? -1 : audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.e(TAG, "静音其它app成功 ");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 30896, new Class[]{Bundle.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 30908, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The controller sees the key first; if it returns true the event is consumed and the
        // default handling is skipped.
        if (mPresenter != null) {
            if (mPresenter.onKeyDown(keyCode, event)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDetachedFromWindow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30912, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Exceptions thrown by the base class while detaching are caught and printed so they
        // cannot crash the screen.
        try {
            super.onDetachedFromWindow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30914, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.finish();
        // Runs on every finish, including the early exits in onCreate, so request params never
        // outlive the room.
        NetRequests.reset();
    }

    @Override
    public void onStop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30913, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onStop();
        // Null when onCreate exited before creating it.
        if (restoreHelper != null) {
            restoreHelper.close();
        }
        // Give back the audio focus taken in muteOtherAppAudio; it is requested again on resume.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 30909, new Class[]{int.class, int.class, Intent.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // The base class handles the result first, then the controller.
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNetChange() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30910, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        if (mPresenter != null) {
            // Network changes go only to the controller; before it exists they are dropped.
            mPresenter.onNetChange();
        }
    }

    @Override
    public void onHomeKeyEnent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30911, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onHomeKeyEnent();
        if (mPresenter != null) {
            mPresenter.onHomeKeyEvent();
        }
        // Home-key presses are reported with the ids even when no controller exists.
        RoomStat.report(RoomStat.HOME_KEY, courseId, lessonId);
    }

    @Override
    public void forceDoRestore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30907, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // Unlike doRestore, this shows the dialog whether or not the activity was recreated.
        if (restoreHelper != null) {
            restoreHelper.show();
        }
    }

    @Override
    public boolean currentIsRestore() {
        // True only for an activity recreated from saved state.
        return shouldShowQuitDialog;
    }

    @Override
    public void onDestroy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30915, new Class[0], void.class);
        if (proxyResult.isSupported) {
            return;
        }
        super.onDestroy();
        // Module and global stat params, the event processor and the skin state are process-wide,
        // so they are cleared here for the next room.
        StatReporter.clearModuleParams(StatReporter.mvpModuleName);
        StatReporter.clearGlobalParams();
        EventProcessor.clear();
        ChangeSkinUtil.clear();
        DebugPlugin.getInstance().setPanelVisible(false);
        // Dropping these references ends any further forwarding to the controller or dialog.
        restoreHelper = null;
        mPresenter = null;
    }
}
