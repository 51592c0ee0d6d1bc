/*
 * Runs a full-screen live classroom and keeps it on one live room, or moves it to another.
 * onCreate checks that login, the cached init data and step data, and the ids are all present. It
 * then registers a list of replaceable modules, builds mData with initData, and only then
 * initialises the modules, because each module reads mData. changeClassRoom stores a switch while
 * the activity is stopped and mChangeRun replays it after onResume. doChangeClassRoom either hands
 * the switch to StepManager or rebuilds mData and the modules in place. mData, curLiveRoomId and
 * the cached init objects are shared by these paths, and host callbacks are forwarded to the
 * current presenter.
 */
package com.dradenor.yike.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.baidu.homework.activity.live.base.LiveBaseListener;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.baseroom.CueSource;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomStatEvents;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheInspector;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ConfigConvertUtils;
import com.baidu.homework.livecommon.baseroom.util.LivePhaseType;
import com.baidu.homework.livecommon.baseroom.util.MixStatUtil;
import com.baidu.homework.livecommon.baseroom.util.VolumeChangeObserver;
import com.baidu.homework.livecommon.impad.ImpAdPlugin;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.work.PriorityTask;
import com.baidu.homework.livecommon.work.TaskRunner;
import com.syronix.airclass.live.test.TestPlugin;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.screen.data.LiveRoomCommonData;
import com.dradenor.yike.screen.lcs.RoomConnectInfo;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.dradenor.yike.screen.plugin.stat.StatHelper;
import com.dradenor.yike.screen.replace.WindowManagerImpl;

import adbox.ImpAdListener;

import app.log4.EnterRoomLog;
import app.log4.EnterRoomStatCodes;
import app.log4.EnterRoomStats;

import app.alrilix.LcsMessageDispatcher;
import app.alrilix.PkPageDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lcs.model.ClassroomConfig;
import lcs.model.LcsModel;

import app.player.callback.Lifecycle2;

import livecore.ChatDanmuPlugin;
import app.config2.LiveCommonHelper;

import logging.LogEventBuilder;

import live.netrequest.NetRequests;
import live.netrequest.Param;

import pageconfig.PageConfig;

import realtime.RealTimeStat;

import app.log3.RoomStat;

import app.stat.StatKeys;
import app.stat.StatReporter;

import tracker.EventTracker;
import com.baidu.homework.R;

/**
 * 全屏直播间
 *
 */
@PageConfig(pageType = "livePage", needVerify = true)
public class LiveRoomActivity extends RoomBaseActivity implements LiveBaseListener, CueSource, ImpAdListener, ChatDanmuPlugin {

	/**
	 * Intent extra keys that onCreate reads back. The STATE_ keys hold the course, lesson and live
	 * room ids in the saved instance state, so a recreated activity can reopen the same room.
	 */
	public static final String INPUT_COURSE_ID = "INPUT_COURSE_ID";
	public static final String INPUT_LESSON_ID = "INPUT_LESSON_ID";
	public static final String LEAVE_TIME = "leaveTime";
	public static final String STATE_ROOM_ID = "STATE_ROOM_ID";
	public static final String STATE_COURSE_ID = "STATE_COURSE_ID";
	public static final String STATE_LESSON_ID = "STATE_LESSON_ID";

	/**
	 * Builds the launch intent. LEAVE_TIME is always -1 and landscape is always requested, and the
	 * finished intent is passed to ConfigConvertUtils.addEntryTime before it is returned.
	 */
	public static Intent createIntent(Context context, long courseId, long lessonId) {
		Intent intent = new Intent(context, LiveRoomActivity.class);
		intent.putExtra(INPUT_COURSE_ID, courseId);
		intent.putExtra(INPUT_LESSON_ID, lessonId);
		intent.putExtra(LEAVE_TIME, -1L);
		intent.putExtra("INPUT_NEED_LANDSCAPE", true);
		ConfigConvertUtils.addEntryTime(intent);
		return intent;
	}

