package app.live.alrilix;

import android.app.Activity;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;

/**
 * Question state of the pick-up card in a live lesson: which question the teacher opened, the
 * results the room reported, the answers submitted and the first show of its H5 page, each
 * reported as a stat event. Closing the pick-up hides the plugin's card.
 */
public class PickUpManager {
    private Activity activity;
    private String currentQuestionId = "";

    public PickUpManager(Activity activity) {
        this.activity = activity;
    }

    /** The teacher opened (isOpen 1) or closed the pick-up of questionId. */
    public void notifyPickUp(QuestionPickUpPlugin plugin, String questionId, int isOpen, String options) {
        currentQuestionId = questionId == null ? "" : questionId;
        if (isOpen != 1 && plugin != null) {
            plugin.hide();
        }
        StatisticsBase.onNlogStatEvent("LIVE_PICKUP_NOTIFY", "questionId", currentQuestionId,
                "isOpen", String.valueOf(isOpen), "options", options == null ? "" : options);
    }

    public void updateResult(String questionId, int correct) {
        StatisticsBase.onNlogStatEvent("LIVE_PICKUP_RESULT", "questionId", questionId == null ? "" : questionId,
                "correct", String.valueOf(correct));
    }

    public void submitAnswer(int correctCount, long questionId, String options, long lessonId, long courseId, long teacherId) {
        StatisticsBase.onNlogStatEvent("LIVE_PICKUP_SUBMIT", "questionId", String.valueOf(questionId),
                "correctCount", String.valueOf(correctCount), "options", options == null ? "" : options,
                "lessonId", String.valueOf(lessonId), "courseId", String.valueOf(courseId),
                "teacherId", String.valueOf(teacherId));
    }

    /** The plugin's H5 page showed for the first time in this show cycle. */
    public void onFirstShow(String url, int pickUpType) {
        StatisticsBase.onNlogStatEvent("LIVE_PICKUP_H5_SHOW", "url", url == null ? "" : url,
                "pickUpType", String.valueOf(pickUpType), "questionId", currentQuestionId);
    }

    public void release() {
        activity = null;
        currentQuestionId = "";
    }
}
