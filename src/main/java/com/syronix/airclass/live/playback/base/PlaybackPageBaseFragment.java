/*
 * Base for a playback page: it wires the video surface, the swipe gesture, the top control panel,
 * the key-point panel and the score text to a PlaybackPresenter, and serves as that presenter's
 * PlaybackView. initView runs the build order: the subclass's screen view, then gestures and the
 * player, then the subclass content, then the controls, then the presenter and a score observer.
 * The presenter reports back through setDuration, onProgressUpdate, showLoading and
 * setPanelVisible, and each lifecycle step is forwarded to it. A progress monitor keyed by
 * monitorKey is started in onCreate, fed from setDuration and onProgressUpdate, and released in
 * onDestroy. The panel hides itself 5 s after the last touch, timed from lastTouchTime.
 */
package com.syronix.airclass.live.playback.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.Callback2;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.PlaybackViewModel;
import com.baidu.homework.livecommon.util.FinishClassHelper;
import com.baidu.homework.livecommon.util.NotchUtils;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.CacheFinishedVideoStatisticHelper;
import com.syronix.airclass.live.playback.playscreenui.PlaybackScreenView;
import com.syronix.airclass.live.playback.util.KeyPointPanel;
import com.syronix.airclass.live.playback.util.PlaybackGuideHelper;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.SlideGestureListener;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.plugin.listener.IGetLectureAreaListener;

import ping.ConfigHelper;

import contract.PlaybackView;

import playback.data.PlaybackArgs;

import app.evaluate.EvaluateManager2;

import app.live.ActionGate;

import live.netrequest.NetRequests;
import live.netrequest.Param;

import org.webrtc.SurfaceViewRenderer;

import callback.LivePlayerWrapper;

import playback.presenter.PlaybackPresenter;

import app.progress.ProgressMonitorRouter;

import app.stat.StatKeys;

import tracker.EventTracker;
import com.syronix.airclass.live.R;

public abstract class PlaybackPageBaseFragment extends LiveBaseFragment implements PlaybackView {
    /**
     * Created at the end of initView, so lifecycle callbacks that run earlier check it for null,
     * and click handlers read it only when clicked.
     */
    protected PlaybackPresenter presenter;
    public SurfaceViewRenderer surfaceView;
    public LivePlayerWrapper playerWrapper;
    /**
     * Filled in receiveInputBundleParameter; onCreate and every view setup step read it without a
     * null check, so it must be set before they run.
     */
    protected PlaybackArgs args;
    public int pageIndex = 0;
    /** Where the video stood when the page was last paused; kept across a rebuild of the activity. */
    public int position;
    protected PlaybackScreenView screenView;
    protected View lectureArea;
    /**
     * Time of the last user interaction in ms; onProgressUpdate hides the panel once more than
     * 5000 ms have passed. hidePanel sets it to Long.MAX_VALUE so the difference is negative and
     * the timeout stays off until markTouchTime runs again.
     */
    private long lastTouchTime;
    private EvaluateManager2 evaluateManager;
    protected SlideGestureListener slideListener;
    private static final int ID_ROOM_NAME = R.id.play_back2_room_name_text;
    private static final int ID_TOP_VIEW = R.id.play_back2_top_view;
    private static final int ID_TOGGLE_TEXT = R.id.play_back2_toggle_text;
    private static final int ID_CHOOSE_TEXT = R.id.play_back2_choose_text;
    private static final int ID_ICON_IMAGE = R.id.play_back2_icon_image;
    private static final int ID_CLOSE_BUTTON = R.id.play_back2_close_button;
    private static final int ID_BACK_BUTTON = R.id.play_back2_btn_back;
    private static final int ID_TITLE = R.id.play_back2_title_text;
    private static final int ID_LECTURE_AREA = R.id.playback_lecture_layout;
    private static final int ID_FINISH_BUTTON = R.id.play_back2_finish_button;
    private static final int ID_SCREENSHOT = R.id.play_back2_screenshot;
    protected LinearLayout controllerLayout;
    protected TextView roomNameText;
    protected TextView chooseText;
    protected TextView toggleText;
    protected View panelView;
    protected PlayerSurfaceStatusLayout statusLayout;
    private ImageView iconView;
    private KeyPointPanel keyPointPanel;
    /**
     * Whether video was playing when the key-point panel opened; the panel's click callback uses
     * it to resume or stay paused. It starts true.
     */
    private boolean playingFlag = true;
    protected TextView scoreText;
    protected PlaybackGuideHelper guideHelper;
    /**
     * Kept so onDestroy can remove the same observer instance from the shared view model.
     */
    private Observer<PlaybackViewModel.PlaybackState> playbackObserver;
    private FrameLayout lectureAreaLayout;
    /**
     * Key for the progress monitor, built in onCreate; it stays empty if the room id cannot be
     * read, and onDestroy passes it to release3 either way.
     */
    private String monitorKey = "";