	/**
	 * Modules that are initialised against the current mData and released on an in-place switch or
	 * on destroy. Insertion order is both the init order and the release order, so the presenter,
	 * added last, is created after the message dispatchers are set up.
	 */
	ArrayList<Lifecycle2> replaceList = new ArrayList<>();
    public LiveRoomPresenter presenter;
	/**
	 * Current room data, rebuilt by initData on create and on each in-place switch. onDestroy sets
	 * it to null, which is why several callbacks check it before use.
	 */
	LiveRoomData mData;
	/**
	 * Cached init responses for the current course and lesson. initData converts them into mData,
	 * and the old-flow switch reads saveInitroom to find the target room's type.
	 */
	private TeachingInit saveInit;
	private TeachingInitroom saveInitroom;
	/**
	 * The live room actually loaded. It is compared with the switch target to drop repeat
	 * switches, and it is written to the saved state.
	 */
	private long curLiveRoomId;

	// 后台时暂存的切换教室数据
	private long mChangeCourseId;
	private long mChangeLessonId;
	/**
	 * A non-null mSwitchBean is the only sign that a switch is pending. mChangeRun clears it
	 * together with both ids once it has run the switch.
	 */
	private SwitchBean mSwitchBean;

    private StatHelper statHelper;

	/**
	 * Created in onCreate after initData, asked to recover interaction two seconds later, and
	 * asked again after a merged-course switch.
	 */
	public InteractRecoverManager mRecoverManager;

	/**
	 * Posted from onResume with a one-second delay, so a switch stored while stopped runs shortly
	 * after the activity returns to the foreground. With nothing stored it does nothing.
	 */
	private Runnable mChangeRun = new Runnable() {

		@Override
		public void run() {
			if (mSwitchBean != null) {
				ConfigConvertUtils.logger.e(TAG, "切换教室：回到前台，直接执行");
				doChangeClassRoom(mChangeCourseId, mChangeLessonId, mSwitchBean);
				mSwitchBean = null;
				mChangeCourseId = 0;
				mChangeLessonId = 0;
			}
		}
	};

	/**
	 * 切换教室
	 * <p>
	 * 后台时，先存着数据，回来前台才处理
	 *
	 */
	public void changeClassRoom(long newCourseId, long newLessonId, SwitchBean switchBean) {
		// Cancels any pending replay first, so an older stored switch cannot run after this newer
		// request.
		mBaseHandler.removeCallbacks(mChangeRun);
		EnterRoomLog.logDebug("切换教室,是否在后台：" + mIsStop);
		// While stopped only the latest request is kept, and an earlier stored one is overwritten.
		if (mIsStop) {
			ConfigConvertUtils.logger.e(TAG, "切换教室：非前台，暂存数据");
			mSwitchBean = switchBean;
			mChangeCourseId = newCourseId;
			mChangeLessonId = newLessonId;
		} else {
			ConfigConvertUtils.logger.e(TAG, "切换教室：前台，直接执行");
			doChangeClassRoom(newCourseId, newLessonId, switchBean);
		}
	}

