/*
 * Full-screen landscape player for a lesson file whose play addresses arrive as a JSON array in
 * the launching Intent. onCreate reads the Intent, binds views and builds a VideoController from a
 * VideoConfig, then wires the seek bar, touch gestures, speed popup and buttons. Player callbacks
 * then drive the time labels, the 0..1000 seek bar and the loading, cover and end views. Seek-bar
 * drags and screen swipes share one path: both set dragging, move currentProgress, and commit with
 * a single seekTo when the drag stops. The flags stoppedInBackground, stopWhenPlaying and
 * stopWhenGetFirst carry state from onStop to onResume, so playback resumes, or the stream is
 * pulled again, when the page comes back.
 */
package com.baidu.homework.livecommon.player;

import autohide.ControlHideHandler;
import autohide.ControlHideListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.config2.LiveCommonHelper;
import app.player.overlay.GestureShowView;
import app.player.overlay.SpeedListView;
import config.ConfigKeys;
import logging.Logger2;
import app.api.ScaleMode;
import app.api.SplitContent;
import app.player2.EmptyPlayerListener;
import app.player2.VideoController;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.livecommon.R;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.config.ConfigManager;
import com.baidu.homework.livecommon.player.adapter.ZbkSpeedAdapter;
import com.baidu.homework.livecommon.util.RapidClickChecker;
import com.baidu.homework.livecommon.util.ScreenUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.welralix.lottie.LottieAnimationView;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.VideoConfig;
import com.dradenor.yike.mvp.util.PlayerConfigUtil;

import org.json.JSONArray;

public class ZbkPlayVideoActivity extends LiveBaseActivity {

    public static Logger2 logger = new Logger2("playVideo", true);

    /**
     * Seek-bar scale: progress runs 0..maxProgress and maps linearly to 0..durationMs through
     * progressFromTime and progressToMs, so on a 120000 ms file progress 250 is 30000 ms.
     */
    private int maxProgress = 1000;
    /**
     * Longer of the screen's width and height, so updateThumbPosition measures along the long edge
     * whichever way the display reports its size.
     */
    private int screenLength = 0;

    private ControlHideHandler hideControlsHandler;

    /**
     * Set in onStop and cleared in onResume; onFirstVideoOrAudio checks it to pause a first frame
     * that arrives while the page is stopped.
     */
    private boolean stoppedInBackground = false;
    /**
     * Whether playback was running when onStop ran; onResume resumes only if so. onStop leaves it
     * unchanged once playback has completed.
     */
    private boolean stopWhenPlaying = false;
    /**
     * True when the first frame arrived while stopped; onResume then shows the cover and calls
     * rePullStream instead of resuming.
     */
    private boolean stopWhenGetFirst = false;
    /**
     * True between onBufferStart and onBufferEnd; the play button ignores taps meanwhile.
     */
    private boolean buffering = false;
    /**
     * True for the length of a seek-bar or swipe drag. It gates onProgressChanged and makes
     * onTimeUpdate skip, so player ticks don't move the bar under the finger.
     */
    private boolean dragging = false;
    /**
     * Set by onCompleted and cleared by the next onTimeUpdate; while it is set, play taps restart
     * from 0 instead of toggling.
     */
    private boolean completed = false;

    /**
     * From the fileType extra: 3 gets the audio loading text and the end icon on buffer end, 4
     * hides the cover on every time update, and other values hide the cover on buffer end. Stays 0
     * when the extra is absent or fails to parse.
     */
    private long fileType;
    private String title;
    private long lessonId;
    private long courseId;
    private VideoController player;
    private Handler uiHandler;
    /**
     * Cached by getDurationMs once non-zero; while it is 0, the progress math yields 0 and gesture
     * seeks are ignored.
     */
    private long durationMs;

    private LottieAnimationView loadingAnimation;
    private TextView loadingText;
    private TextView titleText;
    private UnionPlayerView playerView;
    private View topBar;
    private View loadingView;
    private ImageView endIcon;
    private TextView moreButton;
    private View backButton;
    private SeekBar progressBar;
    private ImageView seekThumb;
    private TextView currentTimeText;
    private TextView durationText;
    private ImageView playIcon;
    private View touchView;
    private View playButton;
    private ImageView coverImage;
    private TextView speedText;
    private ViewGroup speedContainer;
    /**
     * Play addresses from the appFileUrl JSON array, in array order; stays null when parsing
     * fails.
     */
    private String[] urls;