    @Override
    public int getFragmentLayoutId() {
        return R.layout.play_back2_activity;
    }

    /**
     * Called from initView after initSlideView and before initViews, with the fragment's root
     * view.
     */
    public abstract void setupContentView(ViewGroup viewGroup);

    /**
     * Called first in initView; the returned view is inflated into the root before initSlideView
     * uses it.
     */
    public abstract PlaybackScreenView createScreenView();

    public abstract void initSubViews();

    public abstract void handleWebReturn(HybridWebView.ReturnCallback callback,
                                         int from);

    /**
     * 退出时的评估检测
     */
    private void finishWithEvaluate() {
        // With no evaluate manager, or when a subclass opts out, the page closes at once.
        if (evaluateManager == null || shouldSkipEvaluate()) {
            finishPage();
            return;
        }
        // The manager returns whether it took over the exit. If it did, the page closes only when
        // the callback reports true; a false result keeps the page open.
        boolean done = evaluateManager.showEvaluateInPlayback(getLiveBaseActivity(), args.lessonId,
                new ResultCallback<Boolean>() {
                    @Override
                    public void callback(Boolean result) {
                        if (result) {
                            finishPage();
                        }
                    }

                });

        // If the manager did not take over the exit, the page closes right away.
        if (!done) {
            finishPage();
        }
    }

    /**
     * Hook for subclasses; returning true makes finishWithEvaluate close the page without the
     * evaluation step.
     */
    public boolean shouldSkipEvaluate() {
        return false;
    }