	/**
	 * 执行切换教室, 1.判断教室roomID是否相同，相同则过滤掉 2.判断是否是新流程的
	 * <p>
	 * 老流程切换到房间类型1或2时直接重新初始化本页面，其余情况重新走进教室流程
	 *
	 */
	private void doChangeClassRoom(long newCourseId, long newLessonId, SwitchBean switchBean) {
		EnterRoomLog.logDebug(new LogEventBuilder("切换教室：")
				.put("courseId", newCourseId)
				.put("lessonId", newLessonId)
				.put("switchBean", switchBean)
				.build());
		// A zero id keeps that part unchanged, so only a non-zero, different id counts. Example:
		// current course 10 and lesson 20; newCourseId 10 and newLessonId 21 give a lesson change,
		// so this is a merged-course switch.
		boolean newCourseIdChange = (newCourseId != 0 && newCourseId != mData.courseId);
		boolean newLessonIdChange = (newLessonId != 0 && newLessonId != mData.lessonId);
		boolean isMergeCourseChange = newCourseIdChange || newLessonIdChange; //合课切换
		if (isMergeCourseChange) {
			// Only a merged-course switch reloads the cached init data; any other switch keeps the
			// current saveInit and saveInitroom.
			saveInit = InitCache.getInstance().getCacheValue(newCourseId, newLessonId);
			saveInitroom = InitRoomCache.getInstance().getCacheValue(newCourseId, newLessonId);
		}
		StatReporter.track(
				RoomStatEvents.SWITCH_CONNECT_EVENT,
				"lessonid", mData.lessonId + "",
				"liveRoomId", switchBean.toLiveRoomId + "");
		EnterRoomLog.logInfo("切换教室：newLiveRoomId=" + switchBean.toLiveRoomId + "，curLiveRoomId=" + mData.liveRoomId);
		// Compared with curLiveRoomId, the room actually loaded, not with the mData.liveRoomId
		// value logged above.
		if (switchBean.toLiveRoomId == curLiveRoomId) {
			EnterRoomLog.logError("切换教室：roomId相同，过滤");
			return;
		}
		EnterRoomLog.logInfo("切换教室,是否新流程:" + (switchBean.enterClassFlowType == 1));
		// enterClassFlowType 1 hands the whole switch to StepManager, which runs its steps against
		// a weak reference to this activity.
		if (switchBean.enterClassFlowType == 1) {
			// 新流程的转发
			StepManager.getInstance().init(newCourseId, newLessonId, switchBean,
					true, false, "change", 0, "", true);
			StepManager.getInstance().startStep(new WeakReference<>(this));
			StatReporter.track(RoomStatEvents.SWITCH_SUCCESS_EVENT, "lessonid", mData.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
		} else {
			// 老流程转发
			// 直接更新缓存
			InitCache.modifyBecauseChange(newCourseId, newLessonId,
					switchBean.toLiveRoomId);
			int roomType = RoomData.findRoomType(saveInitroom, switchBean.toLiveRoomId);
			if (roomType == 2 || roomType == 1) {
				// Must be set before initData, which builds mData for curLiveRoomId.
				curLiveRoomId = switchBean.toLiveRoomId;
				// The step info is looked up with the new ids only where they changed, falling
				// back to the current ones, the same way isMergeCourseChange was derived.
				StepInfo stepInfo = StepInfoCache.getInstance().getCacheValue(
						newCourseIdChange ? newCourseId : mData.courseId,
						newLessonIdChange ? newLessonId : mData.lessonId);
				//设置切流后，进入教室时间戳
				if (stepInfo != null) {
					// initData reads this timestamp, reports the time elapsed since it, and resets
					// it to zero.
					stepInfo.setEnterRoomTimestamp(DateUtils.getApproximateServerTimeMillis());
					stepInfo.setTraceId(true);
				}
				//切换流程，记录数据
				RoomStat.report(RoomStat.ROOM_CHANGE, mData.courseId, mData.lessonId, "isNew", "1");
				// Rebuilds mData before the modules are re-created, because the init of each
				// module reads mData.
				initData();
				int tempStatus = switchBean.status;
				// A positive status from the switch overrides the lesson status built by initData;
				// zero or a negative status keeps it.
				if (tempStatus > 0) {
					mData.lessonStatus = tempStatus;
				}
				// Releases the modules and all presenters, then re-initialises the modules. This
				// creates the new presenter that is resumed just below.
				needReplaceInit(true);
				if(statHelper != null){
					statHelper.onChange(mData.courseId,mData.lessonId,mData.start,mData.liveRoomId);
				}

				presenter.videoOnResume();
				StatReporter.track(RoomStatEvents.SWITCH_SUCCESS_EVENT, "lessonid", mData.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
				//如果有切流信令的话，开启延时处理该信令
				if (switchBean.signalData != null && switchBean.signalData.size() > 0) {
					// Signals carried by the switch are dispatched 1.5 seconds later, after the
					// new dispatchers are in place.
					onMessageFromChange(switchBean.signalData);
				}

				//合课切换时加载缓存数据并恢复互动
				if (isMergeCourseChange) {
					// Only a merged-course switch loads cached data into the new mData and
					// restarts interaction recovery.
					mData.loadCacheData(this, true);
					mRecoverManager.initRecover();
				}
				return;
			}
			// Room types other than 1 and 2 re-enter the room through the step flow, as the new
			// flow does.
			StepManager.getInstance().init(newCourseId, newLessonId, switchBean,
					true, false, "change", 0, "");
			StepManager.getInstance().startStep(new WeakReference<>(this));
			StatReporter.track(RoomStatEvents.SWITCH_SUCCESS_EVENT, "lessonid", mData.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
		}
	}

	/**
	 * 切换时，主动过去延迟信令分发
	 *
	 */
	private void onMessageFromChange(final List<String> msgList) {
		// A null or empty list is ignored, so callers may pass signalData without checking it.
		if (msgList == null || msgList.size() <= 0) {
			return;
		}
		// Dispatches the whole list after 1500 ms through RoomMessageDispatcher.onMessageFromScs.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				RoomMessageDispatcher.getInstance().onMessageFromScs(msgList);
			}
		}, 1500);
	}

