package exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.common.widget.LineQuestionView;
import com.syronix.airclass.live.plugin.ligutre.LigatureDragPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import live.course.CourseExerciseItem;
import live.course.IxbeVexView;
import selvifen.base.LessonType;
import server.ApiServer;

/** In a live lesson the matching exercise's answer is submitted to the server, which marks it done. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseSubmitterTest {
    private static final String PATH = "/exercise/submitenglishexercise";
    private final ApiServer server = new ApiServer();
    private String host;
    private LiveBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        host = ServerHostConfig.getHost();
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ServerHostConfig.setHost(host);
    }

    /** Links both words of a live lesson's matching exercise and presses submit; gives the page. */
    private View answerAndSubmit() throws Exception {
        LigatureDragPlugin plugin = new LigatureDragPlugin(
                new CourseExerciseItem(activity, 7L, 3L, LessonType.LIVE_LESSON, 1L, null), new IxbeVexView() {
                    @Override
                    public void closeLowestLevel() {
                    }

                    @Override
                    public boolean isEyeShow() {
                        return false;
                    }

                    @Override
                    public void onCommitFinish(SessionState sessionState) {
                    }
                });
        plugin.showMatchQuestion(new JSONObject().put("exerciseId", 11).put("exerciseType", 8).put("tId", "t1")
                .put("answer", "1,0")
                .put("questionList", new JSONArray().put(new JSONObject().put("desc", "cat")).put(new JSONObject().put("desc", "dog")))
                .put("optionList", new JSONArray().put(new JSONObject().put("word", "狗")).put(new JSONObject().put("word", "猫"))));
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        LineQuestionView lines = (LineQuestionView) ((ViewGroup) page.findViewById(R.id.live_interactive_test_content)).getChildAt(0);
        ((ViewGroup) lines.getChildAt(0)).getChildAt(0).performClick();
        ((ViewGroup) lines.getChildAt(1)).getChildAt(1).performClick();
        ((ViewGroup) lines.getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) lines.getChildAt(1)).getChildAt(0).performClick();
        page.findViewById(R.id.live_main_submit_btn).performClick();
        return page;
    }

    @Test
    public void liveAnswerIsSentWithItsLessonAndTheAcceptedSubmitIsHidden() throws Exception {
        server.hold(PATH, new JSONObject().put("scoreInfo", new JSONObject().put("score", 0)));
        View submit = answerAndSubmit().findViewById(R.id.live_main_submit_btn);
        SignIn.waitFor(() -> submit.getVisibility() == View.GONE);

        ApiServer.Received sent = server.requests().stream().filter(r -> r.path.equals(PATH)).findFirst().get();
        assertEquals("7", sent.params.get("mLessonId"));
        String answer = sent.params.get("answerKey");
        assertTrue(answer, answer.contains("\"exerciseId\":11") && answer.contains("1,0"));
    }

    @Test
    public void refusedSubmitAsksToSubmitAgain() throws Exception {
        server.fail(PATH, 500, "busy");
        View submit = answerAndSubmit().findViewById(R.id.live_main_submit_btn);
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络不稳定，请重新提交哦~", ViewTree.find(ShadowToast.getLatestToast().getView(), TextView.class, v -> v.length() > 0).getText().toString());
        assertEquals(View.VISIBLE, submit.getVisibility());
    }
}
