package app.studytask;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.StudyTaskPreference;
import server.ApiServer;

/** The launch task that asks whether the study-task page is on and keeps the answer. */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskSwitchTaskTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void runAndWait(int answers) throws InterruptedException {
        new StudyTaskSwitchTask().run();
        SignIn.waitFor(() -> count() >= answers);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count() {
        int n = 0;
        for (ApiServer.Received r : server.requests()) {
            if (r.path.equals("/mcourse/task/switch")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void serverMatchTurnsTheStudyTaskOnAndOff() throws Exception {
        // The start runs this task once itself; its answer is let through first.
        SignIn.waitFor(() -> count() != 0);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        int before = count();
        server.hold("/mcourse/task/switch", new JSONObject().put("match", 1));
        runAndWait(before + 1);
        assertTrue(StudyTaskPreference.getInstance().isStudyTask());

        server.hold("/mcourse/task/switch", new JSONObject().put("match", 0));
        runAndWait(before + 2);
        assertFalse(StudyTaskPreference.getInstance().isStudyTask());
    }
}
