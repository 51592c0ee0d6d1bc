/*
 * Runs a lesson-video player screen: it reads lesson and video data from the input bundle, builds
 * the surface, status overlay, control panel, seek bar, speed button and touch gestures, and
 * routes player events back into those views. initView wires everything in a fixed order, onStart
 * hands the video path and start position to LivePlayerWrapper, and the wrapper's status,
 * progress, error and screenshot callbacks update the controls and the hosting PlayActivity.
 * Playback starts through tryPlay, which asks before using mobile data for an online video, and
 * stops through pausePlayback; both keep the play/pause icon and the activity's play state in
 * step. The control panel hides on a progress tick once more than 5000 ms have passed since the
 * last recorded user action. Subclasses supply the StreamPlayer, surface-status handling, chat
 * opening and an optional start hook.
 */
package com.syronix.airclass.live.playback.pureplayer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.live.ActionGate;

import callback.LivePlayerWrapper;
import callback.PlayerListener;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseFragment;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.playback.util.PlaybackGuideHelper;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.SlideGestureListener;
import com.syronix.airclass.live.playback.widget.PlaybackSeekView;
import com.syronix.airclass.live.playback.widget.PlaybackSpeedButton;
import com.syronix.airclass.live.playback.widget.PlayerSurfaceStatusLayout;
import com.syronix.dialogs.MDialog;
import com.dradenor.streamplayer.StreamPlayer;

import constants.ButtonType;

import download.DownloadTask;

import net.NetListener;

import org.webrtc.SurfaceViewRenderer;

import ping.ConfigHelper;
import com.syronix.airclass.live.R;

public abstract class PlayBaseFragment extends LiveBaseFragment implements View.OnClickListener {
    /**
     * Every method here, including those in the anonymous listeners, first calls PatchProxy.proxy
     * with this redirect; when the returned result reports isSupported, the method returns that
     * result (or nothing) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the bundle; initView, bindViews, onStart and resumePlayback use its startPosition,
     * playMode, title and videoPath, so it must be set before initView runs.
     */
    public NetListener videoInfo;
    public long lessonId;
    /**
     * Copied from videoInfo in initView and passed to startLive on every onStart.
     */
    public int startPosition;
    /**
     * False marks a local video: tryPlay skips all network checks and onActivityNetChange ignores
     * network changes.
     */
    public boolean online;
    public String fromSource;
    /**
     * Created in initPlayerViews after initPlayer has run, and set to null in onDestroy.
     */
    protected LivePlayerWrapper playerWrapper;
    protected SurfaceViewRenderer surfaceView;
    protected PlayerSurfaceStatusLayout statusLayout;
    protected FrameLayout playContainer;
    private PlaybackSeekView seekView;
    private PlaybackSpeedButton speedButton;
    private PlaybackGuideHelper guideHelper;
    private SlideGestureListener gestureListener;
    private DownloadTask downloadTask;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView timeText;
    private TextView durationText;
    private View slideHintView;
    private ImageView slideIcon;
    private ImageView playPauseButton;
    private View controlPanel;
    private View touchView;
    private ImageView toggleIcon;
    /**
     * Set by STATUS_COMPLETE and cleared by STATUS_START; while set, resumePlayback restarts the
     * video from position 0 instead of only resuming.
     */
    private boolean playCompleted = false;
    /**
     * Decides at STATUS_START whether the player plays or pauses. Starts from playMode in
     * initView, is set true by every seek, and onPause sets it to whether the video was playing.
     */
    private boolean shouldAutoPlay = true;
    /**
     * Time in ms of the last user action; 0 until first recorded, and Long.MAX_VALUE after
     * hideControls so the idle check in onProgressUpdate stays negative until the next action.
     */
    private long lastActiveTime;
    /**
     * 0 when playMode is 0, otherwise 1. onResume calls tryPlay only for values other than 1 and
     * then sets 99, so with playMode 0 every resume tries to play and with any other mode none
     * does.
     */
    private int resumeState = 0;
    /**
     * onScreenshot drops the bitmap when this is 2; the screenshot button sets it to 1 just before
     * capturing.
     */
    private int screenshotState;
    /**
     * The current mobile-data prompt, kept so showing a new one first dismisses the previous one.
     */
    private MDialog mobileDataDialog;

