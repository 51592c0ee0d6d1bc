/*
 * Full-screen landscape player for one video URL passed by intent. onCreate reads the extras and
 * builds the views, onStart creates a stream player and starts playback, onPause saves the
 * position and duration, onStop releases the player, and onDestroy logs a statistic and drops
 * listeners and views. Player callbacks are posted to the UI thread, where they set the duration,
 * the seek-bar range and the loading indicator, and rewind at completion. PlaybackHandler runs a
 * 1-second progress refresh (what 2) and a 5-second toolbar auto-hide (what 1). The seek bar and
 * the gesture overlay both seek through seekTo2, with all positions kept in milliseconds.
 */
package com.baidu.homework.activity.live.video.selfvideo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.video.PlayerStatusLayout;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.LivePlayerCallback;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import org.webrtc.SurfaceViewRenderer;

public class SelfVideoActivity extends ZybBaseActivity implements LivePlayerCallback, View.OnClickListener {

    /**
     * Read by PatchProxy.proxy at the top of most methods here; when the proxy result reports
     * isSupported, the method returns early or returns the proxied value, and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onLiveConnected(final int player) {
        if (PatchProxy.proxy(new Object[]{player}, this, changeQuickRedirect, false, 3229, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Work is posted with runOnUiThread so that the text views and seek bar are changed on the
        // UI thread.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3245, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Caches the duration in milliseconds; the seek bar max uses the same unit, so
                // progress values are milliseconds. For example, a player reporting 125 seconds
                // gives duration 125000, both labels "2:05" and max 125000.
                duration = getDurationMs();
                totalTimeText.setText(formatTime(duration));
                endTimeText.setText(formatTime(duration));
                seekView.setMax((int) duration);
            }
        });

    }

    @Override
    public void onLivePlay(final int firstFrameTick, final int openTick, final int firstFrameSize) {
        if (PatchProxy.proxy(new Object[]{firstFrameTick, openTick, firstFrameSize}, this, changeQuickRedirect, false, 3230, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3246, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Restores whatever state the user last chose: if pausePlayer ran before the first
                // frame, isPaused is still true and playback is paused again here.
                needRestart = false;
                if (!isPaused) {
                    resumePlayer();
                } else {
                    pausePlayer();
                }
                // The back button view only serves to post the 200 ms delay that hides the loading
                // indicator set by onLiveBuffering.
                backButton.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3247, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        setPlayState(0);
                    }
                }, 200);
                if (firstPlay) {
                    firstPlay = false;
                }
            }
        });

    }

    @Override
    public void onScreenshot(int player, int nRet, byte[] data) {

    }

    @Override
    public void onLiveConnectFailed(int player, int error) {

    }

    @Override
    public void onLiveCompleted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3232, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The player may already have been released by onStop by the time this runnable
                // runs, so nothing is done then.
                if (player == null) return;
                seekView.setProgress(0);
                // 1 ms becomes 1 / 1000 = 0 seconds in seekTo2, so this rewinds to the start,
                // provided duration is above 1. If the player was paused, seekTo2 resumes it, and
                // pausePlayer below pauses it again, so the video ends up paused at 0:00.
                seekTo2(1);
                updateTimeText(0);
                pausePlayer();
            }
        });
    }

    @Override
    public void onLiveDisconnect(int what) {

    }

    @Override
    public void onLiveBuffering() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3248, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Shows the loading indicator; onLivePlay hides it again 200 ms after playback
                // starts.
                setPlayState(1);
            }
        });
    }

    @Override
    public void onBufferAnalysis(final int time, final String buffer_events) {

    }

    @Override
    public void onFirstFrame() {

    }

    /**
     * Keeps only a weak reference to the activity, so delayed messages still queued do not keep a
     * finished activity reachable; messages arriving after it is collected are dropped.
     */
    public static class PlaybackHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<SelfVideoActivity> activityRef;