	/**
	 * Runs once per activity instance from onCreate. It sets the layout, resets shared room state
	 * and request params, and registers the replaceable modules without initialising them;
	 * needReplaceInit does that.
	 */
	private void onlyOnceInit() {
		setContentView(R.layout.live_screen_activity_room, true);
		LiveRoomCommonData.reset();
		NetRequests.clearAll();
		new RealTimeStat().start();
		PkPageDispatcher.getInstance().setPlugin(alriLixController);
        replaceList.add(new WindowManagerImpl());
		replaceList.add(new Lifecycle2() {
			@Override
			public void init() {
				// Reads mData when init runs, not when the module is registered, so it picks up
				// the data built by the latest initData.
				LcsMessageDispatcher.getInstance().setNodeInfo(mData.nodeId, mData.nodeName, mData.classCommonData);
			}

			@Override
			public void release() {
				LcsMessageDispatcher.getInstance().reset();
			}
		});
		replaceList.add(new Lifecycle2() {
			@Override
			public void init() {
				long classId = mData.classId;
				// For a node room (isNode 1), the node id replaces the class id in the connection
				// info.
				if (mData.isNode == 1) {
					classId = mData.nodeId;
				}
				RoomConnectInfo roomInfo = new RoomConnectInfo();
				roomInfo.courseId = mData.courseId;
				roomInfo.lessonId = mData.lessonId;
				roomInfo.classId = classId;
				roomInfo.liveRoomId = mData.liveRoomId;
				roomInfo.assistantUid = mData.assistantUid;
				RoomMessageDispatcher.init(roomInfo, alriLixController);
			}

			@Override
			public void release() {
				RoomMessageDispatcher.release();
			}
		});
		replaceList.add(new Lifecycle2() {
			@Override
			public void init() {
				// The presenter is created only here, so it does not exist until needReplaceInit
				// runs, and an in-place switch replaces it.
				presenter = new LiveRoomPresenter(LiveRoomActivity.this, mData, alriLixController);
			}

			@Override
			public void release() {
				// Video is paused before the presenter is destroyed. Nulling the presenter makes
				// the callbacks that check it skip their work until the next init.
				if (presenter != null) {
					presenter.videoOnPause();
					presenter.onDestroy();
					presenter = null;
				}
			}
		});
		// TestPlugin is attached only when the QA/debug check passes.
		if(LiveCommonHelper.isQaOrDebug2()){
			new TestPlugin(this);
		}
	}

	/**
	 * Called from onDestroy before replaceList is cleared. Releasing in insertion order means the
	 * presenter is released after the dispatchers.
	 */
	private void onlyOnceRelease() {
		for (Lifecycle2 lifecycle2 : replaceList) {
			lifecycle2.release();
		}
		LiveRoomCommonData.reset();
	}