    /**
     * Needs screenView to be already created and inflated, since it calls initViews and
     * createPlayerView on it and hands the status listener to it.
     */
    private void initSlideView() {
        screenView.initViews();

        slideListener = new SlideGestureListener(getActivity(), new SlideGestureListener.SlideCallback() {
            @Override
            public int getTimeAt(int distanceX) {
                // Target time for a drag preview: current position plus drag distance, clamped by
                // the player wrapper.
                return playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + distanceX);
            }

            @Override
            public void change(int distanceX) {
                onSlideChange(distanceX);
            }

            @Override
            public void onClick(boolean right) {
                onSlideClick(right);
            }

            @Override
            public boolean seekTo(int delta) {
                // A delta of zero or less is logged as a left slide.
                String type = delta > 0 ? "right" : "left";
                PlaybackLog.logStat(StatKeys.SLIDE_SEEK, args, "slideType", type);
                // Seeks to the clamped target and then lets subclasses react through onSlideSeek;
                // returning true reports the gesture as handled.
                presenter.seekTo(playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + delta));
                onSlideSeek(delta);
                return true;
            }
        });
        lectureArea = findViewById(R.id.play_back2_video_layout);
        // Swipes and taps on the video area go to the gesture listener; onDestroy detaches it
        // again.
        lectureArea.setOnTouchListener(slideListener);
        surfaceView = (SurfaceViewRenderer) findViewById(R.id.class_detail_activity_my_surface);
        surfaceView.EnableBorder();

        statusLayout = (PlayerSurfaceStatusLayout) findViewById(R.id.play_back2_surface_status);

        statusLayout.setType(args.teachingType);

        // The retry action restarts playback through the presenter, and status changes are passed
        // on to the screen view.
        statusLayout.setListener(v -> presenter.tryStartPlayback(),
                status -> screenView.setSurfaceStatusListener(status));


        playerWrapper = screenView.createPlayerView();
        // Lets the activity's controller find the video area as a ViewGroup, or null if that view
        // is not one; initView later registers its own lecture layout on the same controller.
        getPlaybackActivity().getAlriLixController().setLectureAreaListener(new IGetLectureAreaListener() {
            @Override
            public ViewGroup getLectureArea() {
                return lectureArea instanceof ViewGroup ? (ViewGroup) lectureArea : null;
            }

            @Override
            public ViewGroup getCustomParent(int requestCode) {
                return null;
            }
        });
    }

    /**
     * A tap on the right side toggles the control panel; any other tap only refreshes the touch
     * time so a visible panel stays up.
     */
    public void onSlideClick(boolean right) {
        if (right) {
            togglePanel();
        } else {
            markTouchTime();
        }
    }

    /**
     * Empty hook, called on each drag step with the drag distance.
     */
    public void onSlideChange(int delta) {
    }

    /**
     * Empty hook, called after a slide seek has been sent to the presenter.
     */
    public void onSlideSeek(int delta) {
    }

    @Override
    public void setDuration(int duration) {
        // Feeds the total length to the progress monitor, clears any loading or error overlay, and
        // pauses the screen view.
        ProgressMonitorRouter.getInstance().setDuration(duration); // 监控器
        showStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE);
        pauseScreenView();
    }

    public PlaybackBaseActivity getPlaybackActivity() {
        return (PlaybackBaseActivity) getActivity();
    }

    @Override
    public void showLoading() {
        showStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
    }

    public void showStatus(PlayerSurfaceStatusLayout.SurfaceStatus status) {
        statusLayout.showPlayStatus(status);
    }

    public void finishPage() {
        // Closes the hosting activity if still attached, then logs the close; the record-type
        // event goes only to pages whose args report a record type.
        ConfigHelper.onPageFinish();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        if (args != null && args.isRecordType()) {
            EventTracker.report("KZ_N4_7_2");
        }
        PlaybackLog.logStat(StatKeys.MANUAL_CLOSE, args);
        PlaybackLog.log("手动关闭，finish");
    }

    /**
     * Moves the screen view's message display to the given playback time.
     */
    public void refreshScreen(int currentTime) {
        screenView.updateMessages(currentTime);
    }

    public void pauseScreenView() {
        screenView.onPause();
    }

    @Override
    public void onActivityNetChange() {
        super.onActivityNetChange();
        // Reacts only for online playback and while attached to the activity.
        if (args.isOnline && getPlaybackActivity() != null) {
            PlaybackLog.log("网络变动：" + NetUtils.getNetTypeInfo(getPlaybackActivity()),
                    "是否联网：" + NetUtils.isNetworkConnected());
            if (NetUtils.isNetworkConnected()) {
                // After reconnecting, only the no-network overlay is cleared; other overlays stay
                // as they are.
                if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET) {
                    showStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE);
                }
                // Playback restarts and the mobile network check runs only while resumed; a page
                // in the background restarts through its own onStart and onResume.
                if (isResumed()) {
                    presenter.tryStartPlayback();
                    presenter.checkMobileNetwork();
                }
            } else {
                // On losing the network the panel hides, the no-network overlay shows, and
                // playback pauses.
                hidePanel();

                showStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET);
                presenter.pausePlayback();
            }
        }

    }

    //----------------------------- Android生命周期方法 ---------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate; the code after super.onCreate reads args, so the bundle
        // must already have been parsed by then.
        evaluateManager = new EvaluateManager2(getActivity());
        super.onCreate(savedInstanceState);
        PlaybackLog.logStat(StatKeys.PAGE_CREATE, args);

        // Sets the shared request tag and adds room id, stage and common data as shared request
        // parameters.
        NetRequests.tag = args.commonData;
        NetRequests.addParam(new Param<>("liveRoomId", args.playbackInfo.liveRoomId));
        NetRequests.addParam(new Param<>("liveStage", args.playbackInfo.liveStage));
        NetRequests.addParam(new Param<>("classCommonData", args.commonData));

        try {
            PlaybackLog.log("ProgressLog_PlaybackInitView", args.courseId + " , " + args.lessonId + " , " + args.liveRoomId + " , " + args.playbackInfo.liveRoomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 启动播放监控（liveRoomId 无效时从 playbackInfo 解析）
        try {
            // Prefers the numeric room id and falls back to parsing the playback info's id when
            // the number is 0 or less. For example, a hash code of 12345 and room 678 give the key
            // "12345_678". A parse failure skips the monitor start.
            long roomId = args.liveRoomId > 0 ? args.liveRoomId : Long.parseLong(args.playbackInfo.liveRoomId);
            monitorKey = this.hashCode() + "_" + roomId;
            ProgressMonitorRouter.getInstance().start(requireActivity(), monitorKey, args.courseId, args.lessonId, roomId);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    @Override
    public void receiveInputBundleParameter(Bundle bundle) {
        super.receiveInputBundleParameter(bundle);
        // Builds args from the launch bundle together with the hosting playback activity.
        args = PlaybackArgs.fromBundle(bundle, getPlaybackActivity());
    }

    public void initViews() {
        controllerLayout = (LinearLayout) findViewById(R.id.play_back2_controller_layout);
        scoreText = (TextView) findViewById(R.id.play_back_score_text);
        ((TextView) findViewById(ID_TITLE)).setText(args.playbackInfo.fileName);
        findViewById(ID_FINISH_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackLog.logStat(StatKeys.FINISH_BUTTON_CLICK, args);
                // Room id falls back to 0 when the playback info id is not a number.
                long tempRoomId = 0;
                try {
                    tempRoomId = Long.parseLong(args.playbackInfo.liveRoomId);
                } catch (Exception ex) {

                }
                FinishClassHelper.checkFinishClassStatus(getActivity(), args.lessonId, args.courseId, tempRoomId, 2,
                        new FinishClassHelper.FinishClassCallback() {

                            @Override
                            public void finishClassResult(boolean isFinish) {
                                // When the status check returns true, a confirm dialog is shown
                                // first; confirming asks for the class to be finished and then
                                // leaves through the evaluation step. Otherwise the page leaves
                                // through the evaluation step directly.
                                if (isFinish) {
                                    showConfirmDialog(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            FinishClassHelper.requestFinishClass(args.lessonId, 2);
                                            finishWithEvaluate();
                                        }
                                    });
                                } else {
                                    finishWithEvaluate();
                                }
                            }
                        });
            }
        });
        findViewById(ID_BACK_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back and close buttons only refresh the touch time here, which keeps the
                // panel from timing out.
                markTouchTime();
            }
        });
        findViewById(ID_CLOSE_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markTouchTime();
            }
        });

        panelView = findViewById(ID_TOP_VIEW);
        // On notched screens, the top panel gets left and right margins equal to the notch height
        // so its controls stay clear of the cutout.
        if (NotchUtils.hasNotch(getActivity())) {
            int margin = NotchUtils.getNotchHeight(getActivity());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelView.getLayoutParams();
            params.setMargins(margin, 0, margin, 0);
        }
        findViewById(ID_SCREENSHOT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The screenshot action runs inside ActionGate's callback; after requesting the
                // screenshot it hides the panel.
                ActionGate.check(new ResultCallback<Object>() {
                    @Override
                    public void callback(Object result) {
                        if (args != null && args.isRecordType()) {
                            EventTracker.report("KZ_N4_11_2");
                        }
                        PlaybackLog.logStat(StatKeys.SCREENSHOT_CLICK, args);
                        presenter.requestScreenshot();
                        hidePanel();
                    }
                });
                PlaybackLog.log("点击截图按钮");
            }
        });
        chooseText = (TextView) findViewById(ID_CHOOSE_TEXT);
        iconView = (ImageView) findViewById(ID_ICON_IMAGE); // 播放截图icon
        // The screenshot icon is shown only when signSwitch is set.
        iconView.setVisibility(args.signSwitch ? View.VISIBLE : View.GONE);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePanel();
                ActionGate.check(new ResultCallback<Object>() {
                    @Override
                    public void callback(Object result) {
                        PlaybackLog.logStat(StatKeys.ICON_CLICK, args, "whether_playback", "1");
                        // Offline, the icon shows a toast and takes no screenshot.
                        if (!NetUtils.isNetworkConnected()) {
                            ToastUtil.showStringToast(R.string.no_network_screen_no_open);
                            return;
                        }
                        presenter.takeScreenshot();
                        markTouchTime();
                    }

                });
            }
        });

        guideHelper = new PlaybackGuideHelper(getActivity());
        guideHelper.showVideoPlayGuide((ViewGroup) findViewById(2131363279));
        //视频
        toggleText = (TextView) findViewById(ID_TOGGLE_TEXT);
        toggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackLog.logStat(StatKeys.TOGGLE_CLICK, args);
                // Offline, the toggle shows a toast and leaves the key-point panel as it is.
                if (!NetUtils.isNetworkConnected()) {
                    ToastUtil.showStringToast(2131821453);
                    return;
                }
                // Closing a visible panel just hides it. Opening it shows the activity's selected
                // video map, saves the playing state into playingFlag and pauses playback, which
                // the panel's click callback later undoes.
                if (keyPointPanel.isVisible()) {
                    keyPointPanel.hide();
                } else {
                    PlaybackLog.logStat(StatKeys.KEY_POINT_SHOW, args);
                    if (getPlaybackActivity() != null)
                        keyPointPanel.showKnowledgeMap(getPlaybackActivity().selectedVideoMap);
                    playingFlag = playerWrapper.isPlaying();
                    presenter.pausePlayback();
                }
                hidePanel();
            }
        });
        // The panel is created after the toggle listener is set; the listener reads this field
        // only when clicked.
        keyPointPanel = new KeyPointPanel(getPlaybackActivity(), (FrameLayout) findViewById(R.id.play_back2_menu_root_layout), args.lessonId,
                (getPlaybackActivity()).classId, args.from);
        keyPointPanel.setSelectCallback(new ResultCallback<Integer>() {
            @Override
            public void callback(Integer position) {
                PlaybackLog.logStat(StatKeys.KEY_POINT_SELECT, args);
                // Picking a key point seeks playback to that point's position.
                presenter.seekTo(position); //跳转指定位置进行播放
            }
        });
        // Collapsing the key-point panel brings the control panel back.
        keyPointPanel.setCollapseCallback((Callback2) () -> showControls());
        keyPointPanel.setClickListener(new KeyPointPanel.ClickCallback() {
            @Override
            public void onClick() {
                // Resumes playback only if it was playing when the panel opened; otherwise it
                // keeps playback paused.
                if (playingFlag) {
                    presenter.tryStartPlayback();
                } else {
                    presenter.pausePlayback();
                }
            }
        });

        //教室
        roomNameText = (TextView) findViewById(ID_ROOM_NAME);
        // The room selector shows only when the activity has more than one playback info to choose
        // from.
        if (getPlaybackActivity().getPlaybackInfoCount() > 1) {
            roomNameText.setVisibility(View.VISIBLE);
            PlaybackLog.logStat(StatKeys.ROOM_NAME_SHOW, args);

        } else {
            roomNameText.setVisibility(View.GONE);
        }

        roomNameText.setText(args.playbackInfo.liveRoomName);
        roomNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlaybackLog.logStat(StatKeys.ROOM_NAME_CLICK, args);
                // Opens the activity's room chooser anchored to the room name.
                getPlaybackActivity().showChoosePopup(roomNameText);
            }
        });


    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: the screen view must exist and be inflated before initSlideView,
        // which builds the player from it, and initViews needs the views added by
        // setupContentView.
        screenView = createScreenView();
        screenView.inflateView((ViewGroup) getContentView());
        initSlideView();                // 初始化左右滑动手势
        setupContentView((ViewGroup) getContentView());
        initViews();
        //添加页面浮动内容
        lectureAreaLayout = (FrameLayout) findViewById(ID_LECTURE_AREA);
        ((PlaybackBaseActivity) (getActivity())).getAlriLixController().setLectureAreaListener(new IGetLectureAreaListener() {
            // Hands the lecture FrameLayout to the activity's controller as the area for floating
            // page content.
            @Override
            public ViewGroup getLectureArea() {
                return lectureAreaLayout;
            }

            @Override
            public ViewGroup getCustomParent(int requestCode) {
                return null;
            }
        });


        // ================================播放器基础功能开始================================
        presenter = new PlaybackPresenter(getPlaybackActivity(), args, PlaybackPageBaseFragment.this);

        //汇总统计数据
        if (getPlaybackActivity().getPlaybackInfoCount() > 1 && args.playbackInfo.liveStage == 1) {
            // Viewing status is recorded 500 ms after setup when the activity has exactly one
            // playback info, or more than one with liveStage 1. Any other count or stage records
            // nothing, and shouldSkipRecord can still cancel the record when the delay ends.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlaybackLog.shouldSkipRecord(args)) return;
                    CacheFinishedVideoStatisticHelper helper = new CacheFinishedVideoStatisticHelper();
                    helper.recordViewingStatus(args.lessonId, 0, args.isOnline,
                            args.from, args.playbackInfo.liveRoomId);
                }
            }, 500);
        } else if (getPlaybackActivity().getPlaybackInfoCount() == 1) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlaybackLog.shouldSkipRecord(args)) return;
                    CacheFinishedVideoStatisticHelper helper = new CacheFinishedVideoStatisticHelper();
                    helper.recordViewingStatus(args.lessonId, 0, args.isOnline,
                            args.from, args.playbackInfo.liveRoomId);
                }
            }, 500);
        }


        playbackObserver = new Observer<PlaybackViewModel.PlaybackState>() {
            @Override
            public void onChanged(PlaybackViewModel.PlaybackState state) {
                // An initial state sets the score outright. Later states add their score to the
                // number shown: a displayed "10" and a state score of 5 give "15". This relies on
                // the text already holding an integer.
                if (state.isInitData()) {
                    scoreText.setText(String.valueOf(state.getScore()));
                } else {
                    int oldCoin = Integer.parseInt(scoreText.getText().toString());
                    scoreText.setText(String.valueOf(oldCoin + state.getScore()));
                }
            }
        };
        // Observed with the activity as lifecycle owner, so onDestroy removes it by hand to keep
        // it from outliving this fragment.
        PlaybackViewModel.obtain(getPlaybackActivity()).getState().observe(getPlaybackActivity(), playbackObserver);
        // The loading overlay stays up until setDuration hides it.
        showStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);

        StatisticsBase.onNlogStatEvent("KZ_N4_0_1", new String[]{"courseID", "" + args.courseId,
                        "pageId", "KZ_N4"
                }
        );
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getChooseText() {
        return chooseText;
    }

    @Override
    public void onProgressUpdate(int currentTime, int totalTime) {
        // 进度监控器喂数据
        ProgressMonitorRouter.getInstance().onProgressUpdate(currentTime, totalTime);

        refreshScreen(currentTime);
        // Example: a touch at time T and a progress tick at T + 6000 ms gives 6000 > 5000, so the
        // panel hides. After hidePanel, lastTouchTime is Long.MAX_VALUE and the difference is
        // negative.
        if (System.currentTimeMillis() - lastTouchTime > 5000) {
            hidePanel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlaybackLog.log("onResume");
        // The presenter is null until initView has run, so each lifecycle forward checks it.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlaybackLog.log("onPause");
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlaybackLog.log("onDestroy");
        if ((presenter != null)) {
            presenter.onDestroy();
        }
        // Teardown releases each helper it holds and nulls most fields, so a repeated or late call
        // skips work that is already done.
        if (evaluateManager != null) {
            evaluateManager.release();
        }
        if (surfaceView != null) {
            surfaceView.release();
            surfaceView = null;
        }
        if (slideListener != null) {
            slideListener.release();
            slideListener = null;
        }
        if (lectureArea != null) {
            lectureArea.setOnTouchListener(null);
        }
        if (guideHelper != null) {
            guideHelper.dismissPopups();
            guideHelper = null;
        }
        if (keyPointPanel != null) {
            keyPointPanel.release();
            keyPointPanel = null;
        }
        if (screenView != null) {
            // The screen view releases its message cache, renderer and chat in onResume.
            screenView.onResume();
        }

        if (playbackObserver != null) {
            // Removes the observer added in initView from the activity-scoped view model.
            PlaybackViewModel.obtain(getPlaybackActivity()).getState().removeObserver(playbackObserver);
        }
        // 结束播放监控
        ProgressMonitorRouter.getInstance().release3(requireActivity(), monitorKey);
    }

    @Override
    public void onStop() {
        super.onStop();
        PlaybackLog.log("onStop");
        if (presenter != null) {
            // Stopping puts the presenter into its idle state; onStart loads the video again.
            presenter.onIdle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        PlaybackLog.log("onStart");
        if ((presenter != null)) {
            // Every start, including a return from the background, asks the presenter to load the
            // video.
            presenter.loadVideo();
        }
    }

    //------------------ 各种面板显示、隐藏、超时逻辑 --------------------------
    public void markTouchTime() {
        // Restarts the 5 s auto-hide window that onProgressUpdate checks.
        lastTouchTime = System.currentTimeMillis();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        if (visible) {
            showControls();
        } else {
            hidePanel();
        }
    }

    public void togglePanel() {
        // Uses the panel's visibility to choose between hiding and showing it.
        if (panelView.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            showControls();
        }
    }

    public void showControls() {
        // While the no-network overlay is up, the panel is never shown.
        if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET) {
            return;
        }
        panelView.setVisibility(View.VISIBLE);
        // The guide for choosing a playback shows only when attached, signSwitch is on, the guide
        // helper still exists, and there is more than one playback info.
        if (getActivity() != null && args.signSwitch && guideHelper != null) {
            int count = getPlaybackActivity().getPlaybackInfoCount();
            if (count > 1) {
                guideHelper.showChoosePlaybackGuide(roomNameText);
            }
        }

        // When the screen view reports a right edge, the controller is kept inside it. For
        // example, a width of 2340 and a right edge of 2000 give 340 plus 20 dp as the right
        // margin. A right edge at or past the screen width leaves the margin unchanged.
        if (screenView.getScreenRight() != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controllerLayout.getLayoutParams();
            //Log屏幕宽
            Log.e("MediaControllerPlugin", "ScreenUtil.getScreenWidth(): " + ScreenUtils.getScreenWidth());
            Log.e("MediaControllerPlugin", "mediaControllerRequester.getScreenRight(): " + screenView.getScreenRight());
            int marginRight = ScreenUtils.getScreenWidth() - screenView.getScreenRight();
            if (marginRight > 0) {
                params.setMargins(0, 0, marginRight + ScreenUtils.dp2px(20.0F), 0);
            }
        }
        // Showing the panel starts a fresh 5 s timeout.
        markTouchTime();
    }

    public void hidePanel() {
        // Returns early if already hidden, so repeat calls from the progress timer do no extra
        // work.
        if (panelView.getVisibility() == View.GONE) {
            return;
        }
        panelView.setVisibility(View.GONE);
        // Hiding the panel also puts the activity into full screen, closes guide popups, turns off
        // the timeout and resets the room chooser.
        ScreenUtils.setFullScreen(getActivity(), true);
        guideHelper.dismissPopups();
        lastTouchTime = Long.MAX_VALUE;
        getPlaybackActivity().resetChoosePopup();
    }

    public void showConfirmDialog(final View.OnClickListener listener) {
        // No dialog is built for a detached or finishing activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.play_back2_confirm_dialog, null);
        dialogView.findViewById(R.id.play_back2_dialog_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that closes the
                // page leaves no open dialog behind.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setContentView(dialogView);
        // A touch outside does not dismiss the dialog, so leaving it takes a deliberate choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public LivePlayerWrapper getPlayerWrapper() {
        return playerWrapper;
    }

}
