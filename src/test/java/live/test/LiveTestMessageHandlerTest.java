package live.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.livetest.LiveTestEntryPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import bget.ClassTestPopupView;
import bget.LiveTestManager;
import lcs.model.LcsModel;
import selvifen.base.LessonType;

/** The class-test signals of a live lesson: 31025 opens the test, 31026 closes it. */
@RunWith(RobolectricTestRunner.class)
public class LiveTestMessageHandlerTest {
    private LiveBaseActivity activity;
    private int closes;

    @Before
    public void setUp() {
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(LiveBaseActivity.class).setup().get();
    }

    /** The room's side of the test popup, as the live room screen gives it. */
    private ClassTestPopupView room() {
        final FrameLayout parent = new FrameLayout(activity);
        return new ClassTestPopupView() {
            public void updateAttr() {}
            public void setIsClassTesting(boolean isClassTesting) {}
            public void closeLowestLevel(boolean fromUser) {}
            public void dismissTestPopuWindow() {}
            public void setTestContainerVisibility(boolean visible) {}
            public void showOrHideSelf(boolean show) {}
            public void onClose() { closes++; }
            public void onShow() {}
            public ViewGroup getParentView() { return parent; }
        };
    }

    private static void signal(LiveTestMessageHandler handler, int code, JSONObject data) throws Exception {
        handler.onReceive(LcsModel.parse(new JSONObject().put("sig_no", code).put("msg_id", 77)
                .put("data", data.toString()).toString()), code);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openSignalShowsTheTestDialogAndCloseSignalClosesIt() throws Exception {
        LiveTestManager manager = new LiveTestManager(activity, 3L, 7L, 0L, LessonType.LIVE_LESSON);
        LiveTestEntryPlugin plugin = LiveTestEntryPlugin.create(manager, room(), null);
        LiveTestMessageHandler handler = new LiveTestMessageHandler(plugin);

        signal(handler, 31025, new JSONObject().put("examId", "e1").put("classTestUrl", "https://h5.example/test"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("e1", manager.getTestItem().examId);
        assertEquals("https://h5.example/test", manager.getTestItem().classTestUrl);

        signal(handler, 31026, new JSONObject());
        assertEquals(1, closes);
        assertEquals(0, plugin.signo);
    }
}
