package Fbea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.homework.AppSetUp;
import com.baidu.homework.R;
import com.baidu.homework.activity.index.IndexActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.event.MessageSender;
import app.event.TaggedValue;
import server.ApiServer;

/** The home screen's "class in progress" bubble, sent when the class reminder is closed without entering. */
@RunWith(RobolectricTestRunner.class)
public class InClassBubbleTest {
    private final ApiServer server = new ApiServer();

    @Rule
    public final ExternalResource app = AppSetUp.started(server);

    @Test
    public void reminderTipIsShownInABubbleOnTheHomeScreen() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MessageSender.sendSafely(new TaggedValue<>(56, "Your class has started"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bubble.isShowing());
        TextView text = bubble.getContentView().findViewById(R.id.in_class_bubble_text);
        assertEquals("Your class has started", text.getText().toString());
        activity.finish();
    }

    @Test
    public void aBubbleClosedBeforeItAppearsStaysAway() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class,
                IndexActivity.createLiveIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MessageSender.sendSafely(new TaggedValue<>(56, "Your class has started"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MessageSender.sendSafely(new TaggedValue<>(57, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(bubble != null && bubble.isShowing());
        activity.finish();
    }
}
