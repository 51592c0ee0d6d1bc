package app.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.R;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.live.ActionGate;
import app.live.labelpanel.LiveLabelPanel;
import app.stat.StatCapture;
import selvifen.base.LessonType;

/** The math lesson's red envelope: shown closed with the signal's theme, opened by a tap, then the result and the close. */
@RunWith(RobolectricTestRunner.class)
public class RedBagOverlayTest {
    @After
    public void tearDown() {
        StatCapture.uninstall();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void openTellsTheRoomAndTheResultShowsUntilClosed() {
        BaseApplication.getBaseApplication().onCreateInit();
        LiveBaseActivity activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        activity.setContentView(room);
        RedBagOverlay bag = new RedBagOverlay(activity, room, new LiveLabelPanel(activity, 22, 11, LessonType.MATH_LIVE));
        List<String> opened = new ArrayList<>();
        bag.setOpenCallback(result -> opened.add("open"));

        bag.showLoading("课堂红包来啦");
        assertEquals(1, room.getChildCount());
        assertEquals("课堂红包来啦", text(room, R.id.redbag_tip));

        // The tap gate lets one action through each 500 ms; an earlier test's pass may still hold it.
        while (!ActionGate.Companion.tryPass()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        room.findViewById(R.id.redbag_open_btn).performClick();
        assertEquals(List.of("open"), opened);
        // A second tap while the result loads opens nothing more.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ActionGate.MIN_INTERVAL_MS));
        room.findViewById(R.id.redbag_open_btn).performClick();
        assertEquals(List.of("open"), opened);
        assertEquals(View.VISIBLE, room.findViewById(R.id.redbag_hidden_btn).getVisibility());

        bag.showResult("太棒了", "+5");
        assertEquals("太棒了", text(room, R.id.redbag_result_title));
        assertEquals("3s", text(room, R.id.redbag_countdown));

        StatCapture stats = StatCapture.install();
        room.findViewById(R.id.redbag_hidden_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, room.getChildCount());
        int closed = stats.names.indexOf("LIVE_RED_ENVELOPE_CLOSE_CLICKED");
        assertTrue(stats.names.toString(), closed >= 0);
        assertEquals("22", stats.valueOf(closed, "lessonid"));

        // The next envelope stays up past the closed one's countdown.
        bag.showLoading("又来一个红包");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        assertEquals(1, room.getChildCount());
    }
}
