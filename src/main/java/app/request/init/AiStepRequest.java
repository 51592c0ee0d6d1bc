package app.request.init;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.model.v1.Reqctrl;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

import app.config2.LiveCommonHelper;
import app.neterror.NetErrorMessages;
import flowcallback.ResultCallback;
import live.netrequest.NetRequests;
import ping.NetworkChecker;

/**
 * The dual-cloud config request (/jxconf/cloud/reqctrl) that opens the way into a classroom: the
 * answer itself is not read, success lets the flow go on.
 */
public class AiStepRequest {
    static final String PATH = "/jxconf/cloud/reqctrl";

    private final Context context;
    private final long courseId;
    private final long lessonId;
    private final ResultCallback<Object> callback;

    public AiStepRequest(Context context, long courseId, long lessonId, ResultCallback<Object> callback) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /** Sends the request; the returned request gives its url, or null when none went out. */
    public Request<?> request() {
        if (callback != null) {
            callback.onStart();
        }
        NetworkChecker.Companion.checkNetwork(LiveCommonHelper.getHost3(), 2, PATH, "接口请求前网络检测");
        return NetRequests.post(context, Input.buildInput(courseId, lessonId), new Net.SuccessListener<Reqctrl>() {
            @Override
            public void onResponse(Reqctrl response) {
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(com.baidu.homework.common.net.NetError error) {
                if (callback != null) {
                    callback.onError(NetErrorMessages.buildErrorMessage(context, PATH, error), error);
                }
            }
        });
    }

    public Request<?> send() {
        return request();
    }

    public Request<?> execute() {
        return request();
    }

    /** POST courseId and lessonId; the answer is parsed into Reqctrl. */
    public static class Input extends InputBase {
        private long courseId;
        private long lessonId;

        private Input() {
            __aClass = Reqctrl.class;
            __url = PATH;
            __method = 1;
        }

        public static Input buildInput(long courseId, long lessonId) {
            Input input = new Input();
            input.courseId = courseId;
            input.lessonId = lessonId;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("lessonId", lessonId);
            return params;
        }
    }
}
