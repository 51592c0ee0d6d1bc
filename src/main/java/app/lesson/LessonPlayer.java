/*
 * Opens recorded playback for a finished lesson and formats a second count as minutes and seconds.
 * Both static methods first offer the call to PatchProxy with changeQuickRedirect, and return
 * early when the proxy reports that it handled the call. Before playLesson hands a
 * LessonPlaybackInfo to PlaybackSchemeHandler, it saves a progress record.
 */
package app.lesson;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.net.model.v1.Lessondetail;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.playback.LessonPlaybackInfo;
import app.playback.PlaybackSchemeHandler;

import java.util.Formatter;
import java.util.Locale;

public class LessonPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void playLesson(Activity context, int pos, String videoName, Lessondetail lesson) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(pos), videoName, lesson}, null, changeQuickRedirect, true,
                1346, new Class[]{Activity.class, Integer.TYPE, String.class, Lessondetail.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only lessons whose status is neither of the two listed values go on; a null lesson does
        // nothing.
        if (!(lesson == null || lesson.status.equals("未开始") || lesson.status.equals("直播中"))) {
            if (TextUtils.isEmpty(lesson.lessonVideo)) {
                return;
            }
            // When isNotExpired returns true, a toast is shown and neither progress is saved nor
            // playback opened.
            boolean expired = PlaybackSchemeHandler.isNotExpired(lesson.videoExpireFlag, lesson.videoExpire);
            if (expired) {
                // string resource 2131821161: playback unavailable message
                ToastUtil.showToastText(context.getString(2131821161));
                return;
            }
            // pos is scaled by 1000 and by 20000, so pos 3 gives 3000 and 60000.
            PlayProgressManager.savePlayProgress(lesson.lessonName, pos * 1000, pos * 20 * 1000, lesson.lessonId, "", 0);
            PlaybackSchemeHandler.openPlayback(context, new LessonPlaybackInfo(lesson), videoName, "chapterList");
        }
    }

    public static String formatTime(int secondCount) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(secondCount)}, null, changeQuickRedirect, true,
                1345, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Minutes are not capped at 59: 3725 seconds gives 62 and 5, printed as 62:05.
        return formatter.format("%d:%02d", (long) (secondCount / 60), (long) (secondCount % 60)).toString();
    }
}
