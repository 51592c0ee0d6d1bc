/*
 * Runs a landscape pre-class sequence of up to three full-screen pages, an introduction (pageType
 * 0), a knowledge-target page (1) and a "gimme five" page (2), and then hands the student to the
 * live classroom. onCreate reads course and lesson ids from the Intent and loads the AI
 * accompaniment config from PreloadingCache, falling back to the classroom at once when it is
 * missing. initPageFlowSwitch decides which pages are enabled, initView adds the first enabled
 * one, and doNext replaces it with the next one or calls intoClassRoom, which dispatches through
 * MixPageDispatcher and finishes. pageType and the three switches are the shared state that drives
 * every transition. Both audio players are stopped before each page change and when the activity
 * stops.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.LivePhaseType;
import com.baidu.homework.livecommon.baseroom.util.MixStatUtil;
import com.baidu.homework.livecommon.util.FullScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.EntryLiveProcessActivity;
import com.dradenor.yike.mvp.aibx.AiBxLog;
import com.dradenor.yike.mvp.aibx.AiBxStat;
import com.dradenor.yike.mvp.aibx.AssetAudioPlayer;
import com.dradenor.yike.mvp.enterroom.MixPageDispatcher;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxGimmeFiveFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxIntroduceFragment;
import com.dradenor.yike.mvp.plugin.aibanxue.view.AiBxTargetFragment;
import com.dradenor.yike.mvp.evvelia.live.DownData;

import plugin.ChatDanmuPlugin;

import pageconfig.PageConfig;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import app.config2.LiveCommonHelper;

import app.log4.EnterRoomStats;
import app.log4.EnterRoomStatCodes;

import app.log3.RoomStat;

import app.stat.StatReporter;

import app.classroom.flow.AppSwitchLogger;

import grade.GradeConfig;

import kotlin.Unit;

import screenadapt.ResourcesAdapter;

import windowwrap.WindowManagerWrapper;

/**
 * 课前AI伴学播放页
 */

@PageConfig(pageType = "aiBxIntroduce")
public class AiBxPreActivity extends EntryLiveProcessActivity implements ChatDanmuPlugin {
    /**
     * Checked first by PatchProxy in each method of this class; when the proxy reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the Intent extras in onCreate and used for the preloading and room cache lookups,
     * the phase marker and the classroom dispatch; the page-skip caches use downData's ids
     * instead.
     */
    public long courseId;
    public long lessonId;

    /**
     * Built from the Intent in onCreate; the lifecycle and stat methods null-check it because
     * onCreate can finish before assigning it.
     */
    public DownData downData;

    // 课前直播流程页：0为AI详情介绍页 1为知识目标页 2为给我五分钟页
    private int pageType = 0;

    /**
     * Assigned in onCreate before initView, which adds the first page; switchFragment later
     * replaces pages through it.
     */
    FragmentManager mManager;
    /**
     * Created in onCreate before the first page is shown; it plays URL audio and is released in
     * onDestroy.
     */
    AsyncPlayControllerProxy playController;

    /**
     * Both values come from the preloading cache; if either is null, onCreate skips the flow and
     * enters the classroom.
     */
    public TeachingPreloading.AIAccompany.ConfigData configData;
    public TeachingPreloading.AIAccompany.AIResource aiResource;

    // 是否显示AI详情介绍页
    private boolean introduceSwitch = false;
    // 是否展示知识目标页
    private boolean targetSwitch = false;
    // 是否展示给我五分钟页
    private boolean gimmeFiveSwitch = false;

    // App切换至后台或者前指标上报用到的参数
    private boolean isBack = false;

    /**
     * 初始化AI伴学流程开关
     */
    private void initPageFlowSwitch() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49794, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 获取冰点页和知识目标页点过不再展示的缓存数据，确认是否展示对应的页面
        Set<String> iceBreakSet = AiBxCache.getIceBreak();
        Set<String> rewardTargetSet = AiBxCache.getRewardTarget();
        // Example: with iceBreak.valid == 1 and course id 123 already in the ice-break set,
        // introduceSwitch is false, so the introduction is skipped for every lesson of that
        // course.
        introduceSwitch = configData.pre.iceBreak.valid == 1 && !iceBreakSet.contains(downData.courseId + "");
        // The target page is remembered per lesson, whereas the introduction is remembered per
        // course.
        targetSwitch = configData.pre.rewardTarget.valid == 1 && !rewardTargetSet.contains(downData.lessonId + "");
        // Because this requires targetSwitch, dismissing the target page for a lesson also hides
        // the gimme-five page for that lesson.
        gimmeFiveSwitch = configData.pre.gimmeFive.valid == 1 && targetSwitch;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49796, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The layout supplies frame_layout_base_parent, the container that holds each page
        // fragment.
        setContentView(com.dradenor.yike.mvp.R.layout.base_fragment_parent_layout_ai_bx, true);

