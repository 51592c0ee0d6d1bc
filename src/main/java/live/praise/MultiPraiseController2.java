/*
 * Drives the multi-student praise display. showPraise parses a JSON message into a student list
 * and passes it to a MultiPraiseView, which is created lazily and shown with optional text.
 * release hides the view and drops it. The constructor records the smallest screen width, which
 * the view reads through isWideScreen to choose its spacing. Close clicks are reported to
 * statistics with the lesson id.
 */
package live.praise;

import android.content.res.Configuration;

import com.baidu.homework.common.net.model.v1.StudentBean;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.lecture.LectureZoneProvider;
import app.lecture.ShowingListener;
import selvifen.base.SelviFenParams;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MultiPraiseController2 {

    private ShowingListener listener;

    private int screenWidthDp = 0;
    private MultiPraiseView praiseView;

    private SelviFenParams lesson;

    private LectureZoneProvider lectureZoneSource;

    public MultiPraiseController2(SelviFenParams lesson, LectureZoneProvider lectureZoneSource) {
        // With a null lesson or activity nothing is stored, so screenWidthDp stays 0 and
        // isWideScreen returns false. A view made later by ensurePraiseView then has no provider,
        // so its show returns without displaying.
        if (lesson == null) return;
        if (lesson.mActivity == null) return;

        this.lectureZoneSource = lectureZoneSource;
        this.lesson = lesson;
        Configuration configuration = lesson.mActivity.getResources().getConfiguration();
        screenWidthDp = configuration.smallestScreenWidthDp;

        praiseView = new MultiPraiseView(lectureZoneSource, lesson.mActivity, this);
    }

    /**
     * Rebuilds the view after release has nulled it, so a later showPraise can display again.
     */
    private void ensurePraiseView() {
        if (praiseView == null) {
            praiseView = new MultiPraiseView(lectureZoneSource, lesson == null ? null : lesson.mActivity, this);
        }
    }

    public void onReady() {


    }

    public void release() {
        if (praiseView != null) {
            praiseView.hide();
            praiseView = null;
        }
    }

    public void onDismiss() {


    }


    public void onCloseClicked() {
        // The lesson id is sent as "0" when there is no lesson.
        StatisticsBase.onNlogStatEvent("LIVE_PRAISE_CLOSE_CLICKED", "lessonId", lesson == null ? "0" : lesson.mLessonId + "");


    }

    public void showPraise(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ensurePraiseView();

        List<StudentBean> studentsList = null;
        try {
            // The studentList value is read as a string and parsed by Gson into StudentBean
            // objects. A missing key or an empty list ends the call with nothing shown.
            if (jsonObject.has("studentList")) {
                String studentListJsonStr = jsonObject.getString("studentList");
                studentsList = new Gson().fromJson(studentListJsonStr, new TypeToken<ArrayList<StudentBean>>() {
                }.getType());
            }
            if (studentsList == null || studentsList.size() == 0) {
                return;
            }
            // Students must be set before show, because the first inflation sizes the grid from
            // this list.
            praiseView.setStudents(studentsList);
            String text = "";
            if (jsonObject.has("content")) {
                text = jsonObject.getString("content");
            }
            // The listener is notified before the view becomes visible.
            if(listener != null){
                listener.onShowing();
            }
            praiseView.show(text);
        } catch (Exception e) {
            Logger2.error(e.getMessage());
            e.printStackTrace();
        }


    }

    // 最小宽度达到600dp时视为大屏
    public boolean isWideScreen() {
        return screenWidthDp >= 600;
    }

    public void setListener(ShowingListener listener) {
        this.listener = listener;
    }
}
