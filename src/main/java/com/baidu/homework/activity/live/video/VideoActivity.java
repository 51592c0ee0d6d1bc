/*
 * Full-screen player activity that plays one video URL from its launch intent in a VideoView. It
 * adds a tap-toggled control bar, a 0 to 1000 seek bar, drag gestures for seeking and volume, a
 * non-Wi-Fi network check and an optional goods recommendation panel. onCreate reads the extras,
 * builds the views and wires the MediaPlayer callbacks. onPrepared then starts the progress loop,
 * the control auto-hide and a 3-second stall checker on one shared Handler. VideoTouchListener and
 * the seek bar feed seekPosition, isSeeking and the seek methods. The flags isPaused,
 * isPausedByUser and isPlaybackEnded are shared by the lifecycle, completion and network paths to
 * decide what keeps running, while the lifecycle methods save and restore playPosition and send
 * playback statistics.
 */
package com.baidu.homework.activity.live.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.main.banner.RecommendClassView;
import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.GoodsVideoInfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.TimingCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.dialogs.MDialog;
import com.syronix.spi.provider.ServiceProvider;
import com.syronix.spi.service.sharepreference.PreferenceService;
import com.syronix.spi.service.user.GradeService;

import constants.ButtonType;
import live.netrequest.NetRequests;
import tracking.LiveTracking;
import logging.Logger2;

import java.io.IOException;
import java.util.HashMap;