        PlaybackHandler(SelfVideoActivity activity) {
            activityRef = new WeakReference<SelfVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3258, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            SelfVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 2: 刷新进度, 1: 隐藏工具栏
            switch (msg.what) {
                // Removing pending copies first keeps a single refresh chain. The next tick is
                // scheduled only while playing and not dragging. Pausing or dragging ends the
                // chain until showToolBar, resumePlayer or the end of the drag sends a new one.
                case 2:
                    removeMessages(2);
                    if (activity.player == null) return;
                    activity.updateProgress();
                    if (!activity.tracking && activity.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                // The hide is skipped while the user drags the seek bar and is not rescheduled
                // here; the end of the drag schedules a new one.
                case 1:
                    removeMessages(1);
                    if (!activity.tracking) {
                        activity.hideToolBar();
                    }
                    break;
            }
        }
    }

    /**
     * Set to null in releaseResources, after all its messages and callbacks are removed.
     */
    PlaybackHandler handler = new PlaybackHandler(this);
    /**
     * Set by pausePlayer and cleared by resumePlayer and seekTo2; onLivePlay reads it to restore
     * the chosen state, and the end of a drag reads it to decide whether to restart the timers.
     */
    private boolean isPaused = false;
    private PlayerStatusLayout playerStatusLayout;
    /**
     * 0 hides the status layout and 1 shows loading; showToolBar does nothing while this equals 3.
     */
    private int playState = 0;
    private GestureTouchListener gestureListener;
    /**
     * When true, resumePlayer restarts playback from the URL before resuming, and onPause saves
     * position 0 instead of the current one; onLivePlay clears it.
     */
    private boolean needRestart = false;
    boolean tracking;  // Is user dragging on slider
    private ImageView backButton;
    private TextView titleText;
    private SurfaceViewRenderer secondaryRenderer;

    /**
     * Seconds since the epoch, taken at each onStart.
     */
    private int startTime = 0;

    // 再次进入时seek到的位置
    long savedPosition;
    /**
     * Milliseconds, 0 until the player reports a duration; seekTo2 ignores targets not below it,
     * and the gesture seek does nothing while it is 0.
     */
    long duration;

    private View toolBar;
    ImageView playPauseButton;

    private boolean firstPlay = true;
    private String inputFrom = "";
    private String inputLastFrom = "";
    private String title;
    private int blockId;
    private int tagId;
    String videoUrl;

    TextView currentTimeText;
    private PlaybackSeekView seekView;
    View touchBlocker;
    TextView endTimeText;

    private String inputType = "";

    //修改小手适配 ---S
    private View touchOverlay;
    private View seekOverlay;
    TextView seekTimeText;
    TextView totalTimeText;
    private ImageView seekIcon;
    //修改小手适配 ---E

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        // Last progress seen in milliseconds, applied as the seek target when the drag ends.
        long pendingProgress = 0;

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!PatchProxy.proxy(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3249, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                player.getDuration();
                pendingProgress = progress;
                if (fromuser && null != player) {
                    currentTimeText.setText(formatTime(progress));
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // While tracking is true, the handler neither schedules the next refresh nor hides the
            // toolbar, so the thumb is not moved under the user's finger.
            tracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!PatchProxy.proxy(new Object[]{bar}, this, changeQuickRedirect, false, 3250, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
                tracking = false;
                // The pending refresh is removed before seeking. seekTo2 runs before the isPaused
                // check, and it clears isPaused when it resumes a paused player, so a drag made
                // while paused still restarts both timers below.
                handler.removeMessages(2);
                seekTo2(pendingProgress);
                updateTimeText(pendingProgress);
                if (!isPaused) {
                    handler.sendEmptyMessageDelayed(2, 1000);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        }
    };

    //添加拖动手势 ---S
    GestureTouchListener.PlaybackCallback playbackCallback = new GestureTouchListener.PlaybackCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public long currentPosition() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3251, new Class[0], Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            return getCurrentPositionMs();
        }

        @Override
        public long totalDuration() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3252, new Class[0], Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            return getDurationMs();
        }

