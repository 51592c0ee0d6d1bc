package app.playback.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.common.net.model.v1.PlaybackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The replay's room chooser: one choice per room above its button, the current room checked. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPopupTest {
    private static PlaybackInfo room(String id, String name, int stage) {
        PlaybackInfo info = new PlaybackInfo();
        info.liveRoomId = id;
        info.liveRoomName = name;
        info.liveStage = stage;
        return info;
    }

    @Test
    public void roomsAreListedAndTheChosenOneReported() {
        BaseApplication.getBaseApplication().onCreateInit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        Button anchor = new Button(activity);
        page.addView(anchor);
        activity.setContentView(page);
        PlaybackInfo lesson = room("1", "正课", 1);
        PlaybackInfo talk = room("2", "讲座", 2);
        List<Object> chosen = new ArrayList<>();
        PlaybackPopup popup = new PlaybackPopup(activity, Arrays.asList(lesson, talk));
        popup.setupView((group, checkedId) -> chosen.add(group.findViewById(checkedId).getTag()));
        popup.selectPlayback(talk);
        assertEquals(Arrays.asList(talk), chosen);

        popup.show(anchor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        RadioGroup rooms = (RadioGroup) window.getContentView().findViewById(popup.radioGroup.getId());
        assertEquals(2, rooms.getChildCount());
        assertEquals("正课", ((RadioButton) rooms.getChildAt(0)).getText().toString());
        rooms.getChildAt(0).performClick();
        assertSame(lesson, chosen.get(1));

        popup.dismiss();
        assertTrue(!window.isShowing());
    }
}
