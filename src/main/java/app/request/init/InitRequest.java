package app.request.init;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import app.config2.LiveCommonHelper;
import app.neterror.NetErrorMessages;
import flowcallback.ResultCallback;
import live.netrequest.NetRequests;
import ping.NetworkChecker;

/**
 * The classroom room request (/liveui/student/classroom/initroom), sent after the classroom init:
 * a successful answer is cached per course and lesson in InitRoomCache, then handed to the
 * callback.
 */
public class InitRequest {
    static final String PATH = "/liveui/student/classroom/initroom";

    private final Context context;
    private final long courseId;
    private final long lessonId;
    private final ResultCallback<TeachingInitroom> callback;

    public InitRequest(Context context, long courseId, long lessonId, ResultCallback<TeachingInitroom> callback) {
        this.context = context;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /** Sent once the classroom init answer (init) is cached; the room request needs only the ids. */
    public Request<?> request(TeachingInit init) {
        if (callback != null) {
            callback.onStart();
        }
        NetworkChecker.Companion.checkNetwork(LiveCommonHelper.getHost3(), 2, PATH, "接口请求前网络检测");
        return NetRequests.post(context, TeachingInitroom.Input.buildInput(courseId, lessonId), new Net.SuccessListener<TeachingInitroom>() {
            @Override
            public void onResponse(TeachingInitroom response) {
                InitRoomCache.getInstance().storeValue(courseId, lessonId, response);
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (callback != null) {
                    callback.onError(NetErrorMessages.buildErrorMessage(context, PATH, error), error);
                }
            }
        });
    }
}
