package praisehandler;

import org.json.JSONObject;

import com.syronix.airclass.live.plugin.singlepraise.MathSinglePraiseView;
import com.syronix.airclass.live.plugin.singlepraise.PraiseStrategy;

import app.liveroom.LiveRoomController;
import live.realname.StudentList;

/**
 * The single-praise plugin's work: turns a praise signal's student list into the floating praise
 * view, which queues them and plays one at a time. The view is made on the first praise.
 */
public class PluginHandler {
    private final LiveRoomController controller;
    private PraiseStrategy praiseView;

    public PluginHandler(LiveRoomController controller) {
        this.controller = controller;
    }

    public void onPraise(JSONObject data) {
        if (controller.mActivity == null || controller.mActivity.isFinishing()) {
            return;
        }
        StudentList studentList = StudentList.parse(data == null ? "{}" : data.toString());
        if (studentList.students.isEmpty()) {
            return;
        }
        if (praiseView == null) {
            praiseView = new MathSinglePraiseView(controller.mActivity, controller.mType);
        }
        praiseView.onPraiseFinish(studentList);
    }

    /** Removes the praise view and drops what it still had to play. */
    public void release() {
        if (praiseView != null) {
            praiseView.start();
            praiseView = null;
        }
    }
}
