/*
 * Gates the speaking-record step on microphone permission. onRecordClicked requests the mic
 * permission. On success it tells the controller to start recording. On failure it asks the
 * permission-check service whether the permission is always denied: if so, it shows a dialog
 * pointing to settings; otherwise it takes the denial path. The dialog reports its buttons back
 * through onClick, which either opens mic settings and marks a pending permission on the
 * controller, or takes the denial path that logs, toasts, cancels playback and records a refusal
 * statistic.
 */
package app.live.speakrecord;

import android.Manifest;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.dialogs.MDialog;
import com.dradenor.router.ServiceFactory;
import constants.ButtonType;
import live.lesson.relay.SelviFenRelay;
import logging.Logger2;
import interact.permission.MicPermissionHelper;
import zenvino.ZenviNoHelper;
import live.test.voice.VoiceTestPresenter;

/**
 * 跟读前检查录音权限, 未开启时弹窗提示用户
 */
public class RecordPermissionHelper implements MDialog.ButtonCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Controller given to the constructor; supplies playState and playbackTime for the lesson logs
     * and receives startRecord2, cancelPlay and setPendingPermission.
     */
    private ZenviNoHelper liveController;
    /**
     * Taken once from the controller's getParams at construction; its mActivity hosts the dialog
     * and the mic requests, and it is passed to every log and statistic call.
     */
    private VoiceTestPresenter exercise;
    /**
     * Built lazily on the first showPermissionDialog and reused afterwards, so repeated denials
     * show the same instance.
     */
    private MDialog dialog;

    public RecordPermissionHelper(@NonNull ZenviNoHelper zenviNoHelper) {
        this.liveController = zenviNoHelper;
        this.exercise = zenviNoHelper.getParams();
    }

    /**
     * False before the first build, because dialog is still null.
     */
    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 显示未开启录音权限弹窗
     */
    private void showPermissionDialog() {
        if (dialog == null) {
            // One neutral button plus a right icon, both routed to onClick through this callback;
            // the dialog is built non-cancelable, so the user must tap one of them.
            dialog = new MDialog.Builder(exercise.mActivity)
                    .title("无法跟读")
                    .content("麦克风/录音权限未开，打开后就可以跟读")
                    .neutralText("好哒")
                    .callback(this)
                    .cancelable(false)
                    .showRightIcon().build();

            // getWindow may return null, so the window type is set to an application panel only
            // when a window exists.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            }
        }

        // Avoids calling show again on a dialog already on screen when the record button is tapped
        // repeatedly.
        if (!isDialogShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared exit path for a refused permission. fromDialog is true only when the dialog's right
     * icon was tapped, and it changes only the final log text.
     */
    private void handlePermissionDenied(boolean fromDialog) {
        // Falls back to 0 and 0L without a controller so the lesson log still gets values.
        int playState = liveController != null ? liveController.playState : 0;
        long playbackTime = liveController != null ? liveController.playbackTime : 0L;
        SelviFenRelay.forwardLessonLog(exercise, playState, playbackTime, "没有开启录音权限，题目即将退出");
        ToastUtil.showToastText("录音权限获取失败，题目即将退出！");
        liveController.cancelPlay();
        SpeakingStats.logRefused(exercise);
        Logger2.log("rep 录音权限，点击拒绝....来自弹窗：" + fromDialog);
    }

    /**
     * 点击跟读: 系统检查权限, 有权限->开始跟读; 无权限->进一步判断((永久)拒绝->弹窗提示, 否则->退出题目)
     */
    public void onRecordClicked() {
        //上报数据
        StatisticsBase.onNlogStatEvent("LIVE_COURSE_SPEAK_RECORD_CLICKED", "lesson_id", "" + (exercise != null ? exercise.mLessonId : ""));
        // The request needs both the exercise and its activity. Without them only a flag log is
        // sent and nothing else happens.
        if (exercise != null && exercise.mActivity != null) {
            MicPermissionHelper.requestMicPermission(exercise.mActivity, new MicPermissionHelper.PermissionCallback() {
                @Override
                public void onSuccess() {
                    int playState = liveController != null ? liveController.playState : 0;
                    long playbackTime = liveController != null ? liveController.playbackTime : 0L;
                    SelviFenRelay.forwardLessonLog(exercise, playState, playbackTime, "检测到有录音权限，开始去显示倒计时");
                    Logger2.log("RecordPermissionHelper rep  检查有权限,开始跟读...startRecord()");
                    // Recording starts only here, after permission is confirmed.
                    liveController.startRecord2();
                }

                @Override
                public void onFail() {
                    int playState = 0;
                    long playbackTime = 0L;
                    if (liveController != null) {
                        playState = liveController.playState;
                        playbackTime = liveController.playbackTime;
                    }

                    Logger2.log("RecordPermissionHelper rep  系统检查权限失败, 进一步判断...");

                    // If the service lookup returns null, the failure ends here with no dialog,
                    // toast or exit.
                    IPermissionCheckService permissionCheckService = ServiceFactory.getService(IPermissionCheckService.class);
                    if (permissionCheckService != null) {
                        // Example: a permanently denied permission gives true and shows the
                        // settings dialog; any other refusal gives false and goes straight to
                        // handlePermissionDenied(false).
                        boolean isDenied = permissionCheckService.hasAlwaysDeniedPermission(Manifest.permission.RECORD_AUDIO);

                        if (isDenied) {
                            SelviFenRelay.forwardLessonLog(exercise, playState, playbackTime, "检测到未开启录音权限，弹框提示用户");
                            showPermissionDialog();
                        } else {
                            handlePermissionDenied(false);
                        }
                    }

                }
            });
        } else {
            int playState = liveController != null ? liveController.playState : 0;
            long playbackTime = liveController != null ? liveController.playbackTime : 0L;
            SelviFenRelay.forwardLessonFlag(exercise, playState, playbackTime, "跟读展示的时候出现错误（repeatInfo=null||mActivity=null）", true);
        }
    }

    /**
     * Handles the permission dialog's buttons; any other button type is ignored.
     */
    @Override
    public void onClick(@NonNull MDialog dialog, @NonNull ButtonType buttonType) {
        int playState = 0;
        long playbackTime = 0L;
        if (liveController != null) {
            playState = liveController.playState;
            playbackTime = liveController.playbackTime;
        }
        switch (buttonType) {
            case NEUTRAL:
                //点击设置
                SelviFenRelay.forwardLessonLog(exercise, playState, playbackTime, "用户点击“好哒”去设置页面开启录音权限");
                LiveBaseActivity activity = this.exercise.mActivity;
                // Copied into finals so the anonymous callback can read them; the settings result
                // can arrive later and is logged with the values from the moment of the click.
                final int capturedPlayState = playState;
                final long capturedPlaybackTime = playbackTime;
                // With no activity the settings page is not opened and the click has no further
                // effect.
                if (activity != null) {
                    MicPermissionHelper.openMicSettings(activity, new MicPermissionHelper.PermissionCallback() {
                        @Override
                        public void onSuccess() {
                            SelviFenRelay.forwardLessonLog(exercise, capturedPlayState, capturedPlaybackTime, "成功开启了录音权限");
                            // Grant from settings only marks a pending permission on the
                            // controller; recording is not started from here.
                            liveController.setPendingPermission(true);
                        }

                        @Override
                        public void onFail() {
                            SelviFenRelay.forwardLessonLog(exercise, capturedPlayState, capturedPlaybackTime, "仍然没有开启录音权限");

                            handlePermissionDenied(false);
                        }
                    });
                }
                break;
            case RIGHTICON:
                //点击拒绝
                SelviFenRelay.forwardLessonLog(exercise, playState, playbackTime, "用户点击了“拒绝”开启录音权限按钮");

                // Passes true so the log records that the refusal came from the dialog.
                handlePermissionDenied(true);
                break;
            default:
                break;
        }
    }
}