    /**
     * Casts the host activity, so the fragment must sit in a PlayActivity; getActivity returns
     * null when detached, which is why many callers check for null.
     */
    public PlayActivity getPlayActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18681, new Class[0], PlayActivity.class);
        if (proxy.isSupported) {
            return (PlayActivity) proxy.result;
        }
        return (PlayActivity) getActivity();
    }

    @Override
    public void receiveInputBundleParameter(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 18680, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.receiveInputBundleParameter(bundle);
        videoInfo = (NetListener) bundle.getSerializable("INPUT_VIDEO_INFO");
        lessonId = bundle.getLong("INPUT_LESSON_ID");
        online = bundle.getBoolean("INPUT_ONLINE");
        fromSource = bundle.getString("INPUT_FROM");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18682, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18683, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        startPosition = videoInfo.startPosition;
        // playMode 0 gives autoplay and a tryPlay on resume; any other value, for example 1,
        // leaves the video paused at STATUS_START and keeps onResume from calling tryPlay.
        final int isEmptyVideoData = videoInfo.playMode;
        if (isEmptyVideoData == 0) {
            resumeState = 0;
            shouldAutoPlay = true;
        } else {
            resumeState = 1;
            shouldAutoPlay = false;
        }
        playContainer = (FrameLayout) findViewById(R.id.live_playback_player_container);
        View controlPanelRoot = findViewById(R.id.live_playback_control_panel);
        controlPanel = controlPanelRoot;
        touchView = findViewById(R.id.live_playback_gesture_view);
        initDownloadTask();
        initPlayer();
        initPlayerViews();
        bindViews();
        initGestures();
        // 初始化视频引导
        guideHelper = new PlaybackGuideHelper(getPlayActivity());
        guideHelper.showVideoPlayGuide(playContainer);
        // The loading overlay stays up until STATUS_START switches it to STATUS_HIDE.
        statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
        // Shows the start position in both time labels before the first progress callback arrives.
        updateTimeText(startPosition);
    }

    /**
     * Subclass hook run from initView after playContainer, controlPanel and touchView are found
     * but before surfaceView, statusLayout and playerWrapper are set.
     */
    abstract public void initPlayer();

    private void initDownloadTask() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        downloadTask = new DownloadTask(getPlayActivity());
    }

    /**
     * Finds the video surface and the status overlay, whose click retries playback through tryPlay
     * and whose status changes go to onSurfaceStatusChanged, then wraps the subclass's
     * StreamPlayer in LivePlayerWrapper.
     */
    private void initPlayerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        surfaceView = (SurfaceViewRenderer) findViewById(R.id.playback_video_surface);
        surfaceView.EnableBorder();
        statusLayout = (PlayerSurfaceStatusLayout) findViewById(R.id.playback_player_status_layout);
        statusLayout.setListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18713, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                tryPlay();
            }
        }, new PlayerSurfaceStatusLayout.StatusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStatusChanged(PlayerSurfaceStatusLayout.SurfaceStatus status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18715, new Class[]{PlayerSurfaceStatusLayout.SurfaceStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSurfaceStatusChanged(status);
            }
        });
        playerWrapper = new LivePlayerWrapper(getContext(), createStreamPlayer());
    }

    /**
     * Called once, from initPlayerViews; the returned player is handed to LivePlayerWrapper, which
     * onDestroy releases.
     */
    abstract public StreamPlayer createStreamPlayer();

    /**
     * Receives each status change that statusLayout reports to its listener.
     */
    public abstract void onSurfaceStatusChanged(PlayerSurfaceStatusLayout.SurfaceStatus status);

    /**
     * Looks up the title, close, top bar, play/pause, slide-hint, time, seek and speed views into
     * fields and sets this fragment as click listener for the buttons handled in onClick.
     */
    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18692, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.live_playback_video_title);
        titleView.setText(videoInfo.title);

        View closeView = findViewById(R.id.live_playback_close);
        closeView.setOnClickListener(this);

        View controlTopLayout = findViewById(R.id.live_playback_top_layout);
        // Unless ScreenUtils.isMiuiFullScreen() reports true, the top bar is pushed down by the
        // status bar height.
        if (!ScreenUtils.isMiuiFullScreen()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlTopLayout.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getPlayActivity());
            controlTopLayout.requestLayout();
        }

        playPauseButton = (ImageView) findViewById(R.id.live_playback_pause_button);
        playPauseButton.setImageResource(R.drawable.lp_video_pause_button_icon);
        playPauseButton.setOnClickListener(this);

        slideHintView = findViewById(R.id.playback_slide_progress);
        timeText = (TextView) findViewById(R.id.live_playback_slide_time);
        durationText = (TextView) findViewById(R.id.live_playback_slide_duration);
        slideIcon = (ImageView) findViewById(R.id.live_playback_slide_icon);

        totalTimeText = (TextView) findViewById(R.id.live_playback_time_total);
        currentTimeText = (TextView) findViewById(R.id.live_playback_time_current);
        seekView = (PlaybackSeekView) findViewById(R.id.live_playback_seek_view);

        speedButton = (PlaybackSpeedButton) findViewById(R.id.btn_playback_speed);
        // The fast-speed shortcut is visible only when PlaybackLog.isEnabled(); its clicks are
        // forwarded to speedButton in onClick.
        findViewById(R.id.speed_fast_button).setVisibility(PlaybackLog.isEnabled() ? View.VISIBLE : View.GONE);
        View screenshotButton = findViewById(R.id.live_playback_screenshot_button);
        screenshotButton.setOnClickListener(this);
        View speedView = findViewById(R.id.speed_fast_button);
        speedView.setOnClickListener(this);

        toggleIcon = (ImageView) findViewById(R.id.live_playback_download_toggle_button);
        toggleIcon.setOnClickListener(this);
    }

    /**
     * Needs playerWrapper, seekView, speedButton, touchView and the slide-hint views, so it runs
     * last among the setup steps. Connects four sources to the player: slides on touchView, player
     * callbacks, seek-bar drags and speed choices.
     */
    private void initGestures() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gestureListener = new SlideGestureListener(getPlayActivity(), new SlideGestureListener.SlideCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(boolean clickSafe) {
                if (PatchProxy.proxy(new Object[]{new Byte(clickSafe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18718, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A true flag toggles the panel; false shows the panel and clicks play/pause,
                // which pauses if playing and calls tryPlay otherwise.
                if (clickSafe) {
                    toggleControls();
                } else {
                    showControls();
                    playPauseButton.performClick();
                }
            }

            @Override
            public int getTimeAt(int offset) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 18719, new Class[]{int.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }

                // Target time of a slide is the current position plus the signed offset, passed
                // through clampPosition; for example current 90000 with offset -30000 gives
                // clampPosition(60000).
                return playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + offset);
            }

            @Override
            public void change(int offset) {
                if (PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 18716, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // While sliding, the panel hides and the hint shows the clamped target; an offset
                // of 0 gets the rewind icon.
                hideControls();
                timeText.setText(PlaybackLog.formatTime(playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + offset)));
                slideHintView.setVisibility(View.VISIBLE);
                slideIcon.setImageResource(offset > 0 ? R.drawable.lp_playback_slide_forward_icon : R.drawable.lp_playback_slide_rewind_icon);
            }

            @Override
            public boolean seekTo(int offset) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 18717, new Class[]{int.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return (boolean) proxy.result;
                }
                // On release the hint hides and the seek goes through seekWhenReady; the method
                // always returns true.
                slideHintView.setVisibility(View.GONE);
                seekWhenReady(playerWrapper.clampPosition(playerWrapper.getCurrentPosition() + offset));
                return true;
            }
        });
        touchView.setOnTouchListener(gestureListener);

        playerWrapper.setListener(new PlayerListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStatusChanged(LivePlayerWrapper.PlayerStatus status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18720, new Class[]{LivePlayerWrapper.PlayerStatus.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Status and progress are handled in onPlayerStatusChanged and onProgressUpdate.
                onPlayerStatusChanged(status);
            }

            @Override
            public void onProgress(int progress, int duration) {
                if (PatchProxy.proxy(new Object[]{progress, duration}, this, changeQuickRedirect, false, 18722, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
                    return;
                }
                onProgressUpdate(progress, duration);
            }

            @Override
            public void onError(String error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 18721, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Error path: log and toast the message, hide the panel, pause, and let the
                // activity show its error state; nothing here retries.
                PlaybackLog.log("onPlayError:" + error);
                ToastUtil.showToastText(error);
                hideControls();
                pausePlayback();
                getPlayActivity().showErrorState();
            }

            @Override
            public void onScreenshot(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 18723, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bitmap is handed to LiveHelper.saveScreenshot unless screenshotState is 2.
                if (screenshotState == 2) {
                    return;
                }
                LiveHelper.saveScreenshot(getPlayActivity(), bitmap, true);
            }
        });

        seekView.setOnSeekListener(new PlaybackSeekView.SeekListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Nothing happens when a drag starts; the label follows the drag and the seek happens
            // only on release.
            @Override
            public void onStartChange(float progressRate) {
            }

            @Override
            public void onChangeProgress(float progressRate) {
                if (PatchProxy.proxy(new Object[]{progressRate}, this, changeQuickRedirect, false, 18725, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the current-time label follows the drag; progressRate is a fraction of the
                // duration, so 0.25 of 120000 shows 30000.
                currentTimeText.setText(PlaybackLog.formatTime((int) (playerWrapper.getDuration() * progressRate)));
                recordActivityTime();
            }

            @Override
            public void onEndChange(float progressRate) {
                if (PatchProxy.proxy(new Object[]{progressRate}, this, changeQuickRedirect, false, 18726, new Class[]{float.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On release both time labels show the target and the seek is deferred through
                // seekWhenReady.
                int position = (int) (playerWrapper.getDuration() * progressRate);
                updateTimeText(position);
                seekWhenReady(position);
            }

            @Override
            public int calculateSeekPosition(float progressRate) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{progressRate}, this, changeQuickRedirect, false, 18727, new Class[]{float.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
                // Same fraction-of-duration formula as onEndChange.
                return (int) (playerWrapper.getDuration() * progressRate);
            }
        });

        speedButton.setSpeedPressed(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object target) {
                if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18729, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpeedSelected((Float) target);
            }

            // Any exception from setSpeed is logged and swallowed, and user activity is recorded
            // either way.
            public void onSpeedSelected(Float speed) {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 18728, new Class[]{Float.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    PlaybackLog.log("选择播放倍速：" + speed);
                    playerWrapper.setSpeed(speed);
                } catch (Exception e) {
                    PlaybackLog.log("选择播放倍速异常：" + e.toString());
                    e.printStackTrace();
                }
                recordActivityTime();
            }
        });
    }

    /**
     * Called on each progress tick: reports position and playing state to the activity, moves the
     * seek bar and labels unless the user is dragging the bar or touching the gesture view, and
     * runs the idle check.
     */
    private void onProgressUpdate(int progress, int duration) {
        if (PatchProxy.proxy(new Object[]{progress, duration}, this, changeQuickRedirect, false, 18695, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            getPlayActivity().updatePlayState(playerWrapper.getCurrentPosition(), playerWrapper.isPlaying());
        }
        if (!seekView.isDragging() && !gestureListener.isTouching()) {
            // The seek bar works in thousandths: progress 30000 of duration 120000 gives 30000 *
            // 1000 / 120000 = 250.
            seekView.setProgress(progress * 1000 / duration);
            updateTimeText(progress);
        }
        // With the panel hidden, the key-point popup tied to the seek bar is dismissed.
        if (controlPanel.getVisibility() == View.GONE) {
            seekView.dismissKeyPointPopupWindow();
        }
        // 如果5秒没有任何操作的，自动缩回去。
        long time = System.currentTimeMillis();
        // After hideControls, lastActiveTime is Long.MAX_VALUE and the difference is negative, so
        // this fires once per idle period; while lastActiveTime is still 0 the first tick hides
        // the panel.
        if (time - lastActiveTime > 5000) {
            hideControls();
        }
    }

    /**
     * Only START, COMPLETE and LOADING are handled; every other status is ignored.
     */
    private void onPlayerStatusChanged(LivePlayerWrapper.PlayerStatus status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 18694, new Class[]{LivePlayerWrapper.PlayerStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (status) {
            case STATUS_START:
                PlaybackLog.log("开始播放：STATUS_START");
                // The START branch is skipped when the activity is gone or finishing.
                if (getPlayActivity() != null && !getPlayActivity().isFinishing()) {
                    getPlayActivity().hideStatus();
                    final int duration = playerWrapper.getDuration();
                    durationText.setText(PlaybackLog.formatTime(duration));
                    totalTimeText.setText(PlaybackLog.formatTime(duration));
                    onPlayStarted();
                    playCompleted = false;
                    // shouldAutoPlay picks play or pause, and the speed shown on speedButton is
                    // applied on every START.
                    if (shouldAutoPlay) {
                        tryPlay();
                    } else {
                        pausePlayback();
                    }
                    playerWrapper.setSpeed(speedButton.getPlaySpeed());
                    statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE);
                }
                break;
            case STATUS_COMPLETE:
                PlaybackLog.log("播放结束：STATUS_COMPLETE");
                // Marks completion so the next resumePlayback calls startPlayback from 0; labels
                // and seek bar reset to 0 and playback pauses.
                playCompleted = true;
                updateTimeText(0);
                seekView.setProgress(0);
                pausePlayback();
                break;
            case STATUS_LOADING:
                PlaybackLog.log("播放加载：STATUS_LOADING");
                statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_LOADING);
                break;
            default:
                break;
        }
    }

    /**
     * Defers the seek through ActionGate.runWhenReady; nothing here runs until that callback is
     * invoked.
     */
    private void seekWhenReady(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18702, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionGate.runWhenReady(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object target) {
                if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18714, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Inside the callback: hide the panel, start playback if paused, set
                // shouldAutoPlay so a following STATUS_START keeps playing, then seek.
                hideControls();
                // 如果跳转后是暂停的，就直接播放
                if (!playerWrapper.isPlaying()) {
                    tryPlay();
                }
                shouldAutoPlay = true;
                playerWrapper.seekTo(position);
            }
        });
    }

    // 记录上次的操作，如果5s无操作的话，就隐藏下实现沉浸式体验。
    private void recordActivityTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lastActiveTime = System.currentTimeMillis();
    }

    /**
     * Writes the same time to the bottom-bar label and the slide-hint label.
     */
    void updateTimeText(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 18696, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        currentTimeText.setText(PlaybackLog.formatTime(position));
        timeText.setText(PlaybackLog.formatTime(position));
    }

    /**
     * Empty hook called on STATUS_START after the duration labels are set and before the play or
     * pause decision.
     */
    public void onPlayStarted() {
    }

    /**
     * Offline videos play at once; online with no network does nothing; Wi-Fi plays; mobile data
     * plays only when the activity's isPlaying flag is set, otherwise the prompt appears after 200
     * ms. The activity's play state is reported at the end in every case, even while the prompt is
     * pending.
     */
    public void tryPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18699, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            if (!online) {
                // 本地视频不需要提示用户用流量播放
                resumePlayback();
            } else {
                if (NetUtils.isNetworkConnected()) {
                    if (NetUtils.isWifiConnected()) {
                        // 自动播放的。
                        resumePlayback();
                    } else {
                        // The activity's isPlaying flag acts as consent to mobile data; the
                        // dialog's positive button sets it true.
                        if (getPlayActivity().isPlaying) {
                            resumePlayback();
                        } else {
                            // 弹框提示用户是否用流量观看
                            postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18731, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    showMobileDataDialog();
                                }
                            }, 200);
                        }
                    }
                }
            }
        }

        if (getPlayActivity() != null) {
            getPlayActivity().updatePlayState(playerWrapper.getCurrentPosition(), playerWrapper.isPlaying());
        }
    }

    /**
     * Pauses first, then shows the prompt only while the fragment is resumed; when not resumed the
     * video just stays paused. Only the positive button has a callback, so cancelling leaves
     * playback paused.
     */
    private void showMobileDataDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlaybackLog.log("提示是否要4g播放.");
        pausePlayback();
        if (isResumed()) {
            if (mobileDataDialog != null) {
                mobileDataDialog.dismiss();
            }
            mobileDataDialog = new MDialog.Builder(getPlayActivity())
                    .title("提示")
                    .content("你正在使用移动网络播放，是否继续缓存？")
                    .positiveText("继续播放")
                    .negativeText("取消播放")
                    .onPositive(new MDialog.ButtonCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(@NonNull MDialog dialog, @NonNull ButtonType buttonType) {
                            if (PatchProxy.proxy(new Object[]{dialog, buttonType}, this, changeQuickRedirect, false, 18732, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Records consent so later tryPlay calls on mobile data play without
                            // asking.
                            getPlayActivity().isPlaying = true;
                            resumePlayback();
                        }
                    }).show();
        }
    }

    /**
     * Resumes the player and, after completion, also restarts videoPath at 0, since playCompleted
     * stays set until STATUS_START clears it. The icon switches to pause and the idle timer
     * restarts.
     */
    private void resumePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        playerWrapper.play();
        if (playCompleted) {
            playerWrapper.startPlayback(videoInfo.videoPath, 0);
        }
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.lp_video_pause_button_icon);
        }
        recordActivityTime();
    }

    /**
     * Calls pause only when playing, so repeated calls just refresh the play icon and the
     * activity's state report.
     */
    public void pausePlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18698, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (playerWrapper.isPlaying()) {
            playerWrapper.pause();
        }
        if (playPauseButton != null) {
            playPauseButton.setImageResource(R.drawable.lp_video_play_button_icon);
        }
        if (getPlayActivity() != null) {
            getPlayActivity().updatePlayState(playerWrapper.getCurrentPosition(), playerWrapper.isPlaying());
        }
    }

    /**
     * Flips the panel between shown and hidden according to its current visibility.
     */
    public void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlPanel.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Does nothing while the no-network overlay is up, so the panel stays hidden offline;
     * otherwise shows it, unhides the download task when enabled, leaves full screen and restarts
     * the idle timer.
     */
    void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18704, new Class[0], Void.TYPE).isSupported) return;
        if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET) {
            return;
        }
        controlPanel.setVisibility(View.VISIBLE);
        if (downloadTask != null && downloadTask.isEnabled()) {
            downloadTask.setHidden(false);
        }
        ScreenUtils.setFullScreen(getPlayActivity(), false);
        recordActivityTime();
    }

    /**
     * Returns early when already hidden, so repeated calls from progress ticks do nothing.
     * Otherwise enters full screen, hides the download task, closes guide and key-point popups and
     * parks lastActiveTime to stop the idle check.
     */
    public void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18706, new Class[0], Void.TYPE).isSupported) return;
        if (controlPanel.getVisibility() == View.GONE) {
            return;
        }
        controlPanel.setVisibility(View.GONE);
        ScreenUtils.setFullScreen(getPlayActivity(), true);
        if (downloadTask != null && downloadTask.isEnabled()) {
            downloadTask.setHidden(true);
        }
        guideHelper.dismissPopups();
        seekView.dismissKeyPointPopupWindow();
        lastActiveTime = Long.MAX_VALUE;
    }

    @Override
    public void onActivityNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18689, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onActivityNetChange();
        if (!online) {
            return;
        }
        if (getPlayActivity() == null) {
            return;
        }
        PlaybackLog.log("网络变动：" + NetUtils.getNetTypeInfo(getPlayActivity()), "是否联网：" + NetUtils.isNetworkConnected());
        if (NetUtils.isNetworkConnected()) {
            if (statusLayout.getStatus() == PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET) {
                statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_HIDE);
            }
            if (isResumed()) {
                tryPlay();
            }
        } else {
            hideControls();
            statusLayout.showPlayStatus(PlayerSurfaceStatusLayout.SurfaceStatus.STATUS_NO_NET);
            pausePlayback();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if(resumeState!=1){
            tryPlay();
            resumeState=99;
        }
        PlaybackLog.log("onResume");
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        PlaybackLog.log("onStart");
        playerWrapper.startLive(videoInfo.videoPath, startPosition, "" + lessonId, online, ConfigHelper.getConfigValue());
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getPlayActivity() != null) {
            getPlayActivity().updatePlayState(playerWrapper.getCurrentPosition(), playerWrapper.isPlaying());
        }
        super.onPause();
        PlaybackLog.log("onPause");
        if (playerWrapper.isPlaying()) {
            shouldAutoPlay = true;
            pausePlayback();
        } else {
            shouldAutoPlay = false;
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        PlaybackLog.log("onStop");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        PlaybackLog.log("onDestroy");
        if (surfaceView != null) {
            surfaceView.release();
            surfaceView = null;
        }
        if (playerWrapper != null) {
            playerWrapper.release();
            playerWrapper = null;
        }
        if (downloadTask != null) {
            downloadTask.enableFeature();
            downloadTask = null;
        }
        if (guideHelper != null) {
            guideHelper.release();
            guideHelper = null;
        }
        if (speedButton != null) {
            speedButton.clearResource();
            speedButton = null;
        }
        if (gestureListener != null) {
            gestureListener.release();
            gestureListener = null;
        }
        touchView.setOnTouchListener(null);
        seekView.clearResource();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18697, new Class[]{View.class}, Void.TYPE).isSupported) return;
        int id = v.getId();
        // Close reports the current position and playing state to the activity before finishing
        // it.
        if (id == R.id.live_playback_close) {
            if (getPlayActivity() != null) {
                getPlayActivity().updatePlayState(playerWrapper.getCurrentPosition(), playerWrapper.isPlaying());
            }
            getPlayActivity().finish();
            PlaybackLog.log("手动关闭，finish");
        } else if (id == R.id.live_playback_chat_button) {
            // Chat logs a statistics event with the lesson id, then defers to the subclass's
            // openChat.
            StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_CHAT_CLICKED", "lesson_id", lessonId + "");
            openChat();
            PlaybackLog.log("点击聊天按钮");
            recordActivityTime();
        } else if (id == R.id.live_playback_screenshot_button) {
            // Inside the gate, screenshotState is set to 1 and the panel hidden before
            // captureScreen; the bitmap comes back through the player listener's onScreenshot.
            ActionGate.runWhenReady(new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object target) {
                    if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 18730, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    screenshotState = 1;
                    hideControls();
                    StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_SHOT_CLICKED", "lesson_id", lessonId + "");
                    if (playerWrapper != null) {
                        playerWrapper.captureScreen();
                    }
                }
            });
            PlaybackLog.log("点击截图按钮");
        } else if (id == R.id.live_playback_pause_button) {
            // Pauses when playing, otherwise goes through tryPlay with its network checks; either
            // way the idle timer restarts.
            if (playerWrapper.isPlaying()) {
                pausePlayback();
            } else {
                tryPlay();
            }
            recordActivityTime();
        } else if (id == R.id.speed_fast_button) {
            speedButton.performClick();
        } else if (id == R.id.live_playback_download_toggle_button) {
            // The panel hides even when the download task is locked; when unlocked, the icon and
            // the task's feature state switch according to isEnabled().
            hideControls();
            if (downloadTask.isLocked()) {
                return;
            }
            if (downloadTask.isEnabled()) {
                toggleIcon.setImageResource(R.drawable.lp_toggled_off);
                downloadTask.enableFeature();
            } else {
                toggleIcon.setImageResource(R.drawable.lp_toggled_on);
                downloadTask.disableFeature();
            }
        }
    }

    /**
     * Subclass hook for the chat button, called after the click event is logged.
     */
    public abstract void openChat();
}
