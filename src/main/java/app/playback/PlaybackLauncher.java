/*
 * Decides whether a lesson playback may start, then opens the player through the teaching UI
 * service. start checks login first. When the flag is true it checks the network and asks for
 * confirmation on a non-Wi-Fi connection; when it is false it checks the cached video's expiry.
 * checkPlaybackStatus runs a request-control check and then fetchVideoMap, or reads the saved
 * status when there is no network. The launch paths end in launchPlayer or finishIfScheme, sharing
 * one loading-dialog field and a static mobile-data confirmation.
 */
package app.playback;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Playback_videomap;
import com.baidu.homework.common.net.model.v1.Reqctrl;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.common.utils.NetUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.baidu.homework.livecommon.videocache.PlaybackSchemeActivity;
import com.baidu.homework.router.service.TeachingUIService;
import com.syronix.common.logger.LogcatHelper;
import com.syronix.dialogs.MDialog;
import com.syronix.dialogs.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

import logreport.LogReportUtils;
import ping.ConfigHelper;
import constants.ButtonType;
import app.config2.FixUidConfig;
import app.config2.LiveCommonHelper;
import router.ServiceRouter;

/**
 * description: 直播课回放播放启动管理
 */
public class PlaybackLauncher {

    /**
     * Set by the caller; PlaybackSchemeHandler passes whether all parts of the lesson are cached.
     * True requires a network connection and a Wi-Fi check, while false runs the cached-video
     * expiry check.
     */
    private boolean isOnline;
    private Activity activity;
    private LessonPlaybackInfo lessonInfo;
    private String fromSource;
    private WaitingDialog loadingDialog;

    /**
     * Static, so once the mobile-data dialog is confirmed the value stays true for later launchers
     * in the process. It is only forwarded to the player and does not skip the dialog in start.
     */
    private static boolean isMobileConfirmed = false;

    public PlaybackLauncher(Activity activity, boolean isOnline, LessonPlaybackInfo lessoninfo, String from) {
        this.activity = activity;
        this.isOnline = isOnline;
        this.lessonInfo = lessoninfo;
        // Checks the field just assigned: a null argument is replaced by a placeholder whose
        // lessonId is "0" and courseId is 0.
        if (lessonInfo == null) {
            lessonInfo = new LessonPlaybackInfo(0, 0);
        }
        fromSource = from;
    }

    public void start() {
        if (!LiveCommonHelper.getInstance().isLogin()) {
            ToastUtil.showToastText("未登录，请登录后重试");
            finishIfScheme();
            return;
        }

        if (isOnline && !NetUtils.isNetworkConnected()) {
            DialogUtil.showToast("咦，没有网络了，检查网络后再来试试吧");
            finishIfScheme();
            return;
        }

        if (!isOnline) {
            // Looks up the cached task by lessonId and updates its stored record through
            // markExpired before testing. Playback is blocked only when the static blockExpired
            // flag is also set.
            VideoInfo videoInfo = GuardVideoInfoDispatcher.getInstance().getTask(lessonInfo.lessonId);
            PlaybackSchemeHandler.markExpired(videoInfo);
            if (PlaybackSchemeHandler.isExpired(videoInfo) && lessonInfo.blockExpired) {
                ToastUtil.showToastText("回放已过期");
                finishIfScheme();
                return;
            }
        }

        if (isOnline) {
            if (NetUtils.isWifiConnected()) {
                checkPlaybackStatus();
            } else {
                showMobileDataDialog();
            }
        } else {
            // 拉接口check状态
            checkPlaybackStatus();
        }
    }

    private void checkPlaybackStatus() {
        // Taken before any request, so the logged response time covers the request-control call as
        // well as the video map call.
        long requestStart = DateUtils.getApproximateServerTimeMillis();

        // With a connection, the loading dialog stays up until the reqctrl callback or
        // fetchVideoMap finishes. Without one, the player launches directly with no videomap list,
        // using the saved status and toast for this lesson and playType.
        if (NetUtils.isNetworkConnected()) {
            showLoading();
            ConfigHelper.checkReqCtrl(activity, String.valueOf(lessonInfo.courseId), lessonInfo.lessonId, new ConfigHelper.RequestCallback() {
                @Override
                public void onSuccess() {
                    fetchVideoMap(requestStart);
                }

                @Override
                public void onError(NetError error) {
                    // The dialog is closed here because fetchVideoMap is never reached on this
                    // path.
                    DialogUtil.showToast("网络错误，请检查网络或稍后重试");
                    LogReportUtils.logApiResponse(Reqctrl.LiveInput.buildInput(String.valueOf(lessonInfo.courseId), lessonInfo.lessonId).toString(), error, requestStart);
                    dismissLoading();
                    finishIfScheme();
                }
            });
        } else {
            // 离线播放策略
            launchPlayer(null, PlayProgressManager.getPlaybackStatus(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), PlayProgressManager.getPlaybackToast(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), requestStart);
        }
    }

