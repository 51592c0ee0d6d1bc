package study.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.baidu.homework.SignIn;
import com.baidu.homework.base.BaseApplication;
import com.baidu.homework.base.ServerHostConfig;
import com.syronix.airclass.net.model.StudyTaskReward;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;

/** Claiming a study-task reward: the server's reward shown and handed back, or an unclaimed result. */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskRewardManagerTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        ServerHostConfig.setHost(server.start(0));
        // What InitActivity runs once the privacy dialogs are agreed to.
        BaseApplication.getBaseApplication().onCreateInit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RewardResult claim(long taskId) throws InterruptedException {
        AtomicReference<RewardResult> result = new AtomicReference<>();
        StudyTaskRewardManager.INSTANCE.requestReward(activity, taskId, r -> {
            result.set(r);
            return kotlin.Unit.INSTANCE;
        });
        SignIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void rewardIsHandedBackOrTheClaimFails() throws Exception {
        String path = StudyTaskReward.Input.URL;
        server.hold(path, new JSONObject().put("rewardContent", "10 coins"));
        RewardResult won = claim(42L);
        assertNotNull(won);
        assertEquals(1, won.getSuccess());
        assertEquals("10 coins", won.getRewardContent());

        server.fail(path, 5001, "already claimed");
        RewardResult failed = claim(42L);
        assertEquals(0, failed.getSuccess());
    }
}
