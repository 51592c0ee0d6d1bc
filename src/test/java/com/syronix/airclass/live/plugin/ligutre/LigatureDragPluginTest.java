package com.syronix.airclass.live.plugin.ligutre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.common.widget.LineQuestionView;
import com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView;
import com.syronix.airclass.serviceimpl.livecommon.LiveCommonServiceImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.config2.LiveCommonHelper;
import exercise.SessionState;
import live.course.CourseExerciseItem;
import live.course.IxbeVexView;
import selvifen.base.LessonType;

/**
 * A line-matching exercise in a replay: the plugin shows the exercise full screen, the pupil links
 * each question to an option and submits, the links are checked against the answer, and closing
 * hands the outcome to the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LigatureDragPluginTest {
    private LiveBaseActivity activity;
    private final List<SessionState> commits = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApplication(app);
        new LiveCommonServiceImpl().initMmkvStore(app);
        LiveCommonHelper.getInstance().init(app, "com.baidu.homework", "homework", false, true, true);
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
    }

    private IxbeVexView host() {
        return new IxbeVexView() {
            @Override
            public void closeLowestLevel() {
            }

            @Override
            public boolean isEyeShow() {
                return false;
            }

            @Override
            public void onCommitFinish(SessionState sessionState) {
                commits.add(sessionState);
            }
        };
    }

    @Test
    public void aMatchingExerciseIsAnsweredCheckedAndReported() throws Exception {
        LigatureDragPlugin plugin = new LigatureDragPlugin(
                new CourseExerciseItem(activity, 7L, 3L, LessonType.PLAY_BACK, 1L, null), host());
        JSONObject exercise = new JSONObject().put("exerciseId", 11).put("exerciseType", 8).put("tId", "t1")
                .put("answer", "1,0")
                .put("questionList", new JSONArray().put(new JSONObject().put("desc", "cat")).put(new JSONObject().put("desc", "dog")))
                .put("optionList", new JSONArray().put(new JSONObject().put("word", "狗")).put(new JSONObject().put("word", "猫")));
        plugin.showMatchQuestion(exercise);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.live_interactive_test_content);
        LineQuestionView lines = (LineQuestionView) content.getChildAt(0);
        assertNotNull(lines);
        ViewGroup questions = (ViewGroup) lines.getChildAt(0);
        ViewGroup options = (ViewGroup) lines.getChildAt(1);
        questions.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        questions.getChildAt(1).performClick();
        options.getChildAt(0).performClick();
        assertEquals("1,0", lines.getSelectAnswer());

        View submit = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.live_main_submit_btn);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.live_main_close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, commits.size());
        assertEquals(11, commits.get(0).answerCount);
        assertTrue(commits.get(0).finished);
        assertTrue(commits.get(0).submitted);
    }

    @Test
    public void aMatchingExerciseStillOpensAfterTheScreenComesBack() throws Exception {
        ActivityController<LiveBaseActivity> screen = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        activity = screen.get();
        LigatureDragPlugin plugin = new LigatureDragPlugin(
                new CourseExerciseItem(activity, 7L, 3L, LessonType.PLAY_BACK, 1L, null), host());
        screen.pause().resume();

        plugin.showMatchQuestion(new JSONObject().put("exerciseId", 11).put("exerciseType", 8).put("tId", "t1")
                .put("answer", "1,0")
                .put("questionList", new JSONArray().put(new JSONObject().put("desc", "cat")).put(new JSONObject().put("desc", "dog")))
                .put("optionList", new JSONArray().put(new JSONObject().put("word", "狗")).put(new JSONObject().put("word", "猫"))));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LigatureDragView") instanceof LigatureDragView);
    }
}
