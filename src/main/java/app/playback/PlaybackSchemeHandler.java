/*
 * Opens a lesson playback, either from a ready LessonPlaybackInfo or by parsing a scheme URI's
 * query parameters into one. openPlayback pauses all downloads and then runs through ActionGate
 * before launching. launchPlayback asks PlaybackLoader whether every part is cached and hands that
 * flag to a PlaybackLauncher. The expiry helpers compare a cached video's expDate with approximate
 * server time, and markExpired writes the expired state back through GuardCacheRouter.
 * PlaybackLauncher.start uses both helpers when its flag is false.
 */
package app.playback;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.base.ResultCallback;
import com.baidu.homework.common.utils.DateUtils;
import com.baidu.homework.download.GuardCacheRouter;
import com.baidu.homework.livecommon.util.playback.VideoInfo;
import com.syronix.airclass.services.in.IPlaybackCacheServie;
import app.config2.FixUidConfig;
import app.config2.LiveCommonHelper;
import app.live.ActionGate;
import playback.PlaybackLoader;
import locator.ServiceLocator;

/**
 * description: 回放调用入口
 */
public class PlaybackSchemeHandler {

    /**
     * 解析scheme参数，拉起回放<br/>
     * 可选参数：<br />
     * from：进入回放来源 <br/>
     * seekToCurrentTime：开始回放进度 <br/>
     * smallmath <br />
     * liveRoomId：直播课id <br />
     * isMvp <br />
     */
    private static void parseSchemeAndLaunch(Activity activity, String scheme) {
        // An empty scheme launches nothing and shows no message.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        Uri uri = Uri.parse(scheme);
        String courseIdStr = null;
        String lessonIdStr = null;
        String from = null;
        // The outer catch swallows any failure, such as an overlong numeric id making parseLong
        // throw, and then nothing is launched.
        try {
            courseIdStr = uri.getQueryParameter("courseId");
            lessonIdStr = uri.getQueryParameter("lessonId");
            from = uri.getQueryParameter("from");
            String startTimeStr = uri.getQueryParameter("seekToCurrentTime");
            String liveRoomId = uri.getQueryParameter("liveRoomId");
            String isMvpStr = uri.getQueryParameter("isMvp");
            String smallMathStr = uri.getQueryParameter("smallmath");
            String playTypeStr = uri.getQueryParameter("playType");
            String liveStageStr = uri.getQueryParameter("liveStage");

            try {
                String fixuid = uri.getQueryParameter("fixuid");
                // Outside QA or debug builds, or when fixuid is absent, the fix uid is reset to 0
                // for this launch. A non-numeric value only prints the stack trace, and parsing
                // continues.
                if (LiveCommonHelper.isQaOrDebug() && !TextUtils.isEmpty(fixuid)) {
                    FixUidConfig.setFixUid(Long.parseLong(fixuid));
                } else {
                    FixUidConfig.setFixUid(0);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            long courseId = 0;
            long lessonId = 0;
            int smallMath = 0;
            int isMvp = 0;
            int playType = 0;
            int seekTime = 0;
            int liveStage = 0;
            // Each numeric value must be non-empty and digits only, otherwise it stays 0; "-3" or
            // "12a" therefore gives 0 rather than an error.
            if (!TextUtils.isEmpty(courseIdStr) && TextUtils.isDigitsOnly(courseIdStr)) {
                courseId = Long.parseLong(courseIdStr);
            }
            if (!TextUtils.isEmpty(lessonIdStr) && TextUtils.isDigitsOnly(lessonIdStr)) {
                lessonId = Long.parseLong(lessonIdStr);
            }
            if (!TextUtils.isEmpty(smallMathStr) && TextUtils.isDigitsOnly(smallMathStr)) {
                smallMath = Integer.parseInt(smallMathStr);
            }
            if (!TextUtils.isEmpty(isMvpStr) && TextUtils.isDigitsOnly(isMvpStr)) {
                isMvp = Integer.parseInt(isMvpStr);
            }
            if (!TextUtils.isEmpty(playTypeStr) && TextUtils.isDigitsOnly(playTypeStr)) {
                playType = Integer.parseInt(playTypeStr);
            }
            if (!TextUtils.isEmpty(liveStageStr) && TextUtils.isDigitsOnly(liveStageStr)) {
                liveStage = Integer.parseInt(liveStageStr);
            }
            // With playType 1 the seek time skips the digits check, so "-30" parses to -30. Other
            // play types keep only unsigned values, and any parse failure leaves 0.
            if (playType == 1) {
                try {
                    if (!TextUtils.isEmpty(startTimeStr)) {
                        seekTime = Integer.parseInt(startTimeStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (!TextUtils.isEmpty(startTimeStr) && TextUtils.isDigitsOnly(startTimeStr)) {
                        seekTime = Integer.parseInt(startTimeStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LessonPlaybackInfo lessonInfo = new LessonPlaybackInfo(lessonId, courseId);
            lessonInfo.seekTime = seekTime;
            lessonInfo.liveRoomId = liveRoomId;
            lessonInfo.isMvp = isMvp;
            lessonInfo.liveStage = liveStage;
            // Matches the substring anywhere in the scheme, so "smallmath=0" still gives 1;
            // without it only the value 1 counts.
            lessonInfo.smallMath = scheme.contains("smallmath") || smallMath == 1 ? 1 : 0;
            lessonInfo.playType = playType;
            launchPlayback(activity, lessonInfo, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动直播课回放
     */
    private static void launchPlayback(Activity activity, LessonPlaybackInfo lessonInfo, String from) {
        // The all-cached result becomes the launcher's isOnline flag, which chooses between the
        // network path and the cached-expiry path in PlaybackLauncher.start.
        boolean isOnline = PlaybackLoader.isAllPartsCached(lessonInfo.lessonKey);
        PlaybackLauncher launcher = new PlaybackLauncher(activity, isOnline, lessonInfo, from);
        launcher.start();
    }

    /**
     * 判断之后，拉起回放播放页面
     * 打开播放页前先暂停所有下载任务；scheme非空时按scheme解析
     */
    public static void openPlayback(Activity activity, LessonPlaybackInfo lessonInfo, String scheme, String from) {
        ServiceLocator.getInstance().getService(IPlaybackCacheServie.class).pauseAllDownload();
        ActionGate.execute(new ResultCallback() {
            @Override
            public void callback(Object data) {
                // A non-empty scheme takes priority, and the lessonInfo argument is then ignored.
                if (TextUtils.isEmpty(scheme)) {
                    launchPlayback(activity, lessonInfo, from);
                } else {
                    parseSchemeAndLaunch(activity, scheme);
                }
            }
        });
    }

    public static boolean isNotExpired(int expDateState, long expDate) {
        return expDateState == 1 || expDate < DateUtils.getApproximateServerTimeMillis();
    }

    public static void markExpired(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // Skips the update when this VideoInfo already has state 5, so repeated calls on the same
        // object write only once.
        if (isExpired(videoInfo) && videoInfo.state != 5) {
            videoInfo.state = 5;
            String[] fields = {"expDate", "expDateState"};
            // The field list names expDate and expDateState, and the row is matched by the video's
            // resourceId and the current user's uid.
            GuardCacheRouter.updateVideo(videoInfo.transferVideoInfoModel(), fields,
                    "videoId=? and userid = ?",
                    videoInfo.resourceId,
                    LiveCommonHelper.getInstance().getUid3());
        }
    }

    public static boolean isExpired(VideoInfo videoInfo) {
        // An expDate of 0 means no expiry. Otherwise the video is expired once expDate is before
        // the approximate server time in milliseconds; for example, expDate 1000 with server time
        // 2000 is expired.
        return videoInfo != null && videoInfo.expDate != 0 && videoInfo.expDate < DateUtils.getApproximateServerTimeMillis();
    }
}