    /**
     * A true notCanWatch only shows the toast; otherwise the player opens. The list is cast to
     * ArrayList, so it must be an ArrayList or null, and both lessonKey and lessonId must parse as
     * an int.
     */
    private void launchPlayer(List<Videomap> videomapInfoList, boolean notCanWatch, String notCanWatchToast, long requestStart) {
        if (notCanWatch) {
            ToastUtil.showToastText(notCanWatchToast);
        } else {
            ServiceRouter.getInstance().getService(TeachingUIService.class).startPlaybackActivity(
                activity,
                Integer.parseInt(lessonInfo.lessonKey),
                lessonInfo.courseId,
                Integer.parseInt(lessonInfo.lessonId),
                isMobileConfirmed,
                isOnline,
                (ArrayList<Videomap>) videomapInfoList,
                fromSource,
                lessonInfo.smallMath,
                lessonInfo.seekTime,
                requestStart,
                lessonInfo.liveRoomId,
                lessonInfo.isMvp,
                lessonInfo.playType,
                lessonInfo.liveStage);
        }
        finishIfScheme();
    }

    private void finishIfScheme() {
        // Only the scheme entry activity is closed, on refusal and on launch alike; any other host
        // activity stays open.
        if (activity instanceof PlaybackSchemeActivity) {
            activity.finish();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoading() {
        loadingDialog = WaitingDialog.showDialog(activity, "加载中...");
    }

    private void showMobileDataDialog() {
        new MDialog.Builder(activity)
                .title("移动付费网络使用提示")
                .content("你正在使用移动网络播放，是否继续播放？")
                .negativeText("取消播放")
                .positiveText("继续播放")
                .onNegative(new MDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MDialog mDialog, @NonNull ButtonType buttonType) {
                        finishIfScheme();
                    }
                })
                .onPositive(new MDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MDialog mDialog, @NonNull ButtonType buttonType) {
                        // Set before checkPlaybackStatus so that launchPlayer forwards true to the
                        // player.
                        isMobileConfirmed = true;
                        checkPlaybackStatus();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finishIfScheme();
                    }
                })
                .show();
    }

    private int retryCount = 0;

    private void fetchVideoMap(long requestStart) {
        // Built once and used for both success and error logging, so the logged input matches what
        // was posted.
        Playback_videomap.Input input = Playback_videomap.Input.buildInput(lessonInfo.lessonId, String.valueOf(lessonInfo.courseId), fromSource, "", FixUidConfig.getFixUid());
        Net.post(activity, input, new Net.SuccessListener<Playback_videomap>() {
            @Override
            public void onResponse(Playback_videomap response) {
                LogReportUtils.logApiResponse(input.toString(), null, requestStart);
                // Only the first entry decides whether the lesson can be watched. An empty list
                // falls back to the last saved status.
                if (response.videomapInfo == null || response.videomapInfo.isEmpty()) {
                    launchPlayer(null, PlayProgressManager.getPlaybackStatus(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), PlayProgressManager.getPlaybackToast(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), requestStart);
                    dismissLoading();
                    return;
                }
                // Example: notCanWatch 1 with toast T saves status true with T, and T is shown
                // instead of opening the player; any other value opens it.
                int notCanWatchInt = response.videomapInfo.get(0).notCanWatch;
                String notCanWatchToast = response.videomapInfo.get(0).notCanWatchToast;
                // A failure while saving is only logged, so the launch below still happens with
                // the fresh status.
                try {
                    PlayProgressManager.savePlayStatus(Integer.parseInt(lessonInfo.lessonId), notCanWatchInt == 1, notCanWatchToast, lessonInfo.playType);
                } catch (Exception e) {
                    LogcatHelper.e(e);
                }
                launchPlayer(response.videomapInfo, notCanWatchInt == 1, notCanWatchToast, requestStart);
                dismissLoading();
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                LogReportUtils.logApiResponse(input.toString(), error, requestStart);
                // A failed request does not stop playback. As with an empty list, the stored
                // status for this lesson and playType decides.
                launchPlayer(null, PlayProgressManager.getPlaybackStatus(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), PlayProgressManager.getPlaybackToast(Integer.parseInt(lessonInfo.lessonId), lessonInfo.playType), requestStart);
                dismissLoading();
            }
        });
    }
}
