package live.pttips;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.homework.FirstStart;
import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.dradenor.yike.screen.LiveRoomActivity;
import com.dradenor.yike.screen.lcs.RoomMessageDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.time.Duration;

import lcs.model.LcsModel;
import server.ApiServer;

/** The guest-trial tip signal (83220) shows its text over the live room for the time it gives. */
@RunWith(RobolectricTestRunner.class)
public class PtTipsMessageHandlerTest {
    private final ApiServer server = new ApiServer();

    @After
    public void tearDown() {
        FirstStart.restore();
        server.stop();
    }

    @Test
    public void tipSignalShowsItsTextForItsDuration() throws Exception {
        ServerHostConfig.setHost(server.start(0));
        BaseApplication.getBaseApplication().onCreateInit();
        SignIn.as(server, new JSONObject().put("uid", 2321).put("uname", "student").put("gradeId", 3));
        server.hold("/liveui/student/classroom/init", new JSONObject().put("roomInfo",
                new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("liveStage", 1)));
        server.hold("/liveui/student/classroom/initroom", new JSONObject()
                .put("roomInfo", new JSONArray().put(new JSONObject().put("liveRoomId", 88).put("roomType", 1).put("lessonStatus", 1)))
                .put("courseInfo", new JSONObject().put("courseId", 731).put("lessonId", 732)));
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        StepManager.getInstance().init(731, 732, null, false, false, "test", 0, "", true);
        StepManager.getInstance().startStep(new WeakReference<>(course));
        Intent[] room = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(course).getNextStartedActivity();
            if (next != null && LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                room[0] = next;
            }
            return room[0] != null;
        });
        LiveRoomActivity activity = Robolectric.buildActivity(LiveRoomActivity.class, room[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LcsModel model = new LcsModel();
        model.sigNo = 83220;
        model.msgId = System.nanoTime();
        model.data = new JSONObject().put("content", "试听还剩5分钟").put("duration", 3).toString();
        RoomMessageDispatcher.getInstance().doDispatchMessage(model, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shows(activity.getWindow().getDecorView(), "试听还剩5分钟"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shows(activity.getWindow().getDecorView(), "试听还剩5分钟"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
