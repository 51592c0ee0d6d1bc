package sign;

import android.app.Activity;

import com.baidu.homework.base.ResultCallback;

import java.util.ArrayList;

import app.live.label.SelviFenLabelHelper;

/** Deletes one of a playback's class marks (signs), found by its time in the lesson. */
public final class AssetPathResolver {
    private AssetPathResolver() {
    }

    public static void deleteSign(Activity activity, long lessonId, long signTime, ResultCallback callback) {
        ArrayList<Long> times = new ArrayList<>();
        times.add(signTime);
        SelviFenLabelHelper.deleteLabels(activity, lessonId, times, callback);
    }
}
