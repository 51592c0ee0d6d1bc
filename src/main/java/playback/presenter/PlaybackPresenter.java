/*
 * Drives playback of a recorded lesson video. The constructor picks a start position, then
 * registers a listener on the view's player wrapper that sends status, progress, screenshot and
 * error events back into this presenter. Play and pause go through tryStartPlayback/startPlayer
 * and pausePlayback. These open and close a watch-time span in startTimeMillis, which
 * recordWatchTime saves and reports, and they start or stop RegularRecordUtils to match. The
 * lifecycle calls onPause, onResume and onDestroy save progress, restore the playing state and
 * release the player. Screenshot requests set actionState before capturing, so the later
 * onScreenshot callback knows whether to save the image or show a label.
 */
package playback.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.helper.LiveHelper;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.CacheFinishedVideoStatisticHelper;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;
import com.syronix.airclass.live.playback.util.PlaybackLog;
import com.syronix.airclass.live.playback.util.PlaybackRecordCache;

import app.live.ActionGate;
import app.live.label.SelviFenLabelHelper;
import app.progress.ProgressMonitorRouter;
import app.stat.StatKeys;
import callback.LivePlayerWrapper;
import callback.PlayerListener;
import logreport.LogReportUtils;
import logreport.RegularRecordUtils;
import view.PlaybackView;
import ping.ConfigHelper;
import playback.data.PlaybackArgs;
import tracker.EventTracker;
import com.syronix.airclass.live.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlaybackPresenter extends AssetPathResolver {
    /**
     * Seek target held while the video is completed; startPlayer passes it to startPlayback on
     * restart and then resets it to 0.
     */
    private int pendingSeekPosition;
    // 移动网络提示时间
    private long lastNetworkTipTime = 0;
    /**
     * Wall-clock seconds at the most recent onResume.
     */
    private int lastTickSeconds;
    private PlaybackArgs playbackParams;
    private PlaybackView playerView;
    private LivePlayerWrapper videoPlayer;
    // 播放状态
    private boolean isCompleted = false;
    /**
     * Whether a STATUS_START or an onResume should start playing; onPause stores whether the video
     * was playing, and seekTo sets it true.
     */
    private boolean resumeOnPlay = true;
    /**
     * Keeps the 98% viewing-status record in onProgress to one per presenter.
     */
    private boolean hasRecordedViewing = false;
    private boolean isPaused = false;
    private float playbackSpeed = 1.0f;
    /**
     * Start position in seconds handed to startLive by loadVideo.
     */
    private int currentPosition;
    private String sourceTag = "";

    /**
     * Used only to format span start and end times in log messages.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    /**
     * Main-looper handler for the delayed start and toast; onDestroy removes its pending
     * callbacks.
     */
    private Handler handler;
    private SelviFenLabelHelper screenshotHelper;
    /**
     * Set by takeScreenshot or requestScreenshot before captureScreen and read when the
     * asynchronous onScreenshot arrives.
     */
    private int actionState;
    // 截图回调的用途：1 保存截图，2 生成课堂标记
    private static final int STATE_SCREENSHOT = 1;
    private static final int STATE_LABEL = 2;

    public PlaybackPresenter(LiveBaseActivity activity, PlaybackArgs params, PlaybackView view) {
        super(activity);
        playerView = view;

        playbackParams = params;
        // A positive position in the arguments wins; otherwise the saved progress is used. onPause
        // stores positions multiplied by 1000, so dividing here restores seconds, e.g. a stored
        // 125000 gives 125.
        if (params.curPos > 0) {
            currentPosition = params.curPos;
        } else {
            currentPosition = (int) (PlayProgressManager.getPlayCurPos(params.lessonId, params.playbackInfo.liveRoomId, params.playType) / 1000);
        }
        PlaybackLog.log("获取播放进度：curTime = " + currentPosition);

        handler = new Handler(Looper.getMainLooper());
        // The label helper hides the control panel through this callback while it works.
        screenshotHelper = new SelviFenLabelHelper(new SelviFenLabelHelper.LabelController() {
            @Override
            public void hideController() {
                PlaybackPresenter.this.hidePlayerControls();
            }
        });
        // The first callback reports a label click; the second reports a sign-type change with the
        // string it receives.
        screenshotHelper.setCallbacks(new ResultCallback() {
            @Override
            public void callback(Object data) {
                PlaybackLog.report(StatKeys.LABEL_CLICK, PlaybackPresenter.this.playbackParams);
            }
        }, new ResultCallback() {
            @Override
            public void callback(Object data) {
                reportSignType((String) data);
            }

            public void reportSignType(String type) {
                PlaybackLog.report(StatKeys.SIGN_TYPE_CHANGE, PlaybackPresenter.this.playbackParams, "signType", type);
            }
        });

        videoPlayer = playerView.getPlayerWrapper();
        videoPlayer.setListener(new PlayerListener() {
            @Override
            public void onStatusChanged(LivePlayerWrapper.PlayerStatus status) {
                // On completion the end is reported to ProgressMonitorRouter with the duration as
                // both positions; an exception there is only printed, so handlePlayStatus still
                // runs.
                if (status == LivePlayerWrapper.PlayerStatus.STATUS_COMPLETE) {
                    try {
                        ProgressMonitorRouter.getInstance().onJumpUntracked(videoPlayer.getDuration(), videoPlayer.getDuration(), "\u64ad\u653e\u7ed3\u675f");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handlePlayStatus(status);
            }

            @Override
            public void onProgress(int current, int total) {
                // Multiplying before dividing keeps integer percent precision, e.g. 4900 of 5000
                // gives 98, which triggers the one-time viewing record.
                int progress = (current * 100) / total;
                if (progress >= 98 && !PlaybackLog.isSkipStat(PlaybackPresenter.this.playbackParams) && !PlaybackPresenter.this.hasRecordedViewing) {
                    CacheFinishedVideoStatisticHelper statHelper = new CacheFinishedVideoStatisticHelper();
                    statHelper.recordViewingStatus(PlaybackPresenter.this.playbackParams.lessonId, progress, PlaybackPresenter.this.playbackParams.isOnline, PlaybackPresenter.this.playbackParams.from, PlaybackPresenter.this.playbackParams.playbackInfo.liveRoomId);
                    PlaybackPresenter.this.hasRecordedViewing = true;
                }
                PlaybackPresenter.this.playerView.onProgressUpdate(current, total);
            }

            @Override
            public void onScreenshot(Bitmap bitmap) {
                // In label mode the bitmap is shown as a label over the content view for 4000 ms
                // at the current position; any other state, including the initial 0, saves it as a
                // screenshot.
                if (actionState == STATE_LABEL) {
                    PlaybackLog.report(StatKeys.SCREENSHOT_LABEL, PlaybackPresenter.this.playbackParams);
                    PlaybackPresenter.this.screenshotHelper.showLabel(bitmap, PlaybackPresenter.this.getActivity(), PlaybackPresenter.this.playerView.getContentView(), 4000L, PlaybackPresenter.this.videoPlayer.getCurrentPosition(), PlaybackPresenter.this.playbackParams.lessonId, SelviFenLabelHelper.replaySourceType);
                    return;
                }
                LiveHelper.saveScreenshot(PlaybackPresenter.this.getActivity(), bitmap, true);
            }

            @Override
            public void onError(String message) {
                // Pausing here also closes the open watch-time span before the error state is
                // shown.
                PlaybackLog.log("onPlayError:" + message);
                ToastUtil.showToastText(message);
                PlaybackPresenter.this.hidePlayerControls();
                PlaybackPresenter.this.pausePlayback();
                PlaybackPresenter.this.getPlaybackActivity().showErrorState();
            }
        });
    }

    /**
     * Applies a player status to presenter state and view; statuses other than start, loading and
     * complete are ignored.
     */
    private void handlePlayStatus(LivePlayerWrapper.PlayerStatus status) {
        switch (status) {
            case STATUS_START:
                PlaybackLog.log("开始播放：STATUS_START");
                // If the activity is gone or finishing, a start status changes nothing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isCompleted = false;
                    // False means the page was left while paused, so the freshly started stream is
                    // paused again at once.
                    if (resumeOnPlay) {
                        tryStartPlayback();
                    } else {
                        pausePlayback();
                    }
                    // The chosen speed is reapplied on every start, so a reloaded stream keeps it.
                    videoPlayer.setSpeed(playbackSpeed);
                    getPlaybackActivity().hidePlayStatus();
                    int duration2 = videoPlayer.getDuration();
                    // 显示进度条总时间
                    playerView.setDuration(duration2);
                    break;
                }
                break;
            case STATUS_LOADING:
                PlaybackLog.log("播放加载：STATUS_LOADING");
                playerView.showLoading();
                break;
            case STATUS_COMPLETE:
                PlaybackLog.log("播放结束：STATUS_COMPLETE");
                // Completion records 100% viewed unless statistics are skipped, and resets saved
                // progress so the next open begins at the start.
                if (!PlaybackLog.isSkipStat(playbackParams)) {
                    CacheFinishedVideoStatisticHelper statHelper = new CacheFinishedVideoStatisticHelper();
                    statHelper.recordViewingStatus(playbackParams.lessonId, 100, playbackParams.isOnline, playbackParams.from, playbackParams.playbackInfo.liveRoomId);
                }
                PlayProgressManager.resetPlayProgress(playbackParams.lessonId, playbackParams.playbackInfo.liveRoomId, playbackParams.playType);
                // Set before pausing so the next startPlayer reloads the video with startPlayback
                // instead of resuming.
                isCompleted = true;
                pausePlayback();
                playerView.showComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Events are tracked only for record-type arguments.
     */
    private void reportEvent(String eventId) {
        if (playbackParams != null && playbackParams.isRecordType()) {
            EventTracker.track(eventId);
        }
    }

    /**
     * Start of the open watch-time span in approximate server milliseconds; 0 means no span is
     * open.
     */
    private long startTimeMillis;
    /**
     * End of the last closed span, which callers pass to RegularRecordUtils.stopRecord right after
     * recordWatchTime.
     */
    long endTimeMillis;

    private void markPlayStart() {
        // An open span is left alone, so repeated starts do not move its beginning.
        if (startTimeMillis <= 0) {
            startTimeMillis = DateUtils.getApproximateServerTimeMillis();
            PlaybackLog.log("播放时间记录开始：" + timeFormat.format(new Date(startTimeMillis)));
        }
    }

    /**
     * Closes the span, saving and reporting it only when it is open and has positive length, then
     * always clears startTimeMillis.
     */
    private void recordWatchTime(long lessonId, String source, int progressSeconds) {
        endTimeMillis = DateUtils.getApproximateServerTimeMillis();
        // Example: start 1000000 and end 1065000 save the span as 1000 to 1065 seconds and log a
        // watchTime of 65.
        if (startTimeMillis > 0 && endTimeMillis > startTimeMillis) {
            PlaybackRecordCache.saveRecord(lessonId, playbackParams.playbackInfo.liveRoomId, startTimeMillis / 1000, endTimeMillis / 1000);
            PlaybackLog.log("上传：watchTime = " + ((endTimeMillis - startTimeMillis) / 1000) + ", liveRoomId = " + playbackParams.playbackInfo.liveRoomId);
            if (!PlaybackLog.isSkipStat(playbackParams)) {
                long watchTimeSeconds = (endTimeMillis - startTimeMillis) / 1000;
                // A span under one second, such as 800 ms, truncates to 0 and is not sent here,
                // though the record above is still saved.
                if (watchTimeSeconds > 0 && !TextUtils.isEmpty(playbackParams.playbackInfo.liveRoomId)) {
                    LogReportUtils.sendLogCat("playback", "inclass", "lessonId", lessonId + "", "from", source, "bt", startTimeMillis + "", "et", endTimeMillis + "", "speed", playbackSpeed + "", "liveRoomId", playbackParams.playbackInfo.liveRoomId);
                }
            }
            PlaybackLog.log("播放时间记录结束: startTime = " + timeFormat.format(new Date(startTimeMillis)) + ", endTime = " + timeFormat.format(new Date(endTimeMillis)));
            PlaybackLog.report(StatKeys.PLAY_TIME_RECORD, playbackParams, "startTime", (startTimeMillis / 1000) + "", "pauseTime", (endTimeMillis / 1000) + "", "videoTime", progressSeconds + "");
        }
        startTimeMillis = 0;
    }

    /**
     * After completion the video is reloaded from pendingSeekPosition; otherwise the paused stream
     * just resumes.
     */
    private void startPlayer() {
        if (isCompleted) {
            videoPlayer.startPlayback(playbackParams.playbackInfo.videoUrl, pendingSeekPosition);
            pendingSeekPosition = 0;
        } else {
            videoPlayer.play();
        }
        markPlayStart();
        // markPlayStart must run first so this record starts with the span's start time and the
        // current speed.
        RegularRecordUtils.INSTANCE.startRecord(playbackParams.lessonId, playbackParams.liveRoomId, startTimeMillis, playbackSpeed);
        playerView.showPlayingState();
    }

    /**
     * Opens the stream at currentPosition with the lesson id as text and the configured user
     * agent.
     */
    public void loadVideo() {
        videoPlayer.startLive(playbackParams.playbackInfo.videoUrl, currentPosition, playbackParams.lessonId + "", playbackParams.isOnline, ConfigHelper.getUserAgent());
    }

    public void onIdle() {
    }

    /**
     * The seek runs through ActionGate.execute rather than directly.
     */
    public void seekTo(final int seekPosition) {
        ActionGate.execute(new ResultCallback() {
            @Override
            public void callback(Object data) {
                // A completed video cannot seek in place, so the target is kept for startPlayer's
                // reload.
                if (PlaybackPresenter.this.isCompleted) {
                    PlaybackPresenter.this.pendingSeekPosition = seekPosition;
                    PlaybackPresenter.this.tryStartPlayback();
                } else {
                    // A paused video is started before seeking.
                    if (!PlaybackPresenter.this.videoPlayer.isPlaying()) {
                        PlaybackPresenter.this.tryStartPlayback();
                    }
                    PlaybackPresenter.this.videoPlayer.seekTo(seekPosition);
                }
                // Later start statuses and resumes continue playing after any seek.
                PlaybackPresenter.this.resumeOnPlay = true;
            }
        });
    }

    /**
     * actionState is set to label mode even when no label can be taken.
     */
    public void takeScreenshot() {
        actionState = STATE_LABEL;
        // A frame is captured only while playing; when paused a toast is shown, and when no label
        // can be taken nothing happens.
        if (screenshotHelper.canTakeLabel()) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.captureScreen();
                screenshotHelper.takeLabelWithSource(playbackParams.lessonId, playerView.getContentView(), SelviFenLabelHelper.replaySourceType, playbackParams.from);
                return;
            }
            ToastUtil.showStringToast(2131821257);
        }
    }

    public float getCurrentProgress() {
        return (float) videoPlayer.getDuration();
    }

    public void onPause() {
        isPaused = true;
        // The playing state is remembered so onResume and STATUS_START restore it.
        if (videoPlayer.isPlaying()) {
            resumeOnPlay = true;
            pausePlayback();
        } else {
            resumeOnPlay = false;
        }
        // This local shadows the currentPosition field.
        int duration = videoPlayer.getDuration();
        int currentPosition = videoPlayer.getCurrentPosition();
        // Progress is stored only strictly inside the video, e.g. 300 of 1200 records 25% and
        // saves 300000 of 1200000.
        if (duration > 0 && currentPosition > 0 && currentPosition < duration) {
            if (!PlaybackLog.isSkipStat(playbackParams)) {
                int progress = (currentPosition * 100) / duration;
                CacheFinishedVideoStatisticHelper statisticsHelper = new CacheFinishedVideoStatisticHelper();
                statisticsHelper.recordViewingStatus(playbackParams.lessonId, progress, playbackParams.isOnline, playbackParams.from, playbackParams.playbackInfo.liveRoomId);
            }
            PlaybackInfo playbackInfo = playbackParams.playbackInfo;
            PlayProgressManager.savePlayProgress(playbackInfo.fileName, currentPosition * 1000, duration * 1000, playbackParams.lessonId, playbackInfo.liveRoomId, playbackParams.playType);
        }
        // When pausePlayback ran above, its span is already closed, so this call saves nothing new
        // but still refreshes endTimeMillis for stopRecord.
        recordWatchTime(playbackParams.lessonId, playbackParams.from, currentPosition);
        RegularRecordUtils.INSTANCE.stopRecord(endTimeMillis);
    }

    public void hidePlayerControls() {
        playerView.setPanelVisible(false);
    }

    /**
     * Pausing closes the watch-time span at the current position and stops the regular record.
     */
    public void pausePlayback() {
        videoPlayer.pause();
        playerView.showPausedState();
        recordWatchTime(playbackParams.lessonId, playbackParams.from, videoPlayer.getCurrentPosition());
        RegularRecordUtils.INSTANCE.stopRecord(endTimeMillis);
    }

    public void checkMobileNetwork() {
        // Warns at most once every 300000 ms, and only for online playback on a connected
        // non-Wi-Fi network.
        if (System.currentTimeMillis() - lastNetworkTipTime >= 300000 && getActivity() != null && playbackParams.isOnline && NetUtils.isNetworkConnected() && !NetUtils.isWifiConnected()) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rechecking inside the delayed run means two calls within the 200 ms
                        // delay show one toast, because the first run updates lastNetworkTipTime.
                        if (System.currentTimeMillis() - PlaybackPresenter.this.lastNetworkTipTime >= 300000) {
                            ToastUtil.showLongStringToast(2131821191);
                            PlaybackPresenter.this.lastNetworkTipTime = System.currentTimeMillis();
                        }
                    }
                }, 200);
            } else {
                // Without a handler the toast shows at once and the last-tip time is not updated.
                ToastUtil.showLongStringToast(2131821191);
            }
        }
    }

    public void onResume() {
        // The mobile-network check runs before any restart.
        isPaused = false;
        checkMobileNetwork();
        if (resumeOnPlay) {
            tryStartPlayback();
        }
        lastTickSeconds = (int) (System.currentTimeMillis() / 1000);
    }

    public void requestScreenshot() {
        // The click is logged with the lesson id before capture.
        StatisticsBase.onNlogStatEvent("LIVE_PLAYBACK_SHOT_CLICKED", new String[]{"lesson_id", playbackParams.lessonId + ""});
        actionState = STATE_SCREENSHOT;
        if (videoPlayer != null) {
            videoPlayer.captureScreen();
        }
    }

    public void setPlaySpeed(Float speed) {
        // Closes the current watch-time span before the speed field changes, so the closed span is
        // logged with the old speed. While playing, it then opens a new span and restarts the
        // regular record at the new speed.
        recordWatchTime(playbackParams.lessonId, playbackParams.from, videoPlayer.getCurrentPosition());
        boolean playing = videoPlayer.isPlaying();
        if (playing) {
            markPlayStart();
        }
        playbackSpeed = speed;
        videoPlayer.setSpeed(playbackSpeed);
        // Stops the record with the end time of the span just closed; a new record is started only
        // while playing.
        RegularRecordUtils.INSTANCE.stopRecord(endTimeMillis);
        if (playing) {
            RegularRecordUtils.INSTANCE.startRecord(playbackParams.lessonId, playbackParams.liveRoomId, startTimeMillis, playbackSpeed);
        }
    }

    /**
     * Does nothing once onDestroy has released the player.
     */
    public void setMute2(boolean mute) {
        if (videoPlayer != null) {
            videoPlayer.getStreamPlayer().setMute(mute);
        }
    }

    public void onDestroy() {
        // Pending callbacks are removed first so a delayed startPlayer or toast cannot run after
        // release; cached watch records are then uploaded unless statistics are skipped.
        handler.removeCallbacksAndMessages(null);
        if (!PlaybackLog.isSkipStat(playbackParams)) {
            PlaybackRecordCache.upload(playbackParams.from);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            // The fields are nulled so the null checks in setMute2 and requestScreenshot skip a
            // released player.
            videoPlayer = null;
        }
        if (screenshotHelper != null) {
            screenshotHelper.release();
            screenshotHelper = null;
        }
    }

    /**
     * Offline playback starts at once; online playback starts at once on Wi-Fi or when mobile data
     * is allowed, after 200 ms on other mobile connections, and shows a toast when disconnected.
     */
    public void tryStartPlayback() {
        if (getActivity() != null) {
            if (!playbackParams.isOnline) {
                startPlayer();
                return;
            }
            if (NetUtils.isNetworkConnected()) {
                if (NetUtils.isWifiConnected()) {
                    startPlayer();
                    return;
                } else if (playbackParams.allow4G) {
                    startPlayer();
                    return;
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlaybackPresenter.this.startPlayer();
                        }
                    }, 200);
                    return;
                }
            }
            ToastUtil.showStringToast(2131821460);
        }
    }

    /**
     * Reports the pause or play event for record-type lessons, then toggles.
     */
    public void togglePlayback() {
        if (videoPlayer.isPlaying()) {
            reportEvent("KZ_N4_14_2");
            pausePlayback();
        } else {
            reportEvent("KZ_N4_15_2");
            tryStartPlayback();
        }
    }

    /**
     * Returns the clamped target as thousandths of the duration, e.g. position 30 plus offset 5 of
     * duration 70 gives 35 * 1000 / 70 = 500; a duration of 0 or less returns 0.
     */
    public int getSeekProgress(int offset) {
        int duration = videoPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }
        if (playbackParams.playMode == 1) {
            int target = videoPlayer.clampPosition(videoPlayer.getCurrentPosition() + offset);
            return (target * 1000) / duration;
        } else {
            int target2 = videoPlayer.clampPosition(videoPlayer.getCurrentPosition() + offset);
            return (target2 * 1000) / duration;
        }
    }

    public PlaybackBaseActivity getPlaybackActivity() {
        // The cast requires the hosting activity to be a PlaybackBaseActivity.
        return (PlaybackBaseActivity) getActivity();
    }

    /** The page's view, under which the question pop-ups sit. */
    public View getRootView() {
        return playerView.getContentView();
    }

    /** Takes the question shown in the page's pop-up area off the screen. */
    public void hideQuestion() {
        // Does nothing when the pop-up container is absent from the view.
        ViewGroup popup = getRootView().findViewById(R.id.playback_popup_content);
        if (popup != null) {
            popup.removeAllViews();
        }
    }
}
