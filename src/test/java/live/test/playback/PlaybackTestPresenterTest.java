package live.test.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.baidu.homework.ViewTree;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.Videomap;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.event.MessageSender;
import bget.LiveTestManager;
import selvifen.base.LessonType;

/** The class test of a replay: its card offers the test, "立即答题" opens the test page, and closing that page moves the replay past the test. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTestPresenterTest {
    private final List<Integer> levels = new ArrayList<>();

    /** As the replay's question panel builds it: lesson 7 of course 3; the levels it seeks to go to levels. */
    private LiveTestEntryPlugin plugin(LiveBaseActivity activity) {
        return LiveTestEntryPlugin.createForPlayback(
                new LiveTestManager(activity, 7L, 3L, -1L, LessonType.PLAY_BACK), levels::add, null);
    }

    /** A class test of the replay that ends at 120 s and is not submitted yet. */
    private static Videomap.ExerciseNewListItem replayTest() throws Exception {
        Videomap.ExerciseNewListItem test = new Videomap.ExerciseNewListItem();
        test.endTime = 120;
        test.exerciseString = new JSONObject().put("isSubmit", 0).put("totalNumber", 5).put("proposalTime", 10)
                .put("classTestUrl", "https://h5.example/replay-test").toString();
        return test;
    }

    /** Shows the test's card and taps its "立即答题"; returns the card. */
    private static Dialog answer(LiveTestEntryPlugin plugin, Videomap.ExerciseNewListItem test) {
        plugin.showPlayback(test);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        ViewTree.withText(card.getWindow().getDecorView(), "立即答题").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    @Test
    public void answerOpensTheTestPageAndItsClosingSeeksPastTheTest() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        LiveTestEntryPlugin plugin = plugin(activity);
        Videomap.ExerciseNewListItem test = replayTest();
        try {
            Dialog card = answer(plugin, test);

            Intent page = shadowOf(activity).getNextStartedActivity();
            assertTrue(String.valueOf(page), page != null && page.toUri(0).contains("replay-test"));
            assertTrue(!card.isShowing());

            // What the test page sends when it closes.
            MessageSender.sendIndex(43);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(121), levels);
        } finally {
            plugin.release();
        }
    }

    @Test
    public void theTestStillWorksAfterTheReplayScreenPausesAndResumes() throws Exception {
        BaseApplication.getBaseApplication().onCreateInit();
        ActivityController<LiveBaseActivity> screen = Robolectric.buildActivity(LiveBaseActivity.class).setup();
        LiveTestEntryPlugin plugin = plugin(screen.get());
        Videomap.ExerciseNewListItem test = replayTest();
        try {
            // The user leaves the replay for a moment and comes back before the test comes up.
            screen.pause().resume();
            answer(plugin, test);

            MessageSender.sendIndex(43);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(121), levels);
        } finally {
            plugin.release();
        }
    }
}