	/**
	 * Converts the cached init data into mData for curLiveRoomId, passing in the previous mData.
	 * It then pushes the room id, policy, path and common data into the shared request params and
	 * sets the tracker's live stage.
	 */
	private void initData() {
		L.e(TAG, "initData：curLiveRoomId = " + curLiveRoomId);
		mData = LiveRoomData.convertFromRoomData(saveInit, saveInitroom, mData, curLiveRoomId, getIntent().getStringExtra("INPUT_FROM"));
		BaseCacheInspector.getInstance().startInspectCache(mData.courseId, mData.lessonId);
		ClassroomConfig.getInstance().setLcsConfig(ConfigConvertUtils.toLcsConfigModel(mData.lcsConfigItem));
		NetRequests.addParam(new Param<>("liveRoomId", mData.liveRoomId));
		NetRequests.addParam(new Param<>("policy", mData.policyString));
		NetRequests.addParam(new Param<>("pathInfo", mData.pathInfo));
		NetRequests.addParam(new Param<>("classCommonData", mData.classCommonData));
		EventTracker.liveStage = mData.liveStage;

		//进教室时间戳处理
		long stayRoomDuration = 0;
		// If a step set an enter timestamp, the stay duration is now minus that time, and the
		// timestamp is cleared and stored so it is counted once. Without a timestamp the duration
		// reported is 0. Example: entered at 1000 and now 4000 gives 3000.
		StepInfo stepInfo = StepInfoCache.getInstance().getCacheValue(mData.courseId, mData.lessonId);
		if (stepInfo != null) {
			long time = stepInfo.getEnterRoomTimestamp();
			if (time > 0) {
				stayRoomDuration = DateUtils.getApproximateServerTimeMillis() - time;
				stepInfo.setEnterRoomTimestamp(0);
				stepInfo.storeInfoOnly();
			}
		}
		RoomStat.report(RoomStat.ROOM_DURATION, mData.courseId, mData.lessonId, "duration", stayRoomDuration + "", "notNormal", "0");

		TeachingInitroom.RoomInfoItem roomItem = RoomData.getCurrentRoominfo(mData.courseId, mData.lessonId, mData.liveRoomId);
		if (roomItem != null) {
			// Any room status other than 1 is reported as an entry failure, but entry still
			// continues.
			if (roomItem.lessonStatus != 1) {
				//非融合课程未开始
				EnterRoomStats.reportFailure(mData.courseId, mData.lessonId, 2, "非融合课程未开始");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the old message dispatcher is released and a recovery signal is scheduled
		// for two seconds later.
		if (savedInstanceState != null) {
			L.e(TAG, "重建逻辑");
			RoomMessageDispatcher.release();
			tryRestoreClassRoom();
		}
		//平板上适配屏幕密度
		if (ScreenUtils.isTablet(getApplication())) {
			DensityUtil.adaptToScreen(getApplication(), this);
		}
		long courseId = 0;
		long lessonId = 0;
		if (getIntent() != null) {
			courseId = getIntent().getLongExtra(INPUT_COURSE_ID, 0);
			lessonId = getIntent().getLongExtra(INPUT_LESSON_ID, 0);
			// The live room id is taken from the cached room data for the intent's ids.
			curLiveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
		}
		// When there is no lesson id, a fixed string is logged instead.
		Arc.logUpdateLessonID(lessonId == 0 ? "233" : String.valueOf(lessonId));
		L.e(TAG, new LogEventBuilder("onCreate").put("courseId", courseId).put("lessonId", lessonId).put("curLiveRoomId", curLiveRoomId).build());
		if (savedInstanceState != null) {
			long courseIdTemp = savedInstanceState.getLong(STATE_COURSE_ID);
			long lessonIdTemp = savedInstanceState.getLong(STATE_LESSON_ID);
			long liveRoomIdTemp = savedInstanceState.getLong(STATE_ROOM_ID);
			// The saved ids are used only when all three are positive; otherwise the intent values
			// stay.
			if (courseIdTemp > 0 && lessonIdTemp > 0 && liveRoomIdTemp > 0) {
				curLiveRoomId = liveRoomIdTemp;
				courseId = courseIdTemp;
				lessonId = lessonIdTemp;
			}
			L.e(TAG, new LogEventBuilder("afterSave:").put("courseId", courseId).put("lessonId", lessonId).put("curLiveRoomId", curLiveRoomId).build());
		}
		saveInit = InitCache.getInstance().getCacheValue(courseId, lessonId);
		saveInitroom = InitRoomCache.getInstance().getCacheValue(courseId, lessonId);
		StepInfo stepInfo = StepInfoCache.getInstance().getCacheValue(courseId, lessonId);
		// Entry stops with a toast when the user is not logged in, any cache entry is missing or
		// any id is zero. finish runs before onlyOnceInit here, so mData is still null at that
		// point.
		if (!LiveCommonHelper.getInstance().isLogin2() || saveInit == null || saveInitroom == null || stepInfo == null
				|| curLiveRoomId == 0 || courseId == 0 || lessonId == 0) {
			ToastUtil.showToastText("课程信息验证失败，请退出重进");
			finish();
			return;
		}
		// Order matters: the modules are registered, mData is built, and only then are the modules
		// initialised, because their init reads mData.
		onlyOnceInit();
		initData();
		needReplaceInit(false);
		// Mixed-screen rooms skip loading cached data here.
		if (!RoomData.isMixScreen(courseId, lessonId)) {
			mData.loadCacheData(this);
		}
		mRecoverManager = new InteractRecoverManager(this);
		// Two seconds later the tablet density is applied again and interaction recovery starts.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (ScreenUtils.isTablet(getApplication())) {
					DensityUtil.adaptToScreen(getApplication(), LiveRoomActivity.this);
				}
				L.e("initRecover", "开始init恢复");
				mRecoverManager.initRecover();
			}
		}, 2000);

		// Created once per activity with the entry ids; an in-place switch updates it through
		// onChange instead of replacing it.
		statHelper = new StatHelper(mData.courseId, mData.lessonId,mData.start,mData.liveRoomId);

		// 监听系统音量
		new VolumeChangeObserver(this).checkVolume(true);

		//切换数据中的信令处理
		if (stepInfo.getSwitchBean() != null) {
			// Signals stored with the switch that led into this room are dispatched the same way
			// as on an in-place switch.
			if (stepInfo.getSwitchBean().signalData != null) {
				onMessageFromChange(stepInfo.getSwitchBean().signalData);
			}
		}

		StatReporter.track(StatKeys.ROOM_CREATE, "type", "4");
		// Mix rooms record the ALL_END phase and send their stats once on create.
		if (RoomData.isMixRoom(mData.courseId, mData.lessonId)) {
			MixStatUtil.storePhase(mData.lessonId, LivePhaseType.ALL_END);
			MixStatUtil.doStat(mData.courseId, mData.lessonId, mData.liveRoomId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume asks the dispatcher to check its connection and schedules mChangeRun.
		RoomMessageDispatcher.getInstance().checkConnect();
		if(statHelper != null){
			statHelper.onResume();
		}
		postDelayed(mChangeRun, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		if(statHelper != null){
			statHelper.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(statHelper != null){
			// Passes isFinishing so the stats helper can tell leaving the room apart from going to
			// the background.
			statHelper.onStop(isFinishing());
		}
	}

	@Override
	public void onDestroy() {
		// Releases the modules before the list is cleared and dropped, then the recovery manager,
		// and finally mData.
		super.onDestroy();
		EnterRoomLog.logDebug("LiveRoomActivity 执行 onDestroy");
		BaseCacheInspector.getInstance().stopInspectCache();
		onlyOnceRelease();
		if (statHelper != null) {
			statHelper.release();
			statHelper = null;
		}
        presenter = null;
        if(replaceList!=null) {
            replaceList.clear();
            replaceList=null;
        }

		if (mRecoverManager != null) {
			mRecoverManager.release();
			mRecoverManager = null;
		}

		mData = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		L.e(TAG, "onSaveInstanceState：curLiveRoomId = " + curLiveRoomId);
		// Saves mData's course and lesson ids but curLiveRoomId for the room; onCreate restores
		// them only when all three are positive.
		outState.putLong(STATE_COURSE_ID, mData.courseId);
		outState.putLong(STATE_LESSON_ID, mData.lessonId);
		outState.putLong(STATE_ROOM_ID, curLiveRoomId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The presenter sees the result before the base class, and alriLixController sees it
		// after.
		if (presenter!= null) {
			presenter.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
		if (alriLixController != null) {
			alriLixController.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 页面重建后，延迟分发恢复信令
	 *
	 */
	private void tryRestoreClassRoom() {
		// Builds one signal with a fixed number and JSON payload and dispatches it with mode 2
		// after two seconds. It is skipped when the activity is finishing, and a dispatch
		// exception is logged rather than thrown.
		TaskRunner.postDelayed(new PriorityTask() {

			@Override
			public void work() {
				if (isFinishing()) {
					return;
				}
				L.e(TAG, "tryRestoreClassRoom()");
				LcsModel lcsModel = new LcsModel();
				lcsModel.sigNo = 31097;
				ToastUtil.showToastText("页面恢复中…");
				lcsModel.data = "{\"randomDelay\": 1,\"toastTips\": \"数据加载中……\"}";
				try {
					RoomMessageDispatcher.getInstance().doDispatchMessage(lcsModel, 2);
				} catch (Exception e) {
					L.e(TAG, "重启异常 " + e.getMessage());
				}
			}

		}, 2000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The presenter gets the key first, and the base class handles it only when the presenter
		// does not consume it.
		if (presenter!= null && presenter.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化可替换的模块，destroy为true时先释放旧模块和presenter
	 *
	 */
	private void needReplaceInit(boolean destroy) {
		// With destroy true, the modules are released in list order, every presenter from
		// getPresenters is destroyed, and the presenter list is cleared before the modules init
		// again. With false, used on first entry, only init runs.
		if (destroy) {
            for(Lifecycle2 lifecycle2:replaceList){
                lifecycle2.release();
            }
			for (IPresenter presenter: getPresenters()) {
				presenter.onDestroy();
			}
			getAllPresenters().clear();
		}
        for(Lifecycle2 lifecycle2:replaceList){
            lifecycle2.init();
        }
	}

	public LiveRoomData getData() {
		return mData;
	}

	@Override
	public PortData getPortData() {
		// Ids are zero when mData is null, as after onDestroy.
		return new PortData(mData == null ? 0 : mData.courseId, mData == null ? 0 : mData.lessonId);
	}

	public LiveRoomPresenter getPresenter(){
		return presenter;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventTracker.logEvent("KZ_N51_6_2");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (presenter != null) {
			presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void finish() {
		// Exit is reported with the mix-room code or the normal finish event, and then the
		// dispatcher is released. This also runs when onCreate stops early, while mData is still
		// null.
		super.finish();
		if (mData != null) {
			if (RoomData.isMixRoom(mData.courseId, mData.lessonId)) {
				EnterRoomStatCodes.reportStat(EnterRoomStatCodes.EXIT_ROOM_POINT, mData.courseId, mData.lessonId);
			} else {
				RoomStat.report(RoomStat.ROOM_FINISH, mData.courseId, mData.lessonId);
			}
		}
		RoomMessageDispatcher.release();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Ids are -1 when mData is null.
		RoomStat.report(RoomStat.RESTART, mData == null ? -1 : mData.courseId, mData == null ? -1 : mData.lessonId);
	}

	@Override
	public void onHomeKeyEnent() {
        if (presenter != null) {
			presenter.onHomeKeyEnent();
		}
		RoomStat.report(RoomStat.HOME_KEY, mData == null ? -1 : mData.courseId, mData == null ? -1 : mData.lessonId);
	}

	@Override
	public void onLongHomeKeyEvent() {
		if (presenter != null) {
			presenter.onLongHomeKeyEvent();
		}
	}

	@Override
	public void onNetChange() {
		if (presenter != null) {
			presenter.onNetChange();
		}
	}

	@Override
	public void getAdInfo(int impsTypes, HybridWebView.ReturnCallback returnCallback) {
		// Forwards to the presenter's ad plugin only when the presenter returns one.
		ImpAdPlugin impPlugin = getPresenter().getImpPlugin();
		if(impPlugin != null){
			impPlugin.getImpAdInfo(impsTypes,returnCallback);
		}
	}

	@Override
	public void resizeImpBoxSize(int bottomViewHeight,int size) {
		ImpAdPlugin impPlugin = getPresenter().getImpPlugin();
		if(impPlugin != null){
			impPlugin.resizeLayout(bottomViewHeight,size);
		}
	}

	@Override
	public void startAnswerAnim(HybridWebView.ReturnCallback returnCallback,int impsType) {
		// Hands the callback and type straight to the current presenter.
		getPresenter().startAnswerAnim(returnCallback,impsType);

	}

	@Override
	public boolean isNeedToReLoginDialog(){
		// Logout runs later on the main handler, after this method has returned false.
		post(new Runnable() {
			@Override
			public void run() {
				if (presenter != null) {
					presenter.doLogout();
				}
			}
		});
		return false;
	}

	@Override
	public boolean isNeedToJumpToLoginActivity(){
		post(new Runnable() {
			@Override
			public void run() {
				if (presenter != null) {
					presenter.doLogout();
				}
			}
		});
		return false;
	}

	@Override
	public HashMap<String, Object> getRoomCommonInfo() {
		// Looks up the room info for the current course and lesson from RoomData.
		return RoomData.getRoomInfo(mData.courseId,mData.lessonId);
	}
}
