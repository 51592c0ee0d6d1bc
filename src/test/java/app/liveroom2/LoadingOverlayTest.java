package app.liveroom2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import lcs.model.LcsModel;
import server.ApiServer;

/** The stars a submitted live exercise earns pop up over it as "+N" and go away again. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOverlayTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        LiveRoomEntry.leave();
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void theScoreOfASubmittedExercisePopsUpAsPlusNAndIsTakenAwayAfterItsAnimation() throws Exception {
        server.hold("/exercise/submitenglishexercise", new JSONObject().put("scoreInfo", new JSONObject().put("score", 3)));
        LiveRoomActivity activity = LiveRoomEntry.enter(server, 2317, 771, 772);

        LcsModel model = new LcsModel();
        model.sigNo = 31035;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("tId", "t9").put("exerciseId", 43).put("exerciseType", 6)
                .put("questionList", new JSONArray())
                .put("optionList", new JSONArray().put(new JSONObject().put("word", "go"))
                        .put(new JSONObject().put("word", "home")))
                .put("answer", "0,1").toString();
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
        ViewGroup options = (ViewGroup) ViewTree.find(root, DragExerciseView.class).getChildAt(1);
        options.getChildAt(0).performClick();
        options.getChildAt(1).performClick();
        root.findViewById(R.id.live_main_submit_btn).performClick();

        SignIn.waitFor(() -> ViewTree.withText(root, "+3") != null);
        assertEquals(View.VISIBLE, ViewTree.withText(root, "+3").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ViewTree.withText(root, "+3"));
    }
}