        @Override
        public void onSeekPreview(long newPosition) {
            if (!PatchProxy.proxy(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false, 3253, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                // Refreshes duration before the check, so the overlay appears only once the player
                // knows the length.
                duration = getDurationMs();
                if (duration > 0) {
                    hideToolBar();
                    seekTimeText.setText(formatTime(newPosition));
                    seekOverlay.setVisibility(View.VISIBLE);
                    seekIcon.setImageResource(R.drawable.video_fast_forward);
                }
            }
        }

        @Override
        public void onSeekStart(long newPosition) {
            if (!PatchProxy.proxy(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false, 3254, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                duration = getDurationMs();
                if (duration > 0) {
                    hideToolBar();
                    seekTimeText.setText(formatTime(newPosition));
                    seekOverlay.setVisibility(View.VISIBLE);
                    seekIcon.setImageResource(R.drawable.video_fast_backward);
                }
            }
        }

        @Override
        public void seekTo(long newPosition) {
            if (!PatchProxy.proxy(new Object[]{new Long(newPosition)}, this, changeQuickRedirect, false, 3255, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                // Relies on the duration cached by onSeekPreview or onSeekStart. The refresh chain
                // is stopped and not restarted here; it resumes on the next showToolBar or
                // resumePlayer.
                if (duration > 0) {
                    seekOverlay.setVisibility(View.GONE);
                    handler.removeMessages(2);
                    seekTo2(newPosition);
                }
            }
        }

        @Override
        public void onPlayToggle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3257, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Shows the toolbar and then goes through onClick, so a gesture toggle takes the same
            // path as tapping the button.
            showToolBar();
            playPauseButton.performClick();
        }

        @Override
        public void onSingleTap() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3256, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            toggleToolBar();
        }
    };
    //添加拖动手势 ---E