        // The first enabled page, checked in the order introduce, target, gimme five, is shown,
        // and pageType records it so that doNext knows where the flow stands.
        if(introduceSwitch) {
            pageType = 0;
            // add is used because the container is still empty here. commitAllowingStateLoss lets
            // the commit go through even if the activity state has already been saved.
            mManager.beginTransaction().add(
                    com.dradenor.yike.mvp.R.id.frame_layout_base_parent,
                    new AiBxIntroduceFragment()).commitAllowingStateLoss();
        } else if(targetSwitch) {
            pageType = 1;
            mManager.beginTransaction().add(
                    com.dradenor.yike.mvp.R.id.frame_layout_base_parent,
                    new AiBxTargetFragment()).commitAllowingStateLoss();
        } else if (gimmeFiveSwitch) {
            pageType = 2;
            mManager.beginTransaction().add(
                    com.dradenor.yike.mvp.R.id.frame_layout_base_parent,
                    new AiBxGimmeFiveFragment()).commitAllowingStateLoss();
        } else {
            // With no page enabled, the activity goes straight to the classroom, and intoClassRoom
            // finishes it.
            AiBxLog.L.i("AiBxPreActivity", "没有课前AI伴学流程");
            intoClassRoom();
        }

        AiBxLog.L.i("AiBxPreActivity", "initView pageType = " + pageType);
    }

    /**
     * 释放资源
     * 1、释放异步播放工具 playController
     * 2、释放音效播放器 AssetAudioPlayer
     */
    private void releaseResources() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49813, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Errors while releasing are printed and swallowed, so onDestroy still completes.
        try {
            if(playController != null) {
                playController.release();
            }

            AssetAudioPlayer.INSTANCE.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置页面参数，横屏
     */
    private void setPageParams() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49795, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Keeps the screen on, hides the status bar and lets the layout extend past the screen
        // insets, so each page is drawn edge to edge in landscape.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        FullScreenUtil.setImmersiveListener(getWindow().getDecorView());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 切换 Fragment
     */
    private void switchFragment(LiveBaseFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 49812, new Class[]{LiveBaseFragment.class}, Void.TYPE).isSupported) {
            return;
        }

        // 开启事务
        FragmentTransaction transaction = mManager.beginTransaction();
        // 替换 Fragment
        transaction.replace(com.dradenor.yike.mvp.R.id.frame_layout_base_parent, fragment);
        // 提交事务
        transaction.commitAllowingStateLoss();
    }

    /**
     * 进入下一个页面，没有下一页时进入教室
     */
    public void doNext() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49804, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AiBxLog.L.i("AiBxPreActivity", "doNext pageType = " + pageType +
                "targetSwitch = " + targetSwitch + "gimmeFiveSwitch =" + gimmeFiveSwitch);

        // Both players are stopped before the page changes, so audio from the page being left does
        // not carry over.
        stopAudioByUrl();
        stopAudioByAssetsFile();

        // Transitions: 0 goes to 1 when the target page is enabled, and 1 goes to 2 when gimme
        // five is enabled. Any other step from 0, 1 or 2 enters the classroom. For example, at
        // pageType 1 with gimmeFiveSwitch false, the flow enters the classroom.
        if(pageType == 0 && targetSwitch) {
            pageType = 1;
            switchFragment(new AiBxTargetFragment());
        } else if (pageType == 1 && gimmeFiveSwitch) {
            pageType = 2;
            switchFragment(new AiBxGimmeFiveFragment());
        } else if(pageType == 0 || pageType == 1 || pageType == 2) {
            intoClassRoom();
        }
    }

    /**
     * 进入教室，跳转到直播教室
     */
    public void intoClassRoom() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49805, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AiBxLog.L.i("AiBxPreActivity", "intoClassRoom()");
        // 标记 AI伴学模块结束
        MixStatUtil.storePhase(lessonId, LivePhaseType.AI_BX_END);
        // 进入教室
        Serializable preload = getIntent().getSerializableExtra("preload");
        Objects.requireNonNull(preload);
        MixPageDispatcher.getInstance().pageDispatcher(
                this,
                courseId,
                lessonId,
                (RoomDownInfoList) preload,
                getIntent().getStringExtra("from")
        );

        // Finishing removes this page from the back stack, so pressing back in the classroom does
        // not return here.
        finish();
    }

    @Override
    public Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49816, new Class[0], Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        // Every resource lookup on this activity goes through ResourcesAdapter, with the activity
        // passed along; onPause and onDestroy reset the base resources.
        return ResourcesAdapter.adaptResources(super.getResources(), this);
    }

    @Override
    public WindowManager getWindowManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49797, new Class[0], WindowManager.class);
        if (result.isSupported) {
            return (WindowManager) result.result;
        }
        return WindowManagerWrapper.wrap(super.getWindowManager());
    }

    @Override
    public int getSizeInDp() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49815, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 621 on devices that AiBxDeviceTypeUtil reports as tablets and 360 on all others.
        return AiBxDeviceTypeUtil.INSTANCE.isTabletDevice(AppInitializer.getApplication()) ? 621 : 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49814, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only on tablets, so adaptation is based on width there and not on phones.
        return AiBxDeviceTypeUtil.INSTANCE.isTabletDevice(AppInitializer.getApplication());
    }

    @Override
    public void onBackPressed() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49798, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The back press is handled first, then audio is stopped and leaving without entering the
        // classroom is reported.
        super.onBackPressed();

        stopAudioByUrl();
        stopAudioByAssetsFile();

        buryPoint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 禁用 fragment 状态恢复，避免系统恢复旧 fragment 实例
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 49793, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Dropping the saved fragment state stops super.onCreate from recreating old page
        // fragments; initView always adds a fresh one.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        // 从 Intent 中获取必需参数
        if (getIntent().getExtras() == null) {
            AiBxLog.L.e("AiBxPreActivity", "进教室数据异常：Intent extras is null, cannot get courseId or lessonId");
            finish();
            return;
        }

        // getLong returns 0 when a key is absent, so a bundle missing these keys still continues
        // with id 0.
        courseId = getIntent().getExtras().getLong("courseId");
        lessonId = getIntent().getExtras().getLong("lessonId");

        downData = DownData.convertDownFromIntent(getIntent());
        downData.setActivity(this);

        // With no preloading data or no AI section, the flow is skipped and the student goes
        // straight to the classroom.
        TeachingPreloading data = PreloadingCache.getInstance().getValue(courseId, lessonId);
        if (data == null || data.AIAccompany == null) {
            AiBxLog.L.e("AiBxPreActivity", "Preloading data or AIAccompany is null for courseId: " + courseId + ", lessonId: " + lessonId);
            intoClassRoom();
            return;
        }

        this.configData = data.AIAccompany.config.parseData();
        this.aiResource = data.AIAccompany.resource;

        if (this.configData == null || this.aiResource == null) {
            intoClassRoom();
            return;
        }

        // 初始化流程所需数据
        initPageFlowSwitch();

        mManager = getSupportFragmentManager();

        playController = new AsyncPlayControllerProxy(LiveCommonHelper.getApplication());

        // 设置页面参数
        setPageParams();

        // initView may enter the classroom and finish immediately, but the statistics parameters
        // below are still recorded.
        initView();

        // 设置统计参数，取不到科目ID时传空字符串
        StatReporter.putModuleParam(StatReporter.aibxModuleName, "courseID", downData.courseId + "");
        StatReporter.putModuleParam(StatReporter.aibxModuleName, "lessonID", downData.lessonId + "");
        StatReporter.putModuleParam(StatReporter.aibxModuleName, "grade_zj", GradeConfig.getGrade() + "");

        // Looks up the room cache entry, reading it up to three times, and uses an empty subject
        // id when the entry or its courseInfo is missing.
        String subID = InitRoomCache.getInstance().getValue(courseId, lessonId) != null &&
                InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo != null ?
                InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo.subjectId + "" : "";
        StatReporter.putModuleParam(StatReporter.aibxModuleName, "subID", subID);
        StatReporter.putModuleParam(StatReporter.aibxModuleName, "student_uid", LiveCommonHelper.getInstance().getUid() + "");

        AiBxLog.L.i("AiBxPreActivity", "开始进入课前Ai伴学页面");
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49800, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Releases both audio players after the superclass teardown, then resets the adapted
        // resources.
        super.onDestroy();

        // 释放 playController 和 AssetAudioPlayer 资源
        releaseResources();

        ResourcesAdapter.resetResources(super.getResources());

        AiBxLog.L.i("AiBxPreActivity","结束课前Ai伴学页面");
    }

    @Override
    public void onLiveLeftButtonClicked(View v) {
        if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 49799, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onLiveLeftButtonClicked(v);

        // Same cleanup and reporting as a back press.
        stopAudioByUrl();
        stopAudioByAssetsFile();

        buryPoint();
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49810, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onPause();

        // onResume reads this flag, so any pause followed by a resume advances the flow.
        isBack = true;
        ResourcesAdapter.resetResources(super.getResources());

        AiBxLog.L.i("AiBxPreActivity", "页面不可见 当前pageType = " + pageType);
    }

    /**
     * 从后台到前台 埋点上报
     */
    @Override
    public void onRestart() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49802, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onRestart();
        // Reports the return to the foreground only when onCreate got far enough to build
        // downData.
        if (downData != null) {
            AppSwitchLogger.reportBackToFront(downData.courseId, downData.lessonId, 3);
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49811, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();

        // Example: while on the introduction (pageType 0), a pause and resume tracks type "1" with
        // action "5" and then calls doNext. The first resume after onCreate does not advance,
        // because the flag starts false.
        if(isBack) {
            AiBxLog.L.i("AiBxPreActivity", "页面从不可见到可见自动下一步 当前pageType = " + pageType);
            // 回到当前页面直接进入下一个页面 做指标上报
            StatReporter.track(AiBxStat.AIBX_002,"type", (pageType + 1) + "",  "action", "5");

            doNext();
        }
        // Cleared so a later resume without a pause does not advance again.
        isBack = false;
    }

    /**
     * 从前台到后台 埋点上报
     */
    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49803, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStop();
        if (downData != null) {
            // isFinishing() tells the logger whether the stop comes from the activity closing.
            AppSwitchLogger.reportFrontToBack(downData.courseId, downData.lessonId, 3, isFinishing());
        }

        // Audio stops whenever the page is no longer visible.
        stopAudioByUrl();
        stopAudioByAssetsFile();
    }

    /**
     * 播放 assets 中的音效文件
     */
    public void playAudioByAssetsFile(String assetsFileName) {
        if(PatchProxy.proxy(new Object[]{assetsFileName}, this, changeQuickRedirect, false, 49807, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The success and failure callbacks only log the result; neither one changes the page
        // flow.
        AssetAudioPlayer.INSTANCE.playJava(AiBxPreActivity.this, assetsFileName, () -> {
            // The callbacks are offered to PatchProxy as static calls before they log.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{assetsFileName}, null, changeQuickRedirect, true, 49818, new Class[]{String.class}, Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            AiBxLog.L.i("AiBxPreActivity", "课前流程 音效播放成功 " + "assetsFileName:" + assetsFileName);
            return Unit.INSTANCE;
        }, e -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{assetsFileName, e}, null, changeQuickRedirect, true, 49817, new Class[]{String.class, Exception.class}, Unit.class);
            if (result.isSupported) {
                return (Unit) result.result;
            }
            AiBxLog.L.e("AiBxPreActivity", "课前流程 音效播放失败 " + "assetsFileName:+" + assetsFileName + " e=" + e);
            return Unit.INSTANCE;
        });
    }

    /**
     * 播放网络音频，地址为空时不播放
     */
    public void playAudioByUrl(String audioUrl, AiBxAudioPlayListener cb) {
        if(PatchProxy.proxy(new Object[]{audioUrl, cb}, this, changeQuickRedirect, false, 49806, new Class[]{String.class, AiBxAudioPlayListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty URL returns without playing and without notifying cb.
        if(audioUrl == null || audioUrl.isEmpty()) {
            return;
        }

        // Playback errors are logged and swallowed, and this method does not pass them on to cb.
        try {
            playController.playUrl(audioUrl, cb);
        } catch (IllegalStateException e) {
            AiBxLog.L.e("AiBxPreActivity", "播放音频失败，IllegalStateException: " + e.getMessage());
        } catch (Exception e) {
            AiBxLog.L.e("AiBxPreActivity", "播放音频失败，Exception: " + e.getMessage());
        }

    }

    public void stopAudioByUrl() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49808, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        playController.stop();
    }

    public void stopAudioByAssetsFile() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49809, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AssetAudioPlayer.INSTANCE.stop();
    }

    /**
     * Called from a back press and from the left title button. It records that the student left
     * without entering the classroom (code 5), then files the end-of-flow stat under the mixed or
     * the older room type.
     */
    private void buryPoint() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49801, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (downData != null) {
            // 上报未进入教室
            EnterRoomStats.reportFailure(downData.courseId, downData.lessonId, 5, "破冰返回键");
            // RoomData decides which of the two stat channels receives the end marker.
            if (RoomData.isMixRoom(downData.courseId, downData.lessonId)) {
                // 混合直播课AI伴学流程结束指标
                EnterRoomStatCodes.reportStat(EnterRoomStatCodes.MIX_AI_BX_END, downData.courseId, downData.lessonId);
            } else {
                // 老直播课AI伴学流程结束指标
                RoomStat.reportStat(RoomStat.AI_BX_END, downData.courseId, downData.lessonId);
            }
        }
    }
}
