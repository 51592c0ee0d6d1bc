package exercise;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

import cardinput.CardInputer;
import live.netrequest.NetRequests;

/**
 * Sends a question card's answer to /submitexercise and hands the result to the card's callback.
 * The cards name the same submit submit, submitAnswer or report.
 */
public class ExerciseHelper {
    private final HelperCallback callback;

    /** cardInputer is the card's lesson; each submit names the one it sends. */
    public ExerciseHelper(CardInputer cardInputer, HelperCallback callback) {
        this.callback = callback;
    }

    /** Submits what input's question has chosen; submitType 0 is a live answer, 1 a replay one. */
    public void submit(final CardInputer input, int submitType) {
        final CardInputer.Result question = input.getQuestion();
        NetRequests.post(input.mActivity, new SubmitInput(input, question, submitType),
                new Net.SuccessListener<Submitexercise>() {
                    @Override
                    public void onResponse(Submitexercise response) {
                        question.setSubmitted(true);
                        if (callback != null) {
                            callback.onSubmitSuccess(response);
                        }
                    }
                }, new Net.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        if (callback != null) {
                            callback.onSubmitError(error);
                        }
                    }
                });
    }

    public void submitAnswer(CardInputer input, int submitType) {
        submit(input, submitType);
    }

    public void report(CardInputer input, int submitType) {
        submit(input, submitType);
    }

    /** Where a submit's result goes. */
    public interface HelperCallback {
        void onSubmitError(NetError netError);

        void onSubmitSuccess(Submitexercise submitexercise);
    }

    /** The request of one answer. */
    static class SubmitInput extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        SubmitInput(CardInputer input, CardInputer.Result question, int submitType) {
            __aClass = Submitexercise.class;
            __url = "/submitexercise";
            __method = 1;
            params.put("courseId", input.mCourseId);
            params.put("lessonId", input.mLessonId);
            params.put("classId", input.classId);
            params.put("questionId", question.getProblemId());
            params.put("answer", question.getUserAnswer());
            params.put("isRight", question.isCorrect() ? 1 : 0);
            params.put("duration", question.getAnswerTime());
            params.put("submitType", submitType);
        }

        @Override
        public Map<String, Object> getParams() {
            return params;
        }
    }
}