    protected boolean networkCheckNeeded;
    /**
     * When networkCheckNeeded is true, resumePlayer does nothing while there is no connection;
     * mobileTipShown gates the mobile-data toast in onClick.
     */
    protected boolean mobileTipShown;
    private void showMobileDataToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogUtil.showToast("你正在使用移动网络播放");
    }

    /**
     * Puts only the URL; readIntentExtras then reads null for the other strings and 0 for the ids,
     * and turns a null inputType into "".
     */
    public static Intent createIntent(Context context, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 3209, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent intent = new Intent(context, SelfVideoActivity.class);
        intent.putExtra("VIDEO_URL", url);
        return intent;
    }

    /**
     * The extra keys must match the ones read in readIntentExtras.
     */
    public static Intent createIntent(Context context, String inputLastFrom, String inputFrom, String type, String url,
                                      int tagId, int blockId, String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, inputLastFrom, inputFrom, type, url, new Integer(tagId), new Integer(blockId), title}, null, changeQuickRedirect, true, 3210, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }

        Intent intent = new Intent(context, SelfVideoActivity.class);
        intent.putExtra("INPUT_TYPE",type);
        intent.putExtra("INPUT_LASTFROM",inputLastFrom);
        intent.putExtra("INPUT_FROM", inputFrom);
        intent.putExtra("VIDEO_URL", url );
        intent.putExtra("TAG_ID", tagId );
        intent.putExtra("INPUT_TITLE", title);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true );
        intent.putExtra("BLOCK_ID", blockId );

        return intent;
    }
    /**
     * Stops before releasing. The refresh messages are removed because a later tick would only
     * find a null player.
     */
    private void releasePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.stopLive();
            // The field is cleared after release, and onStart assigns a new one.
            player.release();
            player = null;
            handler.removeMessages(2);
        }
    }
    /**
     * Finishes at once when the URL is null or empty. NoClassDefFoundError, raised when the player
     * classes cannot be loaded, shows a toast before finishing; any other throwable is printed and
     * the activity finishes. The start position comes from the options built in createPlayer, not
     * from the 0 passed to startPlayback.
     */
    private void startPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        try {
            player = createPlayer();
            StreamPlayer.EnableLog();
            player.SetLivePlayerCallback(this);
            player.startPlayback(videoUrl, 0);
        } catch (NoClassDefFoundError throwable) {
            DialogUtil.showToast("当前设备不支持播放，请更换手机设备");
            finish();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }
    }

    public static String formatTime(long timeMs) { //Format: m:ss
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(timeMs)}, null, changeQuickRedirect, true, 3243, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder formatBuilder;
        Formatter formatter;
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Minutes are not wrapped into hours: 3725000 ms is 3725 s, giving "62:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        return formatter.format("%d:%02d", minutes, seconds).toString();
    }

    /**
     * 退出页面时,清除资源
     */
    private void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3228, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The player itself is stopped and released by releasePlayer in onStop; here only the
        // field is cleared. Handler messages are removed before the field is nulled, so no queued
        // refresh or hide runs afterwards.
        player = null;
        videoView.release();
        videoView = null;

        //清除回调
        handler.removeCallbacksAndMessages(null);
        handler = null;

        touchBlocker.setOnTouchListener(null);
        touchBlocker = null;

        gestureListener.release();
        gestureListener = null;

        playbackCallback = null;

        touchOverlay.setOnTouchListener(null);
        seekView.clearResource();
        seekBarListener = null;
    }

    /**
     * 获取上个页面传递的数据
     */
    private void readIntentExtras() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Missing string extras come back as null and missing int extras as 0; only inputType is
        // given a default, because onDestroy calls equals on it.
        videoUrl = getIntent().getStringExtra("VIDEO_URL");
        inputFrom = getIntent().getStringExtra("INPUT_FROM");
        title = getIntent().getStringExtra("INPUT_TITLE");
        blockId = getIntent().getIntExtra("BLOCK_ID", 0);
        tagId = getIntent().getIntExtra("TAG_ID", 0);
        inputLastFrom = getIntent().getStringExtra("INPUT_LASTFROM");
        inputType = getIntent().getStringExtra("INPUT_TYPE");
        if (inputType == null) inputType = "";
    }

    /**
     * 为按钮设置点击事件
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3218, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must run after initViews, which assigns playPauseButton.
        backButton = (ImageView) findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
    }

    /**
     * 设置全屏及窗口布局参数
     */
    private void setCommonParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Full-screen window with layout allowed under system bars and beyond screen limits.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 初始化所有控件对象
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must run after readIntentExtras, because title is shown here.
        titleText = (TextView) findViewById(R.id.live_video_title);
        titleText.setText(title);

        // videoView must be set before createPlayer, which passes it to the player.
        videoView = (SurfaceViewRenderer) findViewById(R.id.remote_video_view);
        //添加边框定位播放区域
        videoView.EnableBorder();

        toolBar = findViewById(R.id.live_video_play_bar);
        playPauseButton = (ImageView) findViewById(R.id.live_play_pause_button);
        playPauseButton.setImageResource(R.drawable.bt_video_play_pause_selector);
        touchBlocker = findViewById(R.id.video_touch_blocker);
        // Consumes every touch on this view, so taps there neither toggle the toolbar nor reach
        // views below.
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击空白处不需要隐藏栏
                return true;
            }
        });
        endTimeText = (TextView) findViewById(R.id.video_end_time);
        currentTimeText = (TextView) findViewById(R.id.video_current_time);
        seekView = (PlaybackSeekView) findViewById(R.id.live_video_play_slider);

        seekView.setOnSeekListener(seekBarListener);

        //修改小手适配 ---S
        seekOverlay = findViewById(R.id.video_seek_overlay);
        seekTimeText = (TextView) findViewById(R.id.video_gesture_seek_time);
        totalTimeText = (TextView) findViewById(R.id.video_total_time);
        seekIcon = (ImageView) findViewById(R.id.video_seek_icon);
        //修改小手适配 ---E

        gestureListener = new GestureTouchListener(this, playbackCallback);
        touchOverlay = findViewById(R.id.video_touch_overlay);
        touchOverlay.setOnTouchListener(gestureListener);

        playerStatusLayout = (PlayerStatusLayout) findViewById(R.id.rl_player_status_layout);
        playerStatusLayout.setBackGroundColor(getResources().getColor(android.R.color.black));
    }

    void hideToolBar() {
        // Acts only when the toolbar is not already gone, then switches to full screen.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3241, new Class[0], Void.TYPE).isSupported && toolBar.getVisibility() != View.GONE) {
            toolBar.setVisibility(View.GONE);
            LiveHelper.setFullScreen(this, true);
        }
    }

    void showToolBar() {
        // Restarts the refresh chain if playing and pushes the auto-hide back to 5 s from now by
        // removing any earlier hide message first.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3240, new Class[0], Void.TYPE).isSupported && playState != 3) {
            toolBar.setVisibility(View.VISIBLE);
            if (isPlaying()) {
                handler.sendEmptyMessage(2);
            }
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000);
            LiveHelper.setFullScreen(this, false);
        }
    }

    void toggleToolBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3242, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any visibility other than VISIBLE, such as GONE set by hideToolBar, leads to showing the
        // bar.
        if (toolBar.getVisibility() == View.VISIBLE) {
            hideToolBar();
        } else {
            showToolBar();
        }
    }

    public void setPlayState(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3233, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The value is stored for every state, but only 0 and 1 change the status layout.
        this.playState = state;
        if (state == 0) {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_HIDE);
        } else if (state == 1) {
            playerStatusLayout.showPlayStatus(PlayerStatusLayout.PlayerStatus.STATUS_LOADING);
        }
    }

    boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3239, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // False whenever there is no player, for example after onStop.
        return player != null && player.isLivePlaying();
    }

    public void seekTo2(long seekTo) {
        if (!PatchProxy.proxy(new Object[]{new Long(seekTo)}, this, changeQuickRedirect, false, 3236, new Class[]{Long.TYPE}, Void.TYPE).isSupported && player != null) {
            // Milliseconds are truncated to whole seconds for the player: 65999 ms seeks to 65 s.
            // Targets at or past duration are ignored, so nothing seeks while duration is 0. A
            // seek made while paused also resumes playback.
            if (seekTo < duration) {
                player.seekTo((int) (seekTo / 1000));
                if (isPaused) {
                    player.resumePlayback();
                    isPaused = false;
                }
            }
        }
    }

    int getDurationMs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3235, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int playTimes = 0;
        if (player != null) {
            // The player reports whole seconds, converted here to milliseconds; 0 when there is no
            // player.
            playTimes = 1000 * player.getDuration();
        }
        return playTimes;
    }

    int getCurrentPositionMs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3237, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int playTimes = 0;
        if (player != null) {
            // Same second-to-millisecond conversion as getDurationMs, so the value matches the
            // seek bar units.
            playTimes = 1000 * player.getCurrentPosition();
        }
        return playTimes;
    }

    void updateProgress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3238, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        long position = getCurrentPositionMs();
        long total = getDurationMs();
        // Skips the update when the duration is unknown or the position falls outside 0..total, so
        // the thumb stays where it was.
        if (total > 0 && position >= 0 && position <= total) {
            seekView.setProgress((int) position);
            updateTimeText(position);
        }
    }

    void updateTimeText(long seekTo) {
        if (PatchProxy.proxy(new Object[]{new Long(seekTo)}, this, changeQuickRedirect, false, 3234, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Updates both the toolbar label and the gesture overlay label.
        currentTimeText.setText(formatTime(seekTo));
        seekTimeText.setText(formatTime(seekTo));
    }

    void pausePlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3222, new Class[0], Void.TYPE).isSupported && player != null) {
            // Both messages are removed, so the progress stops refreshing and the toolbar is not
            // auto-hidden while paused.
            player.pausePlayback();
            isPaused = true;
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.bt_video_play_play_selector);
            }
            //不需要隐藏底部功能
            handler.removeMessages(2);
            handler.removeMessages(1);
        }
    }

    void resumePlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3221, new Class[0], Void.TYPE).isSupported) {

            // When the check is on and there is no connection, nothing changes: no resume and no
            // icon or state update.
            if (networkCheckNeeded && !NetUtils.isNetworkConnected()) {
                return;
            }

            if (null != player) {
                // Restarts playback from the URL first, then resumes it like a normal resume.
                if (needRestart) {
                    player.startPlayback(videoUrl, 0);
                }

                player.resumePlayback();
                isPaused = false;

                // Starts the refresh chain at once and schedules the toolbar to hide in 5 s.
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessageDelayed(1, 5000);
                if (null != playPauseButton) {
                    playPauseButton.setImageResource(R.drawable.bt_video_play_pause_selector);
                }
            }
        }
    }

    /**
     * 创建播放器
     */
    public StreamPlayer createPlayer() {
        // Called from startPlayer on each onStart; a new secondary renderer is made each time,
        // while videoView from initViews is reused.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], StreamPlayer.class);
        if (result.isSupported) {
            return (StreamPlayer) result.result;
        }
        final Logging.Logger2 logger = new Logging.Logger2("stream", true);
        StreamPlayer streamPlayer;

        videoView.setFullscreen(true);
        secondaryRenderer = new SurfaceViewRenderer(this);
        streamPlayer = StreamPlayer.GetInstance(this, videoView, secondaryRenderer,
                createPlayerOptions((int) (savedPosition / 1000), false));
        streamPlayer.setLogWriteListener(new Util.WriteLogListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void writeLog(int logLevel, String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(logLevel), tag, msg}, this, changeQuickRedirect, false, 3244, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every player log line is forwarded at error level, whatever logLevel it had.
                logger.e(tag, msg);
            }
        });


        return streamPlayer;
    }

    LivePlayer.Options createPlayerOptions(int start_time, boolean pause) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(start_time), new Byte(pause ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3223, new Class[]{Integer.TYPE, Boolean.TYPE}, LivePlayer.Options.class);
        if (result.isSupported) {
            return (LivePlayer.Options) result.result;
        }
        // start_time is in seconds, pause is 1 or 0, and the log path is the absolute path of the
        // app's log directory.
        LivePlayer.Options options = new LivePlayer.Options();
        options.start_time = start_time;
        // videoWidth and videoHeight are passed as they stand and stay 0 unless set elsewhere.
        options.right_width = videoWidth;
        options.right_height = videoHeight;
        options.pause = pause ? 1 : 0;
        options.log_path = DirectoryManager.getDirectory(DirectoryManager.DIR.LOG)
                .getAbsolutePath();

        return options;
    }

    /**
     * Created in onStart and set to null in releasePlayer and releaseResources, so every use
     * checks for null.
     */
    StreamPlayer player;

    protected int videoWidth;
    protected int videoHeight;
    protected SurfaceViewRenderer videoView;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3219, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The back button just finishes; the player is released through onStop.
        if (v.equals(backButton)) {
            finish();
            return;
        }

        if (v.equals(playPauseButton)) {
            // The toggle follows the player's actual state rather than isPaused.
            if (isPlaying()) {
                pausePlayer();
            } else {
                //判断网络状态
                if (!mobileTipShown && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
                    showMobileDataToast();
                    resumePlayer();
                } else {
                    resumePlayer();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3211, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Order matters: the extras are read before initViews shows the title, and initViews runs
        // before bindClickListeners uses playPauseButton. The player is not created here but in
        // onStart.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_video_play);
        setSwapBackEnabled(false);
        readIntentExtras();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setCommonParams();
        initViews();
        bindClickListeners();
        StatisticsBase.onNlogStatEvent("YK_N325_35_1", new String[]{"pos", "SelfVideoActivity",});
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3227, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The position logged is the one saved in onPause, since onStop has already released the
        // player. inputType is never null here, since readIntentExtras defaults it to "".
        if (inputType.equals("TYPE_MAIN_VIDEO_BLOCK"))
            ConfigStore.StatLogger.logStat("N63_1_1",
                    inputFrom, inputLastFrom, "",
                    "N1", ConfigStore.StatLogger.sourceId, savedPosition + "",
                    ConfigStore.StatLogger.typeId, tagId + "");
        // Runs after the statistic, which reads fields these releases do not touch.
        releaseResources();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Records the start in seconds, and a new player is created on every start because onStop
        // releases it.
        startTime = (int) (System.currentTimeMillis() / 1000);
        startPlayer();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // Each stop and start pair rebuilds the player, which continues from savedPosition as
        // saved by onPause.
        releasePlayer();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3214, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Saves only while a player exists; with needRestart set, position 0 is stored so the next
        // start begins from the start.
        if (player != null) {
            duration = getDurationMs();
            savedPosition = needRestart ? 0 : getCurrentPositionMs();
        }
    }
}
