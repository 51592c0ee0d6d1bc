package playback.ligature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.baidu.homework.FirstStart;
import com.baidu.homework.LiveRoomEntry;
import com.baidu.homework.SignIn;
import com.baidu.homework.ViewTree;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;
import com.syronix.airclass.live.R;
import com.syronix.airclass.live.common.widget.draglayout.DragExerciseView;
import com.syronix.airclass.live.plugin.ligutre.view.LigatureDragView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import lcs.model.LcsModel;
import server.ApiServer;

/**
 * The teacher's matching-exercise signal in a live lesson opens the exercise; the options the
 * student puts in order are submitted as the answer of that exercise, once the answer is whole.
 */
@RunWith(RobolectricTestRunner.class)
public class LigaturePresenterTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void orderedOptionsAreSubmittedAsTheExercisesAnswer() throws Exception {
        server.hold("/exercise/submitenglishexercise", new JSONObject().put("scoreInfo", new JSONObject().put("score", 0)));
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2313, 741, 742);

        LcsModel model = new LcsModel();
        model.sigNo = 31035;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("tId", "t9").put("exerciseId", 41).put("exerciseType", 6)
                .put("questionList", new JSONArray())
                .put("optionList", new JSONArray().put(new JSONObject().put("word", "I"))
                        .put(new JSONObject().put("word", "am")).put(new JSONObject().put("word", "here")))
                .put("answer", "0,1,2").toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        LigatureDragView dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LigatureDragView) {
                dialog = (LigatureDragView) fragment;
            }
        }
        assertNotNull(dialog);
        View root = dialog.getDialog().getWindow().getDecorView();
        DragExerciseView exercise = ViewTree.find(root, DragExerciseView.class);
        ViewGroup options = (ViewGroup) exercise.getChildAt(1);
        View submit = root.findViewById(R.id.live_main_submit_btn);

        options.getChildAt(2).performClick();
        options.getChildAt(0).performClick();
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, submits().size());

        options.getChildAt(1).performClick();
        submit.performClick();
        SignIn.waitFor(() -> submits().size() == 1);
        ApiServer.Received sent = submits().get(0);
        assertEquals("742", sent.params.get("mLessonId"));
        JSONObject answer = new JSONArray(sent.params.get("answerKey")).getJSONObject(0);
        assertEquals(41, answer.getInt("exerciseId"));
        assertEquals("2,0,1", answer.getString("result"));
    }

    private List<ApiServer.Received> submits() {
        return server.requests().stream().filter(r -> r.path.equals("/exercise/submitenglishexercise")).collect(Collectors.toList());
    }
}