public class VideoActivity extends ZybBaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final Logger2 logger = new Logger2("video-base2", true);
    /**
     * Minimum gap in milliseconds between accepted play-button clicks in doDelayClick.
     */
    public long clickIntervalMs = 300;
    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    /**
     * Stat key from INPUT_STAT_STRINGKEY, reported in the create and completion statistics;
     * onDestroy reads it from the intent again.
     */
    private String playType;
    private String tid;
    private String fromSource = "";
    private String title;
    String linkUrl;
    /**
     * From INPUT_SRC_TYPE. Value 6 enables the link button in initLinkButton, and the value is
     * reported in the destroy statistics.
     */
    private int sourceType;
    private ImageView coverImage;
    /**
     * When set from the intent, completion returns the level id to the caller with result code 15
     * and closes the activity.
     */
    private boolean isGameCalculatorVideo;
    private long levelId;
    /**
     * From the AUTO_EXIT extra. When set, completion closes the activity and onStop reports the
     * playing time.
     */
    private boolean autoExit = false;
    /**
     * Set by onError and reported in the create, completion and destroy statistics.
     */
    private boolean isError;
    private String userType;
    DialogUtil dialogUtil = new DialogUtil();
    private BroadcastReceiver networkReceiver;
    private AudioManager audioManager;

    /**
     * Wall-clock seconds at the last onStart and onStop; their difference is the playing time that
     * onStop reports.
     */
    private int startTimeSec = 0;
    private int stopTimeSec = 0;


    /**
     * Message loop shared by the controls, the seek bar, the touch listener and the lifecycle
     * methods. The what codes equal the constants declared below: 1 hides the controls, 2
     * refreshes progress, 3 waits and then toggles, and 4 hides the recommendation. onPause,
     * onCompletion and onDestroy clear it with removeCallbacksAndMessages(null), which also drops
     * progressUpdater and any pending tap runnable.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3112, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 1:
                    hideControls();
                    break;

                case 2:
                    // Refreshes now, then reschedules itself every second only while playing, not
                    // dragging and not ended. The chain therefore stops by itself on a pause, and
                    // showControls, togglePlayPause and the seek paths post it again.
                    refreshProgress();
                    if (!isSeeking && videoView.isPlaying() && !isPlaybackEnded) {
                        sendEmptyMessageDelayed(2, 1000);
                    }
                    break;
                case 3:
                    // Polls every 20 ms until the player position has moved off playPosition, then
                    // calls togglePlayPause once, which pauses the player if it is running.
                    // onPrepared posts this when isPaused is set.
                    if (videoView.getCurrentPosition() != playPosition) {
                        togglePlayPause();
                        removeMessages(3);
                    } else {
                        sendEmptyMessageDelayed(3, 20);
                    }
                    break;

                case 4:
                    // Auto-hide of the recommendation panel, posted 5 s after the panel is shown.
                    if (recommendView.getVisibility() == View.VISIBLE) {
                        hideRecommendView();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // Seek需要使用
    VideoView videoView;

    /**
     * controlBar visibility is the only state toggleControls, showControls and hideControls use to
     * know whether the controls are on screen.
     */
    View controlBar;
    /**
     * initViews sets the range to 0..1000, so progress is the position in thousandths of the
     * duration.
     */
    SeekBar seekBar;
    TextView seekTimeText;
    TextView durationLabel;
    TextView currentTimeText;
    TextView totalTimeText;
    ImageView playButton;

    /**
     * True while the user drags the seek bar. While it is set, refreshProgress returns early and
     * the SHOW_PROGRESS loop stops rescheduling, so neither fights the thumb.
     */
    boolean isSeeking;
    /**
     * Video length in ms cached from the player. It stays 0 until onPrepared, onPause or
     * seekForward reads it, and progressUpdater uses 0 to spot a player that has not started.
     */
    int duration;
    private View seekOverlay;
    /**
     * Seek target in ms during a drag gesture. It is set to the current position on touch down,
     * moved by seekForward and seekBackward, and applied by commitSeek.
     */
    int seekPosition;
    private ImageView seekDirectionIcon;
    StringBuilder textBuilder;
    Toast toast;

    private View topBar;
    private View bottomBar;
    /**
     * From TAG_ID. It is sent in the goods request and in the destroy tracking event.
     */
    private int tagId;

    /**
     * System touch slop in pixels. It is both the drag threshold in VideoTouchListener and the
     * pixel size of one volume step.
     */
    int touchSlop;
    /** 左右滑动这段距离,视频快进或快退60s。 */
    private float dragScale;

    /**
     * Compact goods strip, shown once goods data loads and swapped with the full recommendation
     * panel by showRecommendView and hideRecommendView.
     */
    private LinearLayout goodsLayout;
    private ImageView recommendToggle;
    private RecommendClassView recommendView;
    private GoodsVideoInfo goodsInfo;

    /**
     * Whether non-Wi-Fi playback is already allowed. It starts from the intent and is updated by
     * the answer to the network prompt.
     */
    boolean allow4GPlay;
    private String lastFrom = "";
    private String inputType = "";
    /**
     * When true, progressUpdater stops rescheduling itself. It is set on user, lifecycle, network
     * and completion pauses, and only startProgressUpdates clears it.
     */
    boolean isPausedByUser = false;
    private PlayerStatusLayout playerStatusLayout;

    /**
     * 防止短时间内重复点击
     */
    @Override
    public void doDelayClick(ResultCallback callback) {
        // As in every method that opens with PatchProxy.proxy, a supported result means the call
        // is taken over. The method then returns, with the proxied result where it has one, and
        // the body is skipped.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3078, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {

            return;
        }
        boolean shouldDo;
        long now = SystemClock.elapsedRealtime();
        // The click is accepted when more than clickIntervalMs has passed since the last accepted
        // one, or when the uptime clock is itself still below the interval. With 300 ms, a click
        // at 10,000 after one at 9,800 is dropped, and one at 10,400 runs. lastClickTime only
        // moves on accepted clicks, and a null callback changes nothing.
        shouldDo = now < clickIntervalMs || (now - lastClickTime > clickIntervalMs);
        if (shouldDo && callback != null) {
            callback.callback(null);
            lastClickTime = now;
        }
    }

    private long lastClickTime;

    public void registerNetworkReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3076, new Class[0], Void.TYPE).isSupported) {

            return;
        }
        // Reacts to each connectivity broadcast. Losing the network during playback only shows a
        // toast. A switch to a non-Wi-Fi connection without allow4GPlay pauses the video and asks
        // the user through LiveHelper.checkNetworkForPlayback.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 3127, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {

                    return;
                }
                logger.e("VideoActivity", "VideoActivity.onReceive  mVideo.isPlaying() = [" + videoView.isPlaying() + "], mAllow4GPlay = [" + allow4GPlay + "]" + "net=" + (NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()));
                if (videoView != null && videoView.isPlaying() && !NetUtils.isNetworkConnected()) {
                    DialogUtil.showToast("咦，没有网络了，检查网络后再来试试吧");
                } else if (!allow4GPlay && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
                    // Marks this as a user pause, as togglePlayPause does, so progressUpdater
                    // stops and the play icon shows.
                    videoView.pause();
                    isPausedByUser = true;
                    isPaused = true;
                    updatePlayIcon("doPauseResume");
                    LiveHelper.checkNetworkForPlayback(VideoActivity.this, allow4GPlay, new ResultCallback() {
                        @Override
                        public void callback(final Object data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3128, new Class[]{Object.class}, Void.TYPE).isSupported) {

                                return;
                            }
                            logger.e("VideoActivity", "VideoActivity.callback data = [" + data + "]");
                            // Only the answers "true" and "allow" continue; null or any other
                            // answer closes the player. "allow" also sets allow4GPlay so later
                            // network changes do not prompt again, while "true" resumes but leaves
                            // it false.
                            if (data == null || !(data.equals("true") || data.equals("allow"))) {
                                VideoActivity.this.finish();
                            } else {
                                allow4GPlay = data.equals("allow");
                                videoView.start();
                                isPaused = false;
                                isPlaybackEnded = false;
                                // Drops any pending message 3 so it cannot toggle the video that
                                // was just resumed. SHOW_PROGRESS is posted only if none is
                                // queued, which avoids two one-second chains.
                                handler.removeMessages(3);
                                startProgressUpdates();
                                if (!handler.hasMessages(2)) {
                                    handler.sendEmptyMessage(2);
                                }
                                updatePauseIcon("doPauseResume");
                            }
                        }
                    });
                }
            }
        };

        // The receiver is registered as not exported. A registration failure is only printed,
        // which leaves playback without the network check; onDestroy unregisters the receiver.
        try {
            IntentFilter intentFilter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            ContextCompat.registerReceiver(this, networkReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isPaused;
    boolean isPlaybackEnded;

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3086, new Class[0], Void.TYPE).isSupported) {

            return;
        }
        super.onStart();
        // Seconds since the epoch, truncated to int and paired with stopTimeSec in onStop.
        startTimeSec = (int) (System.currentTimeMillis() / 1000L);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3084, new Class[0], Void.TYPE).isSupported) {

            return;
        }
        super.onStop();
        stopTimeSec = (int) (System.currentTimeMillis() / 1000L);
        int playingtime = stopTimeSec - startTimeSec;
        // Reported only for AUTO_EXIT launches. A failing grade lookup or stat call is printed and
        // ignored.
        if (autoExit) {
            try {
                com.baidu.homework.common.statistics.StatisticsBase.onNlogStatEvent("LIVE_INDEX_ABOUT_COURSE_VIDEO_PLAYINGTIME", "playingtime", "" + playingtime, "gradeid", ""
                        + (ServiceProvider.get(GradeService.class)).getGradeId(), "userType", userType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the icon from the player's real state: the pause icon while playing and the play
     * icon otherwise. The stack text only goes into the log, and the method returns quietly before
     * initViews has bound playButton.
     */
    void updatePlayPauseIcon(String stack) {
        if (PatchProxy.proxy(new Object[]{stack}, this, changeQuickRedirect, false, 3097, new Class[]{String.class}, Void.TYPE).isSupported) {

            return;
        }

        if (playButton == null) {
            return;
        }
        if (videoView.isPlaying()) {
            logger.e("VideoActivity", "VideoActivity.updatePausePlay pause = [" + stack + "]");
            playButton.setImageResource(R.drawable.ic_video_control_pause);
        } else {
            logger.e("VideoActivity", "VideoActivity.updatePausePlay play = [" + stack + "]");
            playButton.setImageResource(R.drawable.ic_video_control_play);
        }
    }

    /**
     * Forces the play icon regardless of player state. It is used by paths that have just paused
     * or ended.
     */
    void updatePlayIcon(String stack) {
        if (PatchProxy.proxy(new Object[]{stack}, this, changeQuickRedirect, false, 3099, new Class[]{String.class}, Void.TYPE).isSupported) {

            return;
        }

        if (playButton == null) {
            return;
        }
        logger.e("VideoActivity", "VideoActivity.updateIconPlay play = [" + stack + "]");
        playButton.setImageResource(R.drawable.ic_video_control_play);
    }

    /**
     * Forces the pause icon. It is used by paths that have just started playback or are about to.
     */
    void updatePauseIcon(String stack) {
        if (PatchProxy.proxy(new Object[]{stack}, this, changeQuickRedirect, false, 3098, new Class[]{String.class}, Void.TYPE).isSupported) {

            return;
        }

        if (playButton == null) {
            return;
        }
        logger.e("VideoActivity", "VideoActivity.updatePause pause = [" + stack + "]");
        playButton.setImageResource(R.drawable.ic_video_control_pause);
    }

    /**
     * Converts milliseconds to whole seconds with integer division before formatting, so 59,999 ms
     * shows as 59 seconds.
     */
    String formatTime(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, 3100, new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return LiveHelper.formatDuration(time / 1000);
    }

    /**
     * Reads the position and duration from the player, updates the seek bar and both time labels,
     * and drives the two timed recommendation popups. It is skipped while dragging or after
     * completion, so the zeroed display set by onCompletion stays.
     */
    void refreshProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3101, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (videoView == null || isSeeking) {
            return;
        }
        if (isPlaybackEnded) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();

        if (position > 0) {
            // Shows the recommendation once per activity: on the first refresh at or past 20 s
            // after goodsInfo has loaded. Until then the flag stays armed, and message 4 hides the
            // panel 5 s later.
            if (shouldShowRecommend && position >= 20 * 1000) {
                if (goodsInfo != null) {
                    shouldShowRecommend = false;
                    showRecommendView();
                    handler.sendEmptyMessageDelayed(4, 5 * 1000);
                }
            }

            // Near-end popup for the last 15 s; for example, duration 300,000 and position 290,000
            // leaves 10,000. The flag is re-armed whenever playback is outside that window, so
            // seeking back and reaching the end again shows the panel again.
            if (((duration - position) <= 15 * 1000) && goodsInfo != null) {
                if (shouldShowRecommendNearEnd) {
                    showRecommendView();
                    handler.sendEmptyMessageDelayed(4, 5 * 1000);
                    shouldShowRecommendNearEnd = false;
                }
            } else {
                shouldShowRecommendNearEnd = true;
            }
            if (seekBar != null) {
                if (duration > 0) {
                    // Thousandths of the duration, computed in long so the product does not
                    // overflow int. For example, 30,000 ms of 120,000 gives 250.
                    long pos = 1000L * position / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                // The buffer percentage 0..100 times 10 matches the 0..1000 scale, so 45 percent
                // becomes 450.
                seekBar.setSecondaryProgress(percent * 10);
            }
            if (currentTimeText != null)
                currentTimeText.setText(formatTime(position));
            if (seekTimeText != null) {
                seekTimeText.setText(formatTime(position));
            }
        } else {
            // A position of 0 (not started or just reset) shows an empty bar and 00:00.
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            if (currentTimeText != null)
                currentTimeText.setText("00:00");
            if (seekTimeText != null) {
                seekTimeText.setText("00:00");
            }
        }
    }

    private boolean shouldShowRecommend = true;
    private boolean shouldShowRecommendNearEnd = true;

    /**
     * Same display update as refreshProgress for a given position, but it neither reads the
     * player's position nor touches the recommendation. onCreate uses it to show the intent's
     * start position before preparation. At that point duration is still 0, so the main progress
     * is left unchanged.
     */
    private void updateTimeDisplay(int curPos, int duration) {
        if (PatchProxy.proxy(new Object[]{new Integer(curPos), new Integer(duration)}, this, changeQuickRedirect, false, 3102, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {

            return;
        }

        if (curPos > 0) {
            if (seekBar != null) {
                if (duration > 0) {
                    long pos = 1000L * curPos / duration;
                    seekBar.setProgress((int) pos);
                }
                int percent = videoView.getBufferPercentage();
                seekBar.setSecondaryProgress(percent * 10);
            }
            if (currentTimeText != null)
                currentTimeText.setText(formatTime(curPos));
            if (seekTimeText != null) {
                seekTimeText.setText(formatTime(curPos));
            }

        } else {
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            if (currentTimeText != null)
                currentTimeText.setText("00:00");
            if (seekTimeText != null) {
                seekTimeText.setText("00:00");
            }
        }
    }

    /**
     * Dragging the thumb only records a target; the seek happens once, on release.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        long seekTarget = 0;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 3123, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {

                return;
            }

            isSeeking = true;
            // Starting from the current position means a touch that never moves the thumb seeks
            // back to where playback already is. After completion the start is 0.
            seekTarget = isPlaybackEnded ? 0 : videoView.getCurrentPosition();
            // Stops the progress loop and the auto-hide for the length of the drag.
            // onStopTrackingTouch posts both again.
            handler.removeMessages(SHOW_PROGRESS);
            handler.removeMessages(CONTROLBAR_AUTO_HIDE);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3124, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE).isSupported) {

                return;
            }

            // setProgress calls from refreshProgress and commitSeek also arrive here and must not
            // change the target.
            if (!fromUser) {

                return;
            }
            long duration = videoView.getDuration();
            logger.e("VideoActivity", "VideoActivity.onProgressChanged duration = [" + duration + "], progress = [" + progress + "], fromuser = [" + fromUser + "]");
            // Scales 0..1000 back to ms; for example, duration 200,000 at progress 500 gives
            // 100,000.
            seekTarget = duration * progress / 1000L;


            // Dragging to the very end targets 10 s before it instead, clamped to 0 for clips
            // shorter than 10 s.
            if (seekTarget == duration) {
                seekTarget = duration - 10 * 1000;
                if (seekTarget < 0) {
                    seekTarget = 0;
                }
            }


        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 3125, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {

                return;
            }

            logger.e("VideoActivity", "VideoActivity.onStopTrackingTouch isPlaying = [" + videoView.isPlaying() + "] ,newposition=" + seekTarget);
            // Cleared before the refreshProgress call below, which would otherwise return early.
            isSeeking = false;
            coverImage.setVisibility(View.GONE);
            // Seeks and then starts the player if it is paused. The onSeekComplete listener set in
            // onPrepared also starts playback if it is still stopped.
            videoView.seekTo((int) seekTarget);
            if (!videoView.isPlaying()) {
                videoView.start();
            }
            if (currentTimeText != null)
                currentTimeText.setText(formatTime((int) seekTarget));
            if (seekTimeText != null) {
                seekTimeText.setText(formatTime((int) seekTarget));
            }
            // Reset after each use; onStartTrackingTouch sets it to the current position before
            // each drag.
            seekTarget = 0;
            refreshProgress();
            updatePlayPauseIcon("onStopTrackingTouch");
            // Posts again the auto-hide and the one-second progress loop that were removed at drag
            // start.
            handler.sendEmptyMessageDelayed(CONTROLBAR_AUTO_HIDE, CONTROLBAR_HIDE_TIMEOUT);
            handler.sendEmptyMessage(SHOW_PROGRESS);

            // Restarts the stall checker only if a pause had stopped it; startProgressUpdates
            // clears isPausedByUser.
            if (isPausedByUser) {
                startProgressUpdates();
            }
        }
    };


    /**
     * Handler message codes, equal to the literal cases in handler; code 4, which hides the
     * recommendation, has no constant. CONTROLBAR_HIDE_TIMEOUT is in ms.
     */
    static final int SHOW_PROGRESS = 2;
    static final int CONTROLBAR_AUTO_HIDE = 1;
    static final int SEEK_AUTO = 3;
    static final int CONTROLBAR_HIDE_TIMEOUT = 5000;
    long lastSeekTimeMs = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3074, new Class[]{Bundle.class}, Void.TYPE).isSupported) {

            return;
        }

        super.onCreate(savedInstanceState);
        // The video URL extra is required. Without it the activity closes before any view or
        // receiver exists.
        if (getIntent() == null || !getIntent().hasExtra("INPUT_URL")) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Screen width in pixels; seekForward and seekBackward scale a horizontal drag by it.
        dragScale = ScreenUtils.getScreenWidth();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Extras must be read before initViews, which uses the title, the link, the source type
        // and the ids for the goods request.
        readIntentExtras();
        setContentView(R.layout.activity_video_play);

        registerNetworkReceiver();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        String url = getIntent().getStringExtra("INPUT_URL");

        videoUri = Uri.parse(url);
        // Both animations are shared AnimationSet objects, reused by the recommendation panel and
        // the goods strip.
        showAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.activity_slide_right_to_left_in);
        hideAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.activity_slide_left_to_right_out);

        initViews();

        logger.e("VideoActivity", "VideoActivity.onCreate uri = [" + videoUri + "]");

        try {
            // Any failure while binding the URI or the listeners goes straight to onError with a
            // null player, which shows the failure dialog.
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();
            videoView.setOnPreparedListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnInfoListener(this);

        } catch (Throwable t) { // 出现异常，直接触发失败调用
            onError(null, 0, 0);
        }
        // A start position from the intent is shown at once; onResume later seeks the player
        // there.
        if (playPosition > 0) {
            updateTimeDisplay(playPosition, duration);
        }

        // Grabs the first frame on a background thread; onCompletion shows it as the cover if it
        // is ready.
        thumbnailThread = new ThumbnailThread();
        thumbnailThread.setSourcePath(url);
        thumbnailThread.start();

        // Initial state until onPrepared: the pause icon, the loading overlay and hidden controls.
        updatePauseIcon("oncreate");
        showLoading(true);
        hideControls();
        // Timer keyed by this activity's toString; onDestroy stops it under the same key.
        TimingCache.getInstance().startTiming(this.toString());
        StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_CREATE", "playType", playType, "url", videoUri.toString(), "tid", tid, "from", fromSource, "isError", String.valueOf(isError));


        //禁用滑动退出功能
        setSwapBackEnabled(false);

        StatisticsBase.onNlogStatEvent("YK_N325_35_1", "pos", "VideoActivity");
    }

    private ThumbnailThread thumbnailThread;

    private String skuId;

    private int blockId;

    private Uri videoUri;

    /**
     * Resume target in ms. It starts from INPUT_PLAY_POSITION, onPause overwrites it with the last
     * non-zero position, onResume seeks to it, and the message-3 poll compares against it.
     */
    int playPosition;

    /**
     * Slides the recommendation panel out. In the animation's end callback it hides the panel and
     * slides the compact goods strip back in. Each call sets a new listener on the shared
     * hideAnimation, replacing the previous one.
     */
    private void hideRecommendView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3080, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        recommendView.clearAnimation();
        recommendView.setAnimation(hideAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 3113, new Class[]{Animation.class}, Void.TYPE).isSupported) {

                    return;
                }

                recommendView.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.VISIBLE);
                goodsLayout.clearAnimation();
                goodsLayout.setAnimation(showAnimation);
                showAnimation.start();
                recommendToggle.setImageResource(R.drawable.icon_video_play_recommend);
            }
        });
        hideAnimation.start();
    }

    /**
     * Shows the panel with the shared slide-in animation and hides the goods strip. Every caller
     * in this class then schedules message 4 to hide the panel again.
     */
    private void showRecommendView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        recommendView.setVisibility(View.VISIBLE);
        recommendView.setAnimation(showAnimation);
        showAnimation.start();
        goodsLayout.setVisibility(View.GONE);
    }

    /**
     * Requests recommendation data for tagId, blockId and skuId. goodsInfo is set only when the
     * response has a non-empty sku name. Until then, and after any error, which is ignored,
     * refreshProgress never shows the panel and the click handlers skip their tracking and links.
     */
    private void loadGoodsInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        GoodsVideoInfo.Input input = GoodsVideoInfo.Input.buildInput(tagId, blockId, skuId);
        NetRequests.post(this, input,
                new Net.SuccessListener<GoodsVideoInfo>() {
                    @Override
                    public void onResponse(GoodsVideoInfo response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 3135, new Class[]{GoodsVideoInfo.class}, Void.TYPE).isSupported) {

                            return;
                        }

                        if (TextUtils.isEmpty(response.skuInfo.skuName)) {
                            return;
                        }
                        goodsInfo = response;
                        recommendView.setData(goodsInfo);
                        goodsLayout.setVisibility(View.VISIBLE);
                        recommendToggle.setImageResource(R.drawable.icon_video_play_recommend);
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                    }
                });
    }

    /**
     * Holds -1 until the first onResume; onPause reports play time only once this is positive.
     */
    long resumeTimeMs = -1;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3087, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        super.onResume();

        try {
            // Failures from resume are only printed, and setup continues.
            videoView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns to the saved position and restarts the stall checker that onPause stopped.
        if (playPosition > 0) {
            videoView.seekTo(playPosition);
            startProgressUpdates();
        }
        // Playback is always running after onResume, so a video paused before leaving plays again
        // on return, with the paused and ended flags cleared.
        if (!videoView.isPlaying()) {
            videoView.start();
            isPaused = false;
            isPlaybackEnded = false;
        }
        resumeTimeMs = System.currentTimeMillis();
        // onPause cleared every handler message, including a pending hide of the panel, so a
        // visible panel gets a fresh 5 s timer.
        if (recommendView.getVisibility() == View.VISIBLE) {
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 5 * 1000);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3085, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        // Caches the duration and the last non-zero position for onResume and onDestroy. A 0 from
        // a reset player does not overwrite a valid position.
        super.onPause();
        if (videoView != null) {
            if (duration <= 0) {
                duration = videoView.getDuration();
            }

            int cur = videoView.getCurrentPosition();
            if (cur > 0) {
                playPosition = cur;
            }
            videoView.pause();

            // Clears every pending message and runnable: the progress loop, the auto-hide, message
            // 3 and tap handling. It also marks a user pause so progressUpdater does not
            // reschedule.
            if (progressUpdater != null) {
                handler.removeCallbacksAndMessages(null);
                isPausedByUser = true;
            }
        }
        // Reports the milliseconds watched since the last onResume.
        if (resumeTimeMs > 0) {
            StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_TIME", "times",
                    "" + (System.currentTimeMillis() - resumeTimeMs),
                    "url", videoUri.toString(),
                    "from", fromSource);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3091, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        super.onDestroy();

        // Elapsed time from the TimingCache timer started in onCreate. This local duration shadows
        // the video-length field, which is read below as this.duration.
        long duration = TimingCache.getInstance().stopTiming(this.toString());
        // The analysis statistics are sent only when a stat key extra was supplied;
        // createIntentCustomStatKey adds it only for non-empty keys.
        if (getIntent() != null && getIntent().hasExtra("INPUT_STAT_STRINGKEY")) {
            playType = getIntent().getStringExtra("INPUT_STAT_STRINGKEY");
            if (this.duration <= 0) {
                this.duration = videoView.getDuration();
            }
            int totalDuration = this.duration;
            if (totalDuration > 0) {
                // Fraction watched, rounded to two decimals. For example, 45,000 of 120,000 is
                // 0.375; 37.5 rounds to 38, giving 0.38.
                float playRatio = (float) playPosition / totalDuration;
                playRatio = Math.round(playRatio * 100.0f) / 100.0f;
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE",
                        "playType", playType,
                        "url", videoUri.toString(),
                        "tid", tid,
                        "from", fromSource,
                        "isError", "" + isError,
                        "pos", String.valueOf(playPosition),
                        "playRatio", "" + playRatio,
                        "srcType", "" + sourceType,
                        "duration", "" + duration,
                        "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            } else {
                // Without a known length the ratio is left out of the event.
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_ANALYSE",
                        "playType", playType,
                        "url", videoUri.toString(),
                        "tid", tid,
                        "from", fromSource,
                        "isError", "" + isError,
                        "pos", String.valueOf(playPosition),
                        "srcType", "" + sourceType,
                        "duration", "" + duration,
                        "type", "LIVE_REPLAY_ONLINE".equals(playType) ? "online" : "download");
            }
        }

        // Only for launches whose INPUT_TYPE is TYPE_MAIN_VIDEO_BLOCK: logs the final position and
        // the tag id.
        if ("TYPE_MAIN_VIDEO_BLOCK".equals(inputType)) {
            LiveTracking.logEvent("N63_1_1", fromSource, lastFrom, "", "N1", LiveTracking.POSITION_KEY, "" + videoView.getCurrentPosition(), LiveTracking.TAG_KEY, "" + tagId);
        }

        // Pairs with the registration made from onCreate.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // Set so that progressUpdater stops rescheduling.
        isPausedByUser = true;

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Raises the music stream volume by one step per touchSlop pixels of vertical move, truncated.
     * With touchSlop 16, a 40-pixel move adds 2 steps, and the result is capped at the stream
     * maximum. FLAG_SHOW_UI shows the system volume panel.
     */
    void increaseVolume(float leninY) {
        if (PatchProxy.proxy(new Object[]{new Float(leninY)}, this, changeQuickRedirect, false, 3104, new Class[]{float.class}, Void.TYPE).isSupported) {

            return;
        }

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (leninY / touchSlop);
        if (v > max) {
            v = max;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Mirror of increaseVolume: it lowers the volume by the same step count and stops at 0.
     */
    void decreaseVolume(float leninY) {
        if (PatchProxy.proxy(new Object[]{new Float(leninY)}, this, changeQuickRedirect, false, 3103, new Class[]{float.class}, Void.TYPE).isSupported) {

            return;
        }

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int v = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - (int) (leninY / touchSlop);
        if (v < 0) {
            v = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Gesture listener for the player area, attached in onPrepared. It drives seekPosition, the
     * seek and volume methods and tap handling.
     */
    private View.OnTouchListener touchListener = new VideoTouchListener(this);

    /**
     * Previews a forward seek without touching the player, at 60,000 ms per screen width. For
     * example, a 54-pixel move on a 1,080-pixel screen adds 3,000 ms to seekPosition, capped at
     * duration. The overlay shows the target, and commitSeek applies it on release.
     */
    void seekForward(float lenX) {
        if (PatchProxy.proxy(new Object[]{new Float(lenX)}, this, changeQuickRedirect, false, 3107, new Class[]{float.class}, Void.TYPE).isSupported) {

            return;
        }

        // Reads the length here if preparation has not cached it. With no known length, the
        // gesture is ignored.
        if (duration <= 0) {
            duration = videoView.getDuration();
        }
        if (duration <= 0) {
            return;
        }
        hideControls();
        if (toast != null) {
            toast.cancel();
        }
        // The first move of a drag shows the overlay and hides the loading view. commitSeek acts
        // only while this overlay is visible.
        if (seekOverlay.getVisibility() != View.VISIBLE) {
            seekOverlay.setVisibility(View.VISIBLE);
            showLoading(false);
        }
        seekDirectionIcon.setImageResource(R.drawable.ic_video_forword);
        int delta = (int) (lenX / dragScale * 60000.0F);
        int newposition = seekPosition + delta;
        if (newposition > duration) newposition = duration;
        seekTimeText.setText(formatTime(newposition));
        seekPosition = newposition;
    }

    /**
     * Backward preview on the same scale as seekForward; the target is clamped at 0.
     */
    void seekBackward(float lenX) {
        if (PatchProxy.proxy(new Object[]{new Float(lenX)}, this, changeQuickRedirect, false, 3105, new Class[]{float.class}, Void.TYPE).isSupported) {

            return;
        }

        if (videoView.getDuration() <= 0) {
            return;
        }

        hideControls();
        int delta = (int) (lenX / dragScale * 60000.0F);
        if (toast != null) {
            toast.cancel();
        }
        int newposition = seekPosition - delta;
        if (newposition < 0) newposition = 0;
        seekTimeText.setText(formatTime(newposition));
        if (seekOverlay.getVisibility() != View.VISIBLE) {
            seekOverlay.setVisibility(View.VISIBLE);
            showLoading(false);
        }
        seekDirectionIcon.setImageResource(R.drawable.ic_video_backward);
        seekPosition = newposition;
    }

    /**
     * Applies the dragged seekPosition when a horizontal gesture ends. It does nothing unless a
     * seek preview is showing, so vertical or tiny drags leave playback alone.
     */
    void commitSeek() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3106, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        long duration = videoView.getDuration();
        logger.e("VideoActivity", "VideoActivity.seekTo duration=" + duration);
        if (duration <= 0) {
            return;
        }
        if (seekOverlay.getVisibility() == View.GONE) {
            return;
        }
        seekOverlay.setVisibility(View.GONE);
        // As with the seek bar, a target at exactly the end is pulled back 10 s, clamped to 0.
        if (seekPosition == duration) {
            seekPosition -= 10 * 1000;
            if (seekPosition < 0) {
                seekPosition = 0;
            }
        }
        logger.e("VideoActivity", "VideoActivity.seekTo mCurrentPosition=" + seekPosition + ",isPlaying=" + videoView.isPlaying());
        coverImage.setVisibility(View.GONE);
        videoView.seekTo(seekPosition);
        if (!videoView.isPlaying()) {
            videoView.start();
        }
        lastSeekTimeMs = System.currentTimeMillis();
        // Sets the bar directly because the progress loop is stopped below. VideoTouchListener
        // posts SHOW_PROGRESS and the auto-hide again after this returns.
        seekBar.setProgress((int) (1000L * seekPosition / duration));
        currentTimeText.setText(formatTime(seekPosition));
        seekTimeText.setText(formatTime(seekPosition));
        handler.removeMessages(CONTROLBAR_AUTO_HIDE);
        handler.removeMessages(SHOW_PROGRESS);

        // Shows only the control bar itself, without the top and bottom bars or the fullscreen
        // change that showControls makes.
        if (controlBar.getVisibility() == View.GONE) {
            controlBar.setVisibility(View.VISIBLE);
        }

        // Restarts the stall checker if a user pause had stopped it.
        if (isPausedByUser) {
            startProgressUpdates();
        }
    }

    void toggleControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3093, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (controlBar.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Hides the three bars, switches to fullscreen and stops the progress loop. It returns at once
     * if the bar is already hidden, so repeated calls during a drag do nothing.
     */
    void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3095, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (controlBar.getVisibility() == View.GONE) {
            return;
        }
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        LiveHelper.setFullScreen(this, true);
        handler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * Reverse of hideControls: shows the bars, restarts the progress loop and the 5 s auto-hide,
     * and leaves fullscreen.
     */
    void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3094, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (controlBar.getVisibility() == View.VISIBLE) {
            return;
        }
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        controlBar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(SHOW_PROGRESS);
        // Removing first keeps a single pending hide, so the 5 s count starts from this call.
        handler.removeMessages(CONTROLBAR_AUTO_HIDE);
        handler.sendEmptyMessageDelayed(CONTROLBAR_AUTO_HIDE, CONTROLBAR_HIDE_TIMEOUT);
        LiveHelper.setFullScreen(this, false);
    }

    private void initLinkButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3090, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        // The link button appears only for source type 6 with a non-empty link URL.
        if (sourceType != 6 || TextUtils.isEmpty(linkUrl)) {
            return;
        }

        ImageView linkButton = (ImageView) findViewById(R.id.btn_app_link);
        linkButton.setVisibility(View.VISIBLE);
        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3119, new Class[]{View.class}, Void.TYPE).isSupported) {

                    return;
                }

                LiveHelper.openWebUrl(VideoActivity.this, linkUrl);
                StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_LINK_CLICK");
            }
        });
    }

    /**
     * Puts the player in an ended state. It stops every handler task and the stall checker, resets
     * the time and the bar to zero, and covers the video with the thumbnail if one was extracted.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3083, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {

            return;
        }

        logger.e("VideoActivity", "VideoActivity.onCompletion mp = [" + mp + "]");
        handler.removeCallbacksAndMessages(null);
        isPausedByUser = true;
        showLoading(false);
        // Makes refreshProgress skip updates and the seek bar start from 0 until playback
        // restarts.
        isPlaybackEnded = true;
        updatePlayIcon("onCompletion");
        handler.removeMessages(SHOW_PROGRESS);
        currentTimeText.setText("00:00");
        seekTimeText.setText("00:00");
        seekBar.setProgress(0);
        if (thumbnailThread.getThumbnail() != null) {
            coverImage.setImageBitmap(thumbnailThread.getThumbnail());
            coverImage.setVisibility(View.VISIBLE);
        }
        StatisticsBase.onNlogStatEvent("ANDROID_VIDEO_PLAY_COMPLETE", "playType", playType, "url", videoUri.toString(), "tid", tid, "from", fromSource, "isError", String.valueOf(isError));

        // Game calculator launches return result code 15 with the level id, then close.
        if (isGameCalculatorVideo) {
            setResult(15, buildResultIntent());
            finish();
        }

        if (autoExit) {
            finish();
        }
    }

    /**
     * Switches the status overlay between loading and hidden. It is called from the UI paths and
     * from progressUpdater.
     */
    synchronized void showLoading(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3108, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }


        if (show) {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_LOADING);
        } else {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_HIDE);
        }
    }

    Intent buildResultIntent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent intent = new Intent();
        intent.putExtra("INPUT_GAME_CALCULATOR_LEVEL_ID", levelId);
        return intent;
    }

    /**
     * Handles player errors and setup failures; mp may be null when called from onCreate. Every
     * dialog button ends in finish. Returning true tells MediaPlayer the error is handled, so
     * OnCompletionListener is not called for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 3088, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        logger.e("VideoActivity", "VideoPlayActivity.onError what = [" + what + "]" + "extra = [" + extra + "]");
        showLoading(false);

        isError = true;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(videoUri, "video/mp4");
        // If any installed app can view the URI as video/mp4, the dialog offers to open it there;
        // otherwise it only explains and closes. Neither dialog can be dismissed without pressing
        // a button.
        if (intent.resolveActivity(getPackageManager()) != null) {
            new MDialog.Builder(this)
                    .title("播放失败")
                    .content("播放视频失败，是否尝试用您安装的其他播放器播放？")
                    .negativeText("取消")
                    .positiveText("尝试")
                    .cancelable(false)
                    .onNegative(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog mDialog, @NonNull ButtonType buttonType) {
                            if (PatchProxy.proxy(new Object[]{mDialog, buttonType}, this, changeQuickRedirect, false, 3116, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {

                                return;
                            }

                            finish();
                        }
                    })
                    .onPositive(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog mDialog, @NonNull ButtonType buttonType) {
                            if (PatchProxy.proxy(new Object[]{mDialog, buttonType}, this, changeQuickRedirect, false, 3115, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {

                                return;
                            }

                            // A failed external launch shows a toast; the activity closes either
                            // way.
                            try {
                                startActivity(intent);
                            } catch (Throwable t) {
                                t.printStackTrace();
                                DialogUtil.showToast("系统播放器调起失败！");
                            }
                            finish();
                        }
                    })
                    .show();
        } else {
            new MDialog.Builder(this)
                    .title("播放失败")
                    .content("可能是您的手机不支持该视频格式或者网络环境不佳")
                    .neutralText("我知道了")
                    .cancelable(false)
                    .onNeutral(new MDialog.ButtonCallback() {
                        @Override
                        public void onClick(@NonNull MDialog mDialog, @NonNull ButtonType buttonType) {
                            if (PatchProxy.proxy(new Object[]{mDialog, buttonType}, this, changeQuickRedirect, false, 3117, new Class[]{MDialog.class, ButtonType.class}, Void.TYPE).isSupported) {

                                return;
                            }

                            finish();
                        }
                    })
                    .show();
        }

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Info events are not consumed.
        return false;
    }

    private void showPlayGuide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3089, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        // Adds the gesture guide overlay to its container. The first touch anywhere on it removes
        // the overlay and records in preferences that the guide was shown.
        final View guideView = View.inflate(this, R.layout.view_video_play_guide, null);
        final FrameLayout container = (FrameLayout) findViewById(R.id.video_play_guide_container);
        container.addView(guideView);
        guideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, e}, this, changeQuickRedirect, false, 3118, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }

                container.removeView(v);
                (ServiceProvider.get(PreferenceService.class)).setIsHaveShowPlayGuide(true);
                return true;
            }
        });
    }


    /**
     * Copies the launch extras into fields, with defaults of 0 or false. getStringExtra returns
     * null for absent keys, so fields such as fromSource and lastFrom become null despite their
     * initialisers. inputType keeps "" unless INPUT_TYPE is present.
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], Void.TYPE).isSupported) {

            return;
        }
        playType = getIntent().getStringExtra("INPUT_STAT_STRINGKEY");
        tid = getIntent().getStringExtra("INPUT_TID");
        fromSource = getIntent().getStringExtra("INPUT_FROM");
        title = getIntent().getStringExtra("INPUT_TITLE");
        linkUrl = getIntent().getStringExtra("INPUT_LINK_URL");
        sourceType = getIntent().getIntExtra("INPUT_SRC_TYPE", 0);
        isGameCalculatorVideo = getIntent().getBooleanExtra("INPUT_GAME_CALCULATOR_VIDEO_TYPE", false);
        levelId = getIntent().getLongExtra("INPUT_GAME_CALCULATOR_LEVEL_ID", 0L);
        autoExit = getIntent().getBooleanExtra("AUTO_EXIT", false);
        userType = getIntent().getStringExtra("userType");
        blockId = getIntent().getIntExtra("BLOCK_ID", 0);
        tagId = getIntent().getIntExtra("TAG_ID", 0);
        skuId = getIntent().getStringExtra("SKUID_STR");
        playPosition = getIntent().getIntExtra("INPUT_PLAY_POSITION", 0);
        lastFrom = getIntent().getStringExtra("INPUT_LASTFROM");
        allow4GPlay = getIntent().getBooleanExtra("INPUT_ALLOW_4G_PLAY", false);
        if (getIntent().hasExtra("INPUT_TYPE")) {
            inputType = getIntent().getStringExtra("INPUT_TYPE");
        }
    }

    /**
     * Binds views and listeners; onCreate calls it once, after readIntentExtras. The goods request
     * is sent last, after recommendView and goodsLayout are bound.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        goodsLayout = (LinearLayout) findViewById(R.id.rl_goods);
        recommendToggle = (ImageView) findViewById(R.id.iv_recommend);
        recommendView = (RecommendClassView) findViewById(R.id.rv_recommend);
        videoView = (VideoView) findViewById(R.id.vv_player);
        playerStatusLayout = (PlayerStatusLayout) findViewById(R.id.rl_video_status_overlay);
        playerStatusLayout.setBackGroundColor(getResources().getColor(android.R.color.black));
        bottomBar = findViewById(R.id.video_controlbar_bottom);
        bottomBar.requestLayout();
        titleText = (TextView) findViewById(R.id.video_title);
        titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3129, new Class[]{View.class}, Void.TYPE).isSupported) {

                    return;
                }

                finish();
            }
        });
        controlBar = findViewById(R.id.control_bar);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Fixed 0..1000 scale that the per-mille maths in refreshProgress, commitSeek and the seek
        // bar listener depends on.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton = (ImageView) findViewById(R.id.player_btn_play);
        durationLabel = (TextView) findViewById(R.id.player_progress_duration_label);
        currentTimeText = (TextView) findViewById(R.id.player_progress_text);
        totalTimeText = (TextView) findViewById(R.id.player_progress_total);
        seekOverlay = findViewById(R.id.seek_overlay);
        seekTimeText = (TextView) findViewById(R.id.seek_time);
        seekDirectionIcon = (ImageView) findViewById(R.id.seek_icon);
        textBuilder = new StringBuilder();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3130, new Class[]{View.class}, Void.TYPE).isSupported) {

                    return;
                }

                // The play button toggles through doDelayClick, so clicks within clickIntervalMs
                // of the last accepted one are dropped.
                doDelayClick(new ResultCallback() {
                    @Override
                    public void callback(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3131, new Class[]{Object.class}, Void.TYPE).isSupported) {

                            return;
                        }

                        togglePlayPause();
                    }
                });
            }
        });
        // Consumes every touch that lands on the control bar.
        controlBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initLinkButton();
        topBar = findViewById(R.id.top_bar);
        recommendView.setOnRecommendViewClickListener(new RecommendClassView.RecommendClickListener() {
            @Override
            public void onRecommendClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3132, new Class[0], Void.TYPE).isSupported) {

                    return;
                }

                // Clicks before goodsInfo has loaded do nothing.
                if (goodsInfo != null) {
                    LiveTracking.logEvent("N63_3_2", goodsInfo.fr, goodsInfo.lastfrom,
                            "", "N1", LiveTracking.SKU_KEY, "" + goodsInfo.skuInfo.skuId);
                    LiveHelper.openWebUrl(VideoActivity.this, goodsInfo.skuInfo.skuDetailUrl);
                }
            }

            @Override
            public void close() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3133, new Class[0], Void.TYPE).isSupported) {

                    return;
                }

                hideRecommendView();
            }
        });

        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3134, new Class[]{View.class}, Void.TYPE).isSupported) {

                    return;
                }

                if (goodsInfo != null) {
                    LiveTracking.logEvent("N63_2_2", goodsInfo.fr, goodsInfo.lastfrom,
                            "", "N1", LiveTracking.SKU_KEY, "" + goodsInfo.skuInfo.skuId);
                }
                // Opening the panel from the strip also starts the 5 s auto-hide.
                showRecommendView();
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 5 * 1000);
            }
        });
        loadGoodsInfo();
    }

    /**
     * Flips between playing and paused based on the player's actual state. Pausing marks a user
     * pause, which stops progressUpdater. Playing clears the ended and paused flags, hides the
     * controls and the cover, and restarts the stall checker.
     */
    void togglePlayPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3096, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        if (videoView.isPlaying()) {
            videoView.pause();
            isPausedByUser = true;
            isPaused = true;

            updatePlayIcon("doPauseResume");
        } else {
            videoView.start();
            hideControls();
            isPaused = false;
            isPlaybackEnded = false;
            startProgressUpdates();

            // Posts SHOW_PROGRESS only when none is queued, so a single one-second chain runs.
            if (!handler.hasMessages(2)) {
                handler.sendEmptyMessage(2);
            }
            updatePauseIcon("doPauseResume");
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the user-pause flag and replaces any queued progressUpdater with one that runs at
     * once. Repeated calls therefore keep a single 3-second chain.
     */
    void startProgressUpdates() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3092, new Class[0], Void.TYPE).isSupported) {

            return;
        }

        isPausedByUser = false;
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 0);
    }

    /**
     * Position seen by the previous progressUpdater run, used to detect a stall.
     */
    int lastPosition = 0;

    /**
     * Stall checker that runs every 3 s. If two runs read the same non-zero position while the
     * player reports playing (for example 42,000 at both 6 s and 9 s), it shows the loading
     * overlay. It also shows the overlay when the player has not started at all, with duration
     * still 0 and not playing. Otherwise it hides the overlay.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3126, new Class[0], Void.TYPE).isSupported) {

                return;
            }

            if (isPausedByUser) {
                return;
            }
            int newPosition = videoView.getCurrentPosition();

            if (newPosition != 0 && lastPosition == newPosition && videoView.isPlaying()) {
                showLoading(true);
            } else if (duration == 0 && lastPosition == newPosition && !videoView.isPlaying()) {
                showLoading(true);
            } else {
                showLoading(false);
            }
            lastPosition = newPosition;
            if (isPausedByUser) {
                return;
            }
            handler.postDelayed(progressUpdater, 3000);
        }
    };

    /**
     * Builds the launch intent that readIntentExtras reads. The stat key is added only when
     * non-empty, and onDestroy sends its analysis statistics only when that key is present.
     */
    public static Intent createIntentCustomStatKey(Context context,
                                                   String uri, String statStringkey, String tid, String from,
                                                   String title,
                                                   String linkUrl,
                                                   int srcType,
                                                   boolean needLandscape,
                                                   int playPosition,
                                                   String lastFrom,
                                                   int blockId,
                                                   int tagId,
                                                   boolean allow4GPlay) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, statStringkey, tid, from, title, linkUrl, new Integer(srcType), new Byte(needLandscape ? (byte) 1 : (byte) 0), new Integer(playPosition), lastFrom, new Integer(blockId), new Integer(tagId), new Byte(allow4GPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3072, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent i = new Intent(context, VideoActivity.class);
        i.putExtra("INPUT_URL", uri);
        i.putExtra("INPUT_NEED_LANDSCAPE", needLandscape);
        if (!TextUtils.isEmpty(statStringkey)) {
            i.putExtra("INPUT_STAT_STRINGKEY", statStringkey);
        }
        i.putExtra("INPUT_TID", tid);
        i.putExtra("INPUT_FROM", from);
        i.putExtra("INPUT_TITLE", title);
        i.putExtra("INPUT_LINK_URL", linkUrl);
        i.putExtra("INPUT_SRC_TYPE", srcType);
        i.putExtra("INPUT_PLAY_POSITION", playPosition);
        i.putExtra("INPUT_LASTFROM", lastFrom);
        i.putExtra("BLOCK_ID", blockId);
        i.putExtra("TAG_ID", tagId);
        i.putExtra("INPUT_ALLOW_4G_PLAY", allow4GPlay);
        return i;
    }

    /**
     * Launch intent for the goods recommendation flow: the tag, block and sku ids feed
     * loadGoodsInfo. No stat key, start position or network permission is set, so those fall back
     * to their defaults in readIntentExtras.
     */
    public static Intent createZalnoRiaIntent(Context context, String uri, int tagId,
                                                     int blockId, String skuId, String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, new Integer(tagId), new Integer(blockId), skuId, title}, null, changeQuickRedirect, true, 3073, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent i = new Intent(context, VideoActivity.class);
        i.putExtra("INPUT_URL", uri);
        i.putExtra("TAG_ID", tagId);
        i.putExtra("INPUT_TITLE", title);
        i.putExtra("INPUT_NEED_LANDSCAPE", true);
        i.putExtra("BLOCK_ID", blockId);
        i.putExtra("SKUID_STR", skuId);
        return i;
    }

    private TextView titleText;

    /**
     * Runs once the player is ready. It hides the loading overlay and attaches the gesture
     * listener, so gestures do nothing before this point. It then caches the duration, fills the
     * duration labels, and starts the auto-hide timer, the progress loop and the stall checker.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3082, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {

            return;
        }
        // After any seek, restarts playback if it is stopped and hides the loading overlay. Seeks
        // from the gesture, the seek bar and onResume therefore all continue playing.
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, changeQuickRedirect, false, 3114, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) {

                    return;
                }

                if (!videoView.isPlaying()) {
                    showLoading(false);
                    videoView.start();
                    logger.e("VideoActivity", "VideoActivity.onSeekComplete mVideo.start()");
                }
                updatePauseIcon("onSeekComplete");
            }
        });
        showLoading(false);


        View playLayoutView = this.findViewById(R.id.video_play_layout);
        playLayoutView.setOnTouchListener(touchListener);

        showPlayGuide();
        updatePauseIcon("onPrepared");
        // A pause requested before preparation is applied again through the message-3 poll.
        if (isPaused) {
            handler.sendEmptyMessage(SEEK_AUTO);
        }
        duration = videoView.getDuration();
        // %1s is a string with a minimum width of 1, so the label reads "/" followed by the
        // formatted length.
        durationLabel.setText(String.format("/%1s", formatTime(duration)));
        totalTimeText.setText(formatTime(videoView.getDuration()));
        // Clears any earlier auto-hide so only the new 5 s one is pending.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(CONTROLBAR_AUTO_HIDE, CONTROLBAR_HIDE_TIMEOUT);// 控制条显示并自动隐藏
        handler.sendEmptyMessage(SHOW_PROGRESS);
        startProgressUpdates();
    }

    /**
     * Background frame grabber. setSourcePath must be called before start. The thumbnail stays
     * null until run finishes, and it also stays null on any failure.
     */
    public static class ThumbnailThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap thumbnail;
        private String sourcePath;

        ThumbnailThread() {
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public void setSourcePath(String path) {
            sourcePath = path;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3137, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                // Uses the header-map overload with an empty map; the frame closest to time 0
                // becomes the cover.
                mmr.setDataSource(sourcePath, new HashMap<String, String>());
                thumbnail = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release is attempted even after a failure, and its IOException is only printed.
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