    private SeekGestureListener touchListener = null;

    /**
     * Overlay showing seek direction and current/total time during a drag; it is created in
     * setupControls and is null before that.
     */
    private GestureShowView controlBar;

    /**
     * Last seek-bar position in 0..maxProgress. Drags and time updates write it, and
     * onStopTrackingTouch reads it to compute the seek target.
     */
    private int currentProgress;

    private SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Holds at most one popup; showSpeedPopup and item clicks release it through
     * dismissSpeedPopup.
     */
    private SpeedListView speedPopup;

    // 初始化方法
    private void initView() {
        // Views exist only after setContentView. onCreate calls this after readIntentArgs, so
        // title and fileType are already set for the lines below.
        loadingAnimation = findViewWithId(R.id.ic_lottie_animation_view);
        loadingText = findViewWithId(R.id.progress_text);
        loadingView = findViewWithId(R.id.id_loading_view);
        moreButton = findViewWithId(R.id.retry_button);
        endIcon = findViewWithId(R.id.end_icon);
        topBar = findViewWithId(R.id.top_bar);
        playerView = findViewWithId(R.id.player_view);
        titleText = findViewWithId(R.id.title_text);
        backButton = findViewWithId(R.id.back_button);
        progressBar = findViewWithId(R.id.progressBar);
        seekThumb = findViewWithId(R.id.seek_thumb);
        currentTimeText = findViewWithId(R.id.current_time);
        durationText = findViewWithId(R.id.duration);
        playIcon = findViewWithId(R.id.play_icon);
        playButton = findViewWithId(R.id.play_button);
        coverImage = findViewWithId(R.id.cover_image);
        touchView = findViewWithId(R.id.touch_view);
        speedText = findViewWithId(R.id.tv_speed);
        speedContainer = findViewById(R.id.outer_layer);

        titleText.setText(title);
        if (fileType == 3) {
            // 音频文件显示音频加载文本
            loadingText.setText("音频正在加载中");
        }
        // Main-looper handler whose pending callbacks releasePlayer removes.
        uiHandler = new Handler(Looper.getMainLooper());

        // 控制栏自动隐藏
        hideControlsHandler = new ControlHideHandler(this, new ControlHideListener() {
            @Override
            public void onHide() {
                if (topBar != null) {
                    topBar.setVisibility(View.GONE);
                }
            }
        });

        // 显示加载状态
        showLoading();
    }

