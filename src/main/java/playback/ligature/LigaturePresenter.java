/*
 * Drives a matching exercise that is shown as a drag dialog during a lesson. onJsonMessage parses
 * the pushed exercise into params, sets up and shows the LigatureDragView, records the topic id
 * and a start time, and logs a statistics event. saveResultItem keeps the latest answer as JSON.
 * submit either sends that answer through ExerciseSubmitter, which reports back to onSuccess or
 * onError, or, for non-live lesson types, only shows the result. onResume and onStop dismiss the
 * dialog, and onResume also discards any saved answer; submit measures the answer duration from
 * the time onJsonMessage recorded.
 */
package playback.ligature;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Exercise_submitenglishexercise;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.livecommon.dialog.LiveBaseDialog;
import com.baidu.homework.livecommon.model.CourseExerciseResultModel;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;
import live.lesson.relay.SelviFenRelay;
import assets.AssetPathResolver;
import exercise.ExerciseSubmitter;
import live.course.CourseExerciseItem;
import live.course.IxbeVexView;
import selvifen.base.BaseLessonPresenter;
import selvifen.base.LessonType;

public class LigaturePresenter extends BaseLessonPresenter<CourseExerciseItem, IxbeVexView> implements ExerciseSubmitter.SubmitCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LigatureDragView dragView;
    /**
     * Read from the message's "tId" key; when that read fails, it keeps its previous value, which
     * is "" at first.
     */
    private String topicId = "";
    /**
     * Monotonic milliseconds recorded when the exercise is shown; submit subtracts it to get the
     * answer duration.
     */
    private long startTime = 0;
    private ExerciseSubmitter dragModel;
    /**
     * The latest answer from saveResultItem; it is cleared on resume, so submit sends an empty
     * string if nothing has been saved since.
     */
    private String resultJson = "";
    public LigaturePresenter(@NonNull CourseExerciseItem data, @NonNull IxbeVexView view) {
        super(data, view);
        dragView = new LigatureDragView();
        dragView.setPresenter(this);
        // The presenter is also the submitter's callback, so submitAnswer results arrive in
        // onSuccess or onError.
        dragModel = new ExerciseSubmitter(data,  this);
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        try {
            // Dismissing here and clearing resultJson means an answer saved before the pause is
            // not sent by a later submit.
            if (dragView != null) {
                dragView.dismiss();
            }
            resultJson = "";
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public void onError(NetError e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19981, new Class[]{NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the error's info text, or a preset fallback message when e or its error code is
        // null, then asks the user by toast to submit again.
        SelviFenRelay.forwardLessonMessage(params, playState, playbackTime, e != null && e.getErrorCode() != null ? e.getErrorCode().getErrorInfo() : "没有获取到提交失败原因的信息");

        ToastUtil.showToastText("网络不稳定，请重新提交哦~");
    }

    @Override
    public void onSuccess(Exercise_submitenglishexercise responseModel) {
        if (PatchProxy.proxy(new Object[]{responseModel}, this, changeQuickRedirect, false, 19980, new Class[]{Exercise_submitenglishexercise.class}, Void.TYPE).isSupported) {
            return;
        }
        dragView.showResult();
        SelviFenRelay.forwardLessonTime(params, playState, playbackTime);
        // A score of 0 shows no guide; for example, a score of 3 calls showGuide(3).
        int score = responseModel.scoreInfo.score;
        if (score != 0) {
            dragView.showGuide(score);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // An exception while closing is logged and forwarded as a lesson log rather than
        // propagating out of onStop.
        try {
            if (dragView != null) {
                dragView.dismiss();

                SelviFenRelay.forwardLessonStep(params, playState, playbackTime, state, "LigatureDragPresenter-hide");
            } else {
                // A missing view is reported as a flag rather than as a hide step.
                SelviFenRelay.forwardLessonFlag(params, playState, playbackTime, "关闭匹配题的时候出现错误(dragView=null)", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logError(e.getMessage(), e);
            SelviFenRelay.forwardLessonLog(params, playState, playbackTime, "关闭匹配题的时候出现错误，原因：\n" + e.getMessage());
        }
    }

    @Override
    public void onJsonMessage(JSONObject data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 19975, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null message is reported and returns before the base class sees it, so nothing is
        // parsed or shown.
        if (data == null) {
            SelviFenRelay.forwardLessonNotice(params, playState, playbackTime, "显示匹配题出现错误（data=null）");
            return;
        }

        super.onJsonMessage(data);

        // Parsing must come first, because the view reads params through setExerciseData and the
        // statistics below call getExerciseModel.
        params.parseExercise(data);

        if (dragView != null) {
            // The view receives playState as its sourceId and playbackTime as its lessonId.
            dragView.sourceId = playState;
            dragView.lessonId = playbackTime;
            dragView.setExerciseData(params);
        }
        LiveBaseDialog.showDialog(params.mActivity.getSupportFragmentManager(), dragView);

        try {
            topicId = data.getString("tId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // elapsedRealtime does not follow wall-clock changes; if the exercise is shown at 10,000
        // ms and submitted at 25,500 ms, the logged duration is 15,500.
        startTime = SystemClock.elapsedRealtime();
        long teamId = 0; // teamID默认为0
        // teamID stays 0 unless nodeData marks this as a node with isNode 1; for example, isNode 1
        // with nodeId 42 logs teamID 42.
        if (params.nodeData != null && params.nodeData.isNode == 1) {
            teamId = params.nodeData.nodeId; // 节点ID
        }
        StatisticsBase.onNlogStatEvent("KZ_N13_0_1", new String[]{
                "courseID", params.mCourseId + "",
                "lessonID", params.mLessonId + "",
                "topic_id", topicId,
                "classId", params.sortIndex + "",
                "teamID", teamId + "",
                "problemID", params.getExerciseModel().exerciseId + "",
                "pageId", "KZ_N13",
                "queType", params.getExerciseModel().getStatisticType() + ""
        });

        model.closeLowestLevel();
        SelviFenRelay.forwardLessonAction(params, playState, playbackTime);
    }

    public void saveResultItem(String json) {
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 19979, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the answer in a one-item result list tagged with the current exercise id and
        // serializes only that list, so resultJson is a one-element JSON array; each call replaces
        // the previous answer.
        Gson gson = new Gson();
        CourseExerciseResultModel resultModel = new CourseExerciseResultModel();
        CourseExerciseResultModel.ResultItem resultItem = new CourseExerciseResultModel.ResultItem();
        resultItem.exerciseId = params.getExerciseModel().exerciseId;
        resultItem.result = json;
        resultModel.items.add(resultItem);
        resultJson = gson.toJson(resultModel.items);

    }


    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only LIVE_LESSON and MATH_LIVE send the answer; other lesson types show the result and
        // resolve assets from params, so onSuccess and onError are not reached.
        if (params.mType == LessonType.LIVE_LESSON || params.mType == LessonType.MATH_LIVE) {
            if (dragModel != null) {
                long endTime = SystemClock.elapsedRealtime();
                long duration = endTime - startTime;// 作答时长
                long teamId = 0; // teamID默认为0
                // The same teamID rule as in onJsonMessage.
                if (params.nodeData != null && params.nodeData.isNode == 1) {
                    teamId = params.nodeData.nodeId; // 节点ID
                }
                StatisticsBase.onNlogStatEvent("KZ_N13_1_2", new String[]{
                        "lessonID", params.mLessonId + "",
                        "courseID", params.mCourseId + "",
                        "topic_id", topicId,
                        "classId", params.sortIndex + "",
                        "teamID", teamId + "",
                        "problemID", params.getExerciseModel().exerciseId + "",
                        "duration", duration + "",
                        "pageId", "KZ_N13",
                        "queType", params.getExerciseModel().getStatisticType() + ""
                });
                // The outcome comes back through onSuccess or onError.
                dragModel.submitAnswer(resultJson);
            } else {
                SelviFenRelay.forwardLessonFlag(params, playState, playbackTime, "提交的时候出现错误,没有拿到提交数据（dragNetModel=null）", true);
            }
        } else {
            dragView.showResult();
            AssetPathResolver.resolve(params);
        }
    }

}
