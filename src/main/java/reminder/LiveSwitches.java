package reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.base.AppInitializer;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The state of the home page's "go to class" reminder: the reminder is asked for once, on the first
 * load of a run; while its dialog shows, the other popups wait on resume; and the lessons that were
 * already reminded (kept in preferences) are left out of the next reminder until they are cleared.
 */
public final class LiveSwitches {
    private static final LiveSwitches INSTANCE = new LiveSwitches();
    private static final String PREFS = "live_reminder";
    private static final String KEY_LESSON_IDS = "lesson_ids";

    private volatile boolean showState = true;
    private volatile boolean dialogShowing;

    private LiveSwitches() {
    }

    public static LiveSwitches getInstance() {
        return INSTANCE;
    }

    public static LiveSwitches getConfig() {
        return INSTANCE;
    }

    /** Whether the reminder is still to be asked for in this run. */
    public boolean isReminderEnabled() {
        return showState;
    }

    public boolean isReminderToCourseEnabled() {
        return isReminderEnabled();
    }

    public void setShowState(boolean show) {
        showState = show;
    }

    /** Whether popups wait: the reminder dialog shows now. */
    public boolean isPopupDisabled() {
        return dialogShowing;
    }

    public boolean skipCartTipsOnResume() {
        return isPopupDisabled();
    }

    public void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** The reminded lessons, comma-separated ("" when none). */
    public synchronized String getLessonIds() {
        return TextUtils.join(",", readIds());
    }

    public synchronized void clearLesson(long lessonId) {
        Set<String> ids = readIds();
        if (ids.remove(String.valueOf(lessonId))) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                prefs.edit().putString(KEY_LESSON_IDS, TextUtils.join(",", ids)).apply();
            }
        }
    }

    private Set<String> readIds() {
        Set<String> ids = new LinkedHashSet<>();
        SharedPreferences prefs = prefs();
        String saved = prefs == null ? null : prefs.getString(KEY_LESSON_IDS, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String id : saved.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static SharedPreferences prefs() {
        Context app = AppInitializer.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
