package app.testresult;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ixbevex.ui.ResultView;

/**
 * Loads a lesson test's result (/liveui/student/classroom/testresult) and hands it to the view:
 * the grade, then the question list; a failed request gives the view its error.
 */
public class ResultLoader {
    private final ResultView view;

    public ResultLoader(ResultView view) {
        this.view = view;
    }

    public void load(Activity activity, String lessonId) {
        Net.post(activity, Input.buildInput(lessonId), new Net.SuccessListener<TestResult>() {
            @Override
            public void onResponse(TestResult response) {
                if (response == null) {
                    view.showError("");
                    return;
                }
                view.showGrade(TextUtils.isEmpty(response.grade) ? "d" : response.grade);
                view.showList(response.list);
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                view.showError(error == null || error.getErrorCode() == null ? "" : error.getErrorCode().getErrorInfo());
            }
        });
    }

    /** The answer: the grade (a to d) and the questions. */
    public static class TestResult implements Serializable {
        public String grade = "";
        public List<ResultItem> list = new ArrayList<>();
    }

    public static class Input extends InputBase {
        private String lessonId;

        private Input() {
            __aClass = TestResult.class;
            __url = "/liveui/student/classroom/testresult";
            __method = 1;
        }

        public static Input buildInput(String lessonId) {
            Input input = new Input();
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
