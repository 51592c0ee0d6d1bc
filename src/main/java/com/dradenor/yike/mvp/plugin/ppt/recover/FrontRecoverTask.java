package com.dradenor.yike.mvp.plugin.ppt.recover;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.message.recover.RecoverMessageManager;
import com.dradenor.yike.mvp.plugin.ppt.service.ICourseWareComponentService;

import org.json.JSONException;
import org.json.JSONObject;

import controller.ControllerProvider;

/**
 * One recovery of the courseware page after a page change: while it runs, the room holds back the
 * signals that follow; the page is asked for its state, and once it reports done (or the room
 * forces it) the task is queued on the recover runner, which lets the held signals go on the main
 * thread in order.
 */
public class FrontRecoverTask {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RECOVERING = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_STOPPED = 3;
    /** The page function that is asked for the page's state. */
    static final String JS_REQUEST_RECOVER = "requestRecoverInfo";

    private final LiveBaseActivity activity;
    private final long courseId;
    private final long lessonId;
    private int status = STATUS_IDLE;

    public FrontRecoverTask(LiveBaseActivity activity, long courseId, long lessonId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public int getStatus() {
        return status;
    }

    public void initRecover() {
        status = STATUS_RECOVERING;
    }

    public void requestRecoverInfo(String pageId) {
        if (status != STATUS_RECOVERING) {
            return;
        }
        ICourseWareComponentService courseWare = ControllerProvider.getInstance().findServiceByInterface(ICourseWareComponentService.class);
        if (courseWare == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("courseId", courseId);
            data.put("lessonId", lessonId);
            data.put("pageId", pageId == null ? "" : pageId);
        } catch (JSONException ignored) {
            // Plain values do not fail.
        }
        courseWare.injectData2CourseWare(JS_REQUEST_RECOVER, data.toString());
    }

    /** The page is done; true when this ended a running recovery. */
    public boolean completeRecover() {
        if (status != STATUS_RECOVERING) {
            return false;
        }
        finish();
        return true;
    }

    /** Too many signals were held back: the recovery ends without waiting for the page. */
    public void autoComplete() {
        if (status == STATUS_RECOVERING) {
            finish();
        }
    }

    private void finish() {
        status = STATUS_COMPLETE;
        RecoverRunner runner = RecoverManager.getInstance().getRecoverRunner();
        if (runner != null) {
            runner.runTask(this);
            RecoverManager.getInstance().runRunner();
        } else {
            executeRecover();
        }
    }

    /** On the main thread: the held signals go on. */
    public void executeRecover() {
        if (status == STATUS_COMPLETE && activity != null && !activity.isFinishing()) {
            RecoverMessageManager.getInstance().continueSendMessage();
        }
    }

    public void stopTask() {
        status = STATUS_STOPPED;
    }
}