    // 读取Intent参数
    private void readIntentArgs() {
        // 隐藏标题栏
        hideTitleBar();

        // Every extra is a string; lessonId, courseId and fileType are parsed to numbers below,
        // and appFileUrl must hold a JSON array of address strings.
        String zbkPlayUrlStr = getIntent().getStringExtra("appFileUrl");
        title = getIntent().getStringExtra("title");
        String lesson_id = getIntent().getStringExtra("lessonId");
        String course_id = getIntent().getStringExtra("courseId");
        String file_type = getIntent().getStringExtra("fileType");

        // One try covers every parse, so the first failure skips the rest. Bad JSON leaves urls
        // null and all three numbers at 0, and a non-numeric fileType also leaves lessonId and
        // courseId at 0.
        try {
            // 解析JSON数组格式的播放地址
            JSONArray jsonArray = new JSONArray(zbkPlayUrlStr);
            urls = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // optString gives the text form of a non-string element and an empty string for a
                // missing one.
                String url = jsonArray.optString(i);
                urls[i] = url;
                logger.i("", "zbkPlayUrlStr= " + url);
            }
            if (!TextUtils.isEmpty(file_type)) {
                fileType = Integer.valueOf(file_type);
            }
            if (!TextUtils.isEmpty(lesson_id)) {
                lessonId = Long.valueOf(lesson_id);
            }
            if (!TextUtils.isEmpty(course_id)) {
                courseId = Long.valueOf(course_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        logger.i("", "zbk mFileType= " + fileType);
        // Forces landscape; updateThumbPosition treats screenLength as the horizontal extent.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        screenLength = Math.max(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    }

    // 设置控制面板
    private void setupControls() {

        controlBar = new GestureShowView(this);

        // Sets the bar's range to maxProgress, matching progressFromTime and progressToMs.
        progressBar.setMax(maxProgress);
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            // lastProgress is -1 between drags; mStartDragging holds the previous progress of the
            // current drag and is used to tell direction.
            float lastProgress = -1;
            float mStartDragging;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Player-driven setProgress calls pass fromUser false and are ignored; seekByDelta
                // passes true so that swipes reuse this path.
                if (!fromUser) {
                    logger.i("", "非用户操作，不展示ui");
                    return;
                }
                // Outside a drag nothing updates; swipes reach past here only after onStartDrag
                // has set dragging.
                if (!dragging) {
                    return;
                }
                // Only the UI moves here, and the player seeks once, in onStopTrackingTouch. For
                // progress 250 on a 120000 ms file, the label shows 30 seconds.
                currentProgress = progress;
                updateThumbPosition(progress);
                currentTimeText.setText(formatSeconds(progressToMs(progress) / 1000));
                updateProgress2(progressToMs(progress), "onChangeProgress");
                // The direction overlay appears from the second change of a drag onward, unless
                // the previous value was the very end. Moving from 400 to 450 shows it as forward.
                if (lastProgress != -1 && mStartDragging != maxProgress) {
                    logger.i("", "onChangeProgress progress= " + progress + " mStartDragging= " + mStartDragging + "progress > mStartDragging" + (progress > mStartDragging));
                    controlBar.show(progress > mStartDragging);
                }

                lastProgress = progress;
                mStartDragging = lastProgress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Drops pending hide messages so the top bar stays up during the drag.
                hideControlsHandler.removeCallbacksAndMessages(null);
                logger.i("", "onStartTrackingTouch progress= " + currentProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                logger.i("tag5", "onStopTrackingTouch progress= " + currentProgress);
                // Reset so the next drag's first change shows no direction.
                lastProgress = -1;
                controlBar.dismiss();
                scheduleHideControls();
                // The seek target comes from the drag's last value; 500 of 1000 on a 60000 ms file
                // seeks to 30000.
                long seekMs = progressToMs(currentProgress);
                player.seekTo(seekMs);
                // Cleared only after the seek; from here on onTimeUpdate drives the bar again.
                dragging = false;
                // completed stays true until the next time update, so a play tap before then still
                // restarts from 0.
                if (completed) {
                    // 播放已结束时切换为暂停图标
                    playIcon.setImageResource(R.drawable.ic_player_pause);
                }
            }
        };
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // Swipes on touchView follow the seek-bar drag sequence: onStartDrag opens the drag,
        // change moves it through seekByDelta, and seekTo commits through onStopTrackingTouch. The
        // value passed to seekTo is only logged.
        SeekGestureListener.GestureCallback gestureCallback = new SeekGestureListener.GestureCallback() {
            @Override
            public void change(int seekDeltaMs) {
                seekByDelta(seekDeltaMs);
            }

            @Override
            public void onStartDrag() {
                logger.i("", "开始手势拖拽");
                seekBarListener.onStartTrackingTouch(progressBar);
            }

            @Override
            public boolean seekTo(int seekDeltaMs) {
                logger.i("", "滑动结束，跳转到: " + seekDeltaMs);
                seekBarListener.onStopTrackingTouch(progressBar);
                return true;
            }

            @Override
            public void onClick(boolean single) {
                // single is true for one tap and false for a double tap, as onTapScreen treats
                // them.
                onTapScreen(single);
            }

            @Override
            public void onEndOperation() {
                logger.i("", "操作结束");
                onOperationEnded();
            }
        };
        touchListener = new SeekGestureListener(this, gestureCallback);

        speedText.setOnClickListener(v -> {
            // RapidClickChecker drops a second tap that follows too closely.
            if (RapidClickChecker.isRapidClick()) {
                logger.i("", "忽略倍速按钮点击: 连续两次点击");
                return;
            }
            topBar.setVisibility(View.GONE);
            if (speedText.getText() != null) {
                String speedStr = speedText.getText().toString();
                if (!speedStr.isEmpty()) {
                    // The label is the speed plus one trailing character, as onItemClick writes
                    // it, so 1.25X yields 1.25. A parse failure is printed and no popup opens.
                    String pureSpeedStr = speedStr.substring(0, speedStr.length() - 1);
                    try {
                        showSpeedPopup(Float.parseFloat(pureSpeedStr));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        touchView.setOnTouchListener(touchListener);

        moreButton.setOnClickListener(v -> {
            // The retry button asks the player to restart its stream.
            player.restartStream();
        });

        backButton.setOnClickListener(v -> {
            finish();
        });

        playButton.setOnClickListener(v -> {
            // Taps during buffering are dropped so that state doesn't toggle while loading.
            if (buffering) {
                logger.i("", "视频正在加载中，不响应点击事件");
                return;
            }
            if (player != null) {
                // After completion a tap restarts from position 0 instead of toggling.
                if (completed) {
                    // 如果视频已经播放完成,重新开始播放
                    player.seekTo(0L);
                    resumePlayer();
                } else if (player.isPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();
                }
            }
        });
    }

    /**
     * Does nothing when no popup is open.
     */
    private void dismissSpeedPopup() {
        if (speedPopup != null) {
            speedPopup.release();
            speedPopup = null;
        }
    }

    /**
     * Hides the drag overlay when the gesture listener reports the operation is over.
     */
    public void onOperationEnded() {
        controlBar.dismiss();

    }

    public static void showToast(String content) {
        // Empty or null content shows nothing; otherwise the text goes to ToastUtil.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // The top activity may be null or not yet laid out (width 0); both cases leave offsetX at
        // 0.
        Activity activity = LiveCommonHelper.getTopActivity3();
        int offsetX = 0;
        if (activity != null) {
            int toastWidth = activity.findViewById(android.R.id.content).getWidth();
            logger.i("", "showToast content [ " + content + " ] width [ " + toastWidth + " ]");
            if (toastWidth > 0) {
                offsetX = toastWidth / 2 - ScreenUtils.getScreenWidth() / 2;//实际需要偏移的总共位置
            }
        }
        // Clamps to non-negative: content 1000 px wide on a 2400 px screen gives -700, then 0.
        offsetX = Math.max(offsetX, 0);
        logger.i("", "showToast content [ " + content + " ] offsetX [ " + offsetX + " ]");
        ToastUtil.showToastText(content);
    }

    public void showSpeedPopup(float currentSpeed) {
        // Any open popup is replaced first. currentSpeed goes to SpeedListView together with the
        // speeds list, and nothing opens if speedContainer was not found.
        dismissSpeedPopup();
        if (speedContainer != null) {
            speedPopup = new SpeedListView(speedContainer, speeds, currentSpeed, new ZbkSpeedAdapter.SpeedSelectListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemClick(float speed) {
                    dismissSpeedPopup();

                    if (speedText != null) {
                        // The label is the float's text plus X, so 1.5 becomes 1.5X and 1 becomes
                        // 1.0X, which the speed button parses back.
                        speedText.setText(speed + "X");
                    }
                    player.setSpeed(speed);
                    showToast("已切换为" + speed + "倍速度播放");
                    logger.i("", "视频倍速为speed = [ " + speed + " ]");

                }
            });
        }
    }

    /**
     * Choices offered in the speed popup.
     */
    private float speeds[] = new float[]{0.8f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f};

    /**
     * Runs after initView, because the controller renders into playerView, and before
     * setupControls, whose listeners call player.
     */
    private void initPlayer() {
        // Loads the PlayerConfigUtil values when they are not yet set.
        if (PlayerConfigUtil.isUpdatePlayerConfig == null) {
            PlayerConfigUtil.setValue();
        }
        boolean isAutoRetry = PlayerConfigUtil.getIsPlayerAsync(AppInitializer.getAppId());
        boolean useMelneZaSwitch = ConfigManager.getConfig(ConfigKeys.rtc_arc_log).match == 1;
        //初始化播放器视图
        player = new VideoController(playerView, null,
                "", "", true);
        // 设置播放器参数
        VideoConfig videoConfig = new VideoConfig.VideoConfigBuilder("")
                .setUrls(urls)
                .setSplitContent(new SplitContent(false,
                        new SplitContent.SplitInfo(0, 0, 0, 0),
                        new SplitContent.SplitInfo(0, 0, 0, 0)))
                .setScaleType(ScaleMode.SCALE_TO_FIT)
                .setNeedPrepare(false)
                .setStartPos(0)
                .setUseMillSecond(true)
                .setUseHardWare(false)
                .setSessionId(lessonId)
                .setEnableLog(true)
                .setAutoRetry(isAutoRetry)
                .setCacheSize(LiveCommonHelper.getInstance().getUid3())
                .setTimeUpdateInterval(500L)
                .setRtcUseMelneZaSwitch(useMelneZaSwitch)
                .setPublishNewAdd((int) ConfigManager.getConfig(ConfigKeys.puclishNewAdd).match)
                .build();
        // The config takes urls from the Intent, starts at 0, counts in milliseconds and asks for
        // a time update every 500 ms.
        player.setVideoInfo(videoConfig);

        // 设置播放器回调
        player.setPlayerListener(new EmptyPlayerListener() {
            @Override
            public void onVideoInputStreamFailed() {
                super.onVideoInputStreamFailed();
                logger.i("", "zbk video play onVideoInputStreamFailed");
                // An input failure switches from the loading state to the failure view.
                showCover();
            }

            @Override
            public void onTimeUpdate(long time, boolean internal) {
                super.onTimeUpdate(time, internal);
                // While dragging, ticks are ignored so the drag position stands.
                if (dragging) return;

                // Any tick clears completed, so play taps toggle again.
                completed = false;
                currentTimeText.setText(formatSeconds(time / 1000));
                // The duration is fetched on the first tick that finds it 0 and is then cached;
                // 125000 ms is shown as 2 minutes and 5 seconds.
                if (durationMs == 0) {
                    durationMs = getDurationMs();
                    durationText.setText(formatSeconds(durationMs / 1000));
                }

                if (durationMs > 0) {
                    // time 45000 of 90000 gives progress 500, which puts both the bar and the
                    // custom thumb halfway.
                    currentProgress = progressFromTime(time);
                    updateThumbPosition(currentProgress);
                    progressBar.setProgress(currentProgress);
                }

                if (fileType == 4) {
                    // 隐藏封面图
                    coverImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                completed = true;
                playIcon.setImageResource(R.drawable.ic_player_start);
                logger.i("", "on Completed");
            }

            @Override
            public void onFirstVideoOrAudio() {
                logger.i("", "on FirstVideo");
                super.onFirstVideoOrAudio();
                playIcon.setImageResource(R.drawable.ic_player_pause);
                hideLoading();
                // A first frame while the page is stopped is paused at once and flagged, so
                // onResume re-pulls the stream.
                if (stoppedInBackground) {
                    logger.i("", "on FirstVideo in backUp");
                    stopWhenGetFirst = true;
                    pausePlayer();
                }
                // 隐藏封面图
                coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onBufferStart() {
                super.onBufferStart();
                logger.i("", "on BufferStart");
                // buffering blocks the play button until onBufferEnd.
                buffering = true;
                showLoading();
            }

            @Override
            public void onBufferEnd() {
                super.onBufferEnd();
                logger.i("", "on BufferEnd");
                loadingText.setText("");
                buffering = false;
                // fileType 3 shows the end icon and pause image when buffering ends; other types
                // hide the cover.
                if (fileType == 3) {
                    playIcon.setImageResource(R.drawable.ic_player_pause);
                    endIcon.setVisibility(View.VISIBLE);
                } else {
                    coverImage.setVisibility(View.GONE);
                }
                hideLoading();
            }
        });

        player.stop();
    }

    // 加载动画控制方法
    private void showLoading() {
        // Starts the animation only when it was hidden, so repeated buffer starts don't restart
        // it. It also hides the failure view.
        if (loadingAnimation.getVisibility() == View.GONE) {
            loadingAnimation.setVisibility(View.VISIBLE);
            loadingAnimation.playAnimation();
        }
        loadingText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingAnimation.clearAnimation();
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Failure state: shows loadingView and hides the animation, text and end icon; the next
     * showLoading hides loadingView again.
     */
    private void showCover() {
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        endIcon.setVisibility(View.GONE);
    }

    private String formatSeconds(long seconds) {
        // Zero and negative input give 00:00. For 125, minutes 2 and seconds 5 are joined by a
        // colon through DateUtils.unitFormat. Minutes are not folded into hours, so 3725 gives 62
        // and 5.
        if (seconds <= 0) return "00:00";
        int minutes = (int) (seconds / 60);
        int secs = (int) (seconds % 60);
        return DateUtils.unitFormat(minutes) + ":" + DateUtils.unitFormat(secs);
    }

    public String formatTime(long millis) {
        // Truncates to whole seconds, so 1999 ms formats as 1 second.
        long seconds = millis / 1000;
        return formatSeconds(seconds);
    }

    private int progressFromTime(long time) {
        if (durationMs == 0) {
            return 0;
        }
        // Scales the fraction of the duration to 0..1000, so 30000 of 120000 gives 250. Returns 0
        // while the duration is unknown.
        return (int) (time * 1.0f / durationMs * maxProgress);
    }

    public void updateThumbPosition(int progress) {
        // Places seekThumb by left margin: a 69.5dp start plus the progress fraction of
        // screenLength minus 153dp. At progress 500 the thumb sits at 69.5dp plus half of that
        // span. seekThumb must sit in a ConstraintLayout, or the cast fails.
        float per = progress * 1.0f / maxProgress;
        int thumbPos = (int) ((screenLength - ScreenUtil.dp2px(153.0f)) * per);
        int marginStart = ScreenUtil.dp2px(69.5f);
        int finalPos = marginStart + thumbPos;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) seekThumb.getLayoutParams();
        params.leftMargin = finalPos;
        seekThumb.setLayoutParams(params);
    }

    public void updateProgress2(long ms, String fr) {
        // Feeds the current and total time strings to the drag overlay; ms comes from progressToMs
        // during a drag, and fr only labels the log line.
        logger.i("", "updateProgress(ms)：" + ms + ", fr = " + fr);

        String currentTimeStr = formatTime(ms);
        String totalTimeStr = formatTime(durationMs);

        String fullStr = currentTimeStr + " " + "/" + totalTimeStr;
        SpannableString spanStr = new SpannableString(fullStr);

        int greyPos = fullStr.lastIndexOf(" /");
        int greyLength = fullStr.length();

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFCCCCCC"));
        spanStr.setSpan(colorSpan, greyPos, greyLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        controlBar.setTimeText(currentTimeStr, totalTimeStr);
    }

    public long getDurationMs() {
        // Asks the player only while the cached value is 0, so a player that still reports 0 is
        // asked again on the next call.
        if (durationMs == 0) {
            if (player != null) {
                durationMs = player.getDuration();
            }
        }
        return durationMs;
    }

    /**
     * Moves from the playback position by seekDeltaMs * 1000 ms and clamps the result to
     * 0..duration. For example, position 10000 with a delta of 5 gives 15000, or 12000 if the
     * duration is 12000. While the duration is still 0 the result clamps to 0 and nothing is
     * updated.
     */
    private void seekByDelta(int seekDeltaMs) {
        long durationMs, positionMs;

        positionMs = player != null ? player.getCurrentPosition() : 0;
        durationMs = getDurationMs();

        positionMs += (seekDeltaMs * 1000L);
        positionMs = Math.min(Math.max(0L, positionMs), durationMs);

        if (durationMs > 0L) {
            int progress = progressFromTime(positionMs);
            progressBar.setProgress(progress);
            // Routes through the seek-bar listener so a swipe updates the labels and overlay
            // exactly like a drag; that listener acts only while dragging is set.
            seekBarListener.onProgressChanged(progressBar, progress, true);
        }
    }

    private long progressToMs(int progress) {
        // Inverse of progressFromTime: 250 of 1000 on a 120000 ms file gives 30000, and the result
        // is 0 while the duration is 0.
        return (long) (progress * 1.0f / maxProgress * durationMs);
    }

    private void scheduleHideControls() {
        // 3秒后自动隐藏控制面板
        if (hideControlsHandler != null) {
            // Removing the pending 502 message first restarts the 3-second countdown instead of
            // queuing a second one.
            hideControlsHandler.removeMessages(502);
            hideControlsHandler.sendEmptyMessageDelayed(502, 3000);
        }
    }

    private void pausePlayer() {
        // Shows the start image after the player call; does nothing before the player exists.
        if (player != null) {
            player.prepareAsync();
            playIcon.setImageResource(R.drawable.ic_player_start);
        }
    }

    private void resumePlayer() {
        // Calls start4 and shows the pause image; does nothing before the player exists.
        if (player != null) {
            player.start4();
            playIcon.setImageResource(R.drawable.ic_player_pause);
        }
    }

    public void onTapScreen(boolean single) {
        // A single tap toggles the top bar; a double tap toggles playback.
        if (single) {
            // A hidden bar is shown and set to hide after 3 seconds. A visible bar hides at once,
            // except during a drag, where the timer restarts instead.
            boolean isBarHide = topBar.getVisibility() == View.GONE;
            logger.i("", "单击 isBarHide= " + isBarHide);
            if (isBarHide) {
                // 显示控制面板
                topBar.setVisibility(View.VISIBLE);
                scheduleHideControls();
            } else {
                // 隐藏控制面板
                if (dragging) {
                    scheduleHideControls();
                    return;
                }
                topBar.setVisibility(View.GONE);
            }
        } else {
            logger.i("", "双击");
            // 切换播放/暂停
            if (!completed) {
                if (player.isPlaying()) {
                    pausePlayer();
                } else {
                    resumePlayer();

                }
            } else {
                // 如果视频已经播放完成,重新开始播放
                player.seekTo(0L);
                resumePlayer();
            }
        }
    }

    private void releasePlayer() {
        // 未初始化就结束页面时播放器为空
        if (player != null) {
            player.prepare();
            player.release();
        }

        // Clears both handlers so no delayed hide or UI callback runs after destroy; the fields
        // are nulled, so a second call skips these steps.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (hideControlsHandler != null) {
            //在需要取消消息处理时
            hideControlsHandler.cancelHide();
            hideControlsHandler.removeCallbacksAndMessages(null);
            hideControlsHandler = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without appFileUrl the page closes before any setup, so releasePlayer in onDestroy finds
        // player and both handlers null.
        if (getIntent() == null || !getIntent().hasExtra("appFileUrl")) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Order matters: the layout comes before view lookups, Intent values come before initView
        // reads title and fileType, and the player comes before the controls that call it.
        setContentView(R.layout.activity_zbk_play);
        setupWindowInsets();
        readIntentArgs();
        initView();
        initPlayer();
        setupControls();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the stop and whether playback was running, then pauses; onResume reads both.
        stoppedInBackground = true;
        if (player != null && !completed) {
            stopWhenPlaying = player.isPlaying();
        }
        // 暂停播放器
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.i("", "onResume isZbkStop= " + stoppedInBackground + " isStopWhenGetFirst= " + stopWhenGetFirst + "  stopWhenIsPlaying= " + stopWhenPlaying);
        // Three outcomes: a first frame that came while stopped shows the cover and re-pulls the
        // stream, playback that was running resumes, and otherwise the page stays paused.
        if (stoppedInBackground) {
            stoppedInBackground = false;
            if (stopWhenGetFirst) {
                stopWhenGetFirst = false;
                stopWhenPlaying = false;
                // 显示封面图
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_img_radius));
                player.rePullStream();
            } else if (stopWhenPlaying) {
                stopWhenPlaying = false;
                resumePlayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器资源
        releasePlayer();
    }

    @Override
    public boolean setPageOrientation() {
        return false;
    }

    private void setupWindowInsets() {
        View contentView = findViewById(android.R.id.content);
        // Pads the content by the system bar insets so the controls stay clear of the bars, and
        // passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);

            return windowInsets;
        });
    }

    /**
     * Every value travels as a string extra. zbkPlayUrlStr must be a JSON array of addresses, and
     * numbers that fail to parse leave 0 in the activity.
     */
    public static Intent createIntent(Context context, String zbkPlayUrlStr, String title, String lesson_id, String course_id, String file_type) {
        Intent intent = new Intent(context, ZbkPlayVideoActivity.class);
        intent.putExtra("appFileUrl", zbkPlayUrlStr);
        intent.putExtra("title", title);
        intent.putExtra("lessonId", lesson_id);
        intent.putExtra("courseId", course_id);
        intent.putExtra("fileType", file_type);
        return intent;
    }

}
